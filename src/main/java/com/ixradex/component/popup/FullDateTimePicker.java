/*
 * Shows wheels for month, day, hour and minute and joins their picks with the year held in the
 * static DatePopupCtrl.mYearString into one "year/month/day HH:mm" string. The wheels are found
 * only in onFinishInflate, so the getters, initValue and refreshNewDay need it to have run first.
 * Ending a month selection rebuilds the day wheel for that year and month.
 */
package com.ixradex.component.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.component.utils.DateUtil;

public class FullDateTimePicker extends LinearLayout{
	private WheelView mWheelDay;
	private WheelView mWheelMonth;
	private WheelView mStartHour;
	private WheelView mStartMin;

	public FullDateTimePicker(Context context) {
		this(context, null);
	}

	public FullDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getWheelMonth() {
		return mWheelMonth.getSelectedText();
	}

	public String getWheelDay() {
		return mWheelDay.getSelectedText();
	}
	
	/**
	 * Parses the selected text and pads it to two digits, so "7" becomes "07"; non-numeric text
	 * makes parseInt throw.
	 */
	public String getWheelStartHour() {
		String text = mStartHour.getSelectedText();
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}

	public String getWheelStartMin() {
		String text = mStartMin.getSelectedText();
		int slectNum = Integer.parseInt(text);
		return String.format("%02d", slectNum);
	}

	public String getValue() {
		// Month and day are used as the wheel text, without padding; the year comes from shared
		// static state, not from this view.
		return DatePopupCtrl.mYearString + "/" + getWheelMonth() + "/" + getWheelDay() + " " + getWheelStartHour() + ":" + getWheelStartMin();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.component_date_popup_full_date_time_picker, this);
		mWheelMonth = (WheelView) findViewById(R.id.month);
		mWheelDay = (WheelView) findViewById(R.id.day);
		mStartHour = (WheelView) findViewById(R.id.start_hour);
		mStartMin = (WheelView) findViewById(R.id.start_min);
		mWheelMonth.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				refreshNewDay();
			}
		});
		// The day list starts from the current year and month, not mYearString, until a month
		// selection calls refreshNewDay.
		mWheelDay.setData(DateUtil.addDayLists(DateUtil.getNowYear(), DateUtil.getNowMonth()));
		mWheelMonth.setData(DateUtil.getMonthData());
		mWheelMonth.setDefault(DateUtil.getNowMonth() - 1);
		mWheelDay.setDefault(DateUtil.getNowDay() - 1);
		mStartHour.setData(DateUtil.getHourData());
		mStartMin.setData(DateUtil.getMinData2());
		mStartHour.setDefault(DateUtil.getNowHour());
		mStartMin.setDefault(DateUtil.getNowMin());
	}

	public void initValue(String[] timeValues) {
		// Element 0 is not read; month and day are reduced by one before setDefault, so "03" gives
		// 2, while hour and minute pass unchanged.
		mWheelMonth.setDefault(Integer.parseInt(timeValues[1]) - 1);
		mWheelDay.setDefault(Integer.parseInt(timeValues[2]) - 1);
		mStartHour.setDefault(Integer.parseInt(timeValues[3]));
		mStartMin.setDefault(Integer.parseInt(timeValues[4]));

	}
	
	public void refreshNewDay(){
		// Skips the rebuild when the year or month text is empty, since Integer.valueOf would
		// throw on it.
		if (!TextUtils.isEmpty(DatePopupCtrl.mYearString) && !TextUtils.isEmpty(mWheelMonth.getSelectedText())) {
			mWheelDay.setData(DateUtil.addDayLists(Integer.valueOf(DatePopupCtrl.mYearString), Integer.valueOf(mWheelMonth.getSelectedText())));
		}
	}
}
