/*
 * Shows start and end hour and minute wheels and returns the chosen range as "HH:mm-HH:mm",
 * rejecting a range that does not end after it starts. Defaults come from DateUtil start and end
 * times in onFinishInflate and may be replaced by initValue; the wheels are found only during
 * inflation, so reads and initValue need it first.
 */
package com.ixradex.component.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ToastUtil;

public class TimePicker extends LinearLayout{
	private WheelView mStartHour;
	private WheelView mStartMin;
	private WheelView mEndHour;
	private WheelView mEndMin;
	
	/**
	 * Only the XML constructor exists, so this view is created by layout inflation.
	 */
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.component_date_popup_time_picker, this);
		mStartHour = (WheelView) findViewById(R.id.start_hour);
		mStartMin = (WheelView) findViewById(R.id.start_min); 
		mEndHour = (WheelView) findViewById(R.id.end_hour);
		mEndMin = (WheelView) findViewById(R.id.end_min);
		
		mStartHour.setData(DateUtil.getHourData());
		mStartMin.setData(DateUtil.getMinData());
		mEndHour.setData(DateUtil.getHourData());
		mEndMin.setData(DateUtil.getMinData());
		mStartHour.setDefault(DateUtil.getStartHour());
		// Minutes are divided by 10 before setDefault, so 35 gives 3, matching initValue.
		mStartMin.setDefault(DateUtil.getStartMin()/10);
		mEndHour.setDefault(DateUtil.getEndHour());
		mEndMin.setDefault(DateUtil.getEndMin()/10);
	}
	
	/**
	 * Expects startHour, startMin, endHour, endMin; hours are used directly as wheel indices and minutes are divided by 10.
	 */
	public void initValue(String[] timeValues){
		mStartHour.setDefault(Integer.parseInt(timeValues[0]));
		mStartMin.setDefault(Integer.parseInt(timeValues[1])/10);
		mEndHour.setDefault(Integer.parseInt(timeValues[2]));
		mEndMin.setDefault(Integer.parseInt(timeValues[3])/10);
	}
	
	public String getWheelStartHour() {
		String text = mStartHour.getSelectedText();
		// Parses and pads to two digits, so "5" becomes "05"; non-numeric text makes parseInt
		// throw.
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}
	
	public String getWheelStartMin() {
		String text = mStartMin.getSelectedText();
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}
	
	public String getWheelEndHour() {
		String text = mEndHour.getSelectedText();
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}
	
	public String getWheelEndMin() {
		String text = mEndMin.getSelectedText();
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}
	
	public String getValue(){
		String returnValue = null;
		int startHour = Integer.parseInt(getWheelStartHour());
		int startMin = Integer.parseInt(getWheelStartMin());
		int endHour = Integer.parseInt(getWheelEndHour());
		int endMin = Integer.parseInt(getWheelEndMin());
		// Compares total minutes: 09:30 to 09:20 gives 0*60+20-30 = -10 and equal times give 0,
		// both shown as a toast with null returned; 09:30 to 11:00 gives 90 and returns
		// "09:30-11:00".
		if ((endHour - startHour) * 60 + endMin - startMin <= 0) {
			ToastUtil.showShort("时间不合法！");
		}else{
			returnValue = getWheelStartHour()+":"+getWheelStartMin()+"-"+getWheelEndHour()+":"+getWheelEndMin();
		}
		return returnValue;
	}
}
