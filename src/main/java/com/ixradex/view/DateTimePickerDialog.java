/*
 * Alert dialog with a date picker and a 24-hour time picker, preset from a date-time string and
 * shown as soon as it is built. The OK button reports the chosen values to the callback as a
 * string; cancel only closes it.
 */
package com.ixradex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ixradex.R;

import net.draberex.components.utils.CallBack;

public class DateTimePickerDialog extends AlertDialog{
	private TimePicker time;
	private DatePicker date;
	
	public DateTimePickerDialog(Context context,String value,final CallBack<String> callBack) {
		super(context);
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.datetimepickerdialog, null);
		time = (TimePicker) view.findViewById(net.draberex.R.id.time);
		date = (DatePicker) view.findViewById(com.ixradex.exiucarowner.R.id.date);
		// value must hold a date and a time separated by one space, with date parts split by
		// dashes and time parts by colons; anything after hour and minute, such as seconds, is
		// ignored, and a string with fewer parts throws.
		String[]array = value.split(" ");
		String[]dates = array[0].split("-");
		String[]times = array[1].split(":");
		// DatePicker months count from 0, hence the minus one here and the plus one when reading
		// back.
		date.init(Integer.parseInt(dates[0]), Integer.parseInt(dates[1])-1, Integer.parseInt(dates[2]), null);
		time.setIs24HourView(true);
		time.setCurrentHour(Integer.parseInt(times[0]));
		time.setCurrentMinute(Integer.parseInt(times[1]));
		// Reaches into the date picker's own child views to drop the margins between the year,
		// month and day spinners; this relies on that inner layout being nested two levels deep
		// with LinearLayout params.
		ViewGroup mSpinners = (ViewGroup) ((ViewGroup) date.getChildAt(0)).getChildAt(0);
        LinearLayout.LayoutParams mSpinnerLayoutParams = null;// 日期控件各组成部分(年、月、日)的LayoutParams
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			View mSpinner = mSpinners.getChildAt(i);
			mSpinnerLayoutParams = (LinearLayout.LayoutParams) mSpinner.getLayoutParams();
			mSpinnerLayoutParams.leftMargin = 0;
			mSpinnerLayoutParams.rightMargin = 0;
			mSpinner.setLayoutParams(mSpinnerLayoutParams);
		}
		setView(view);
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Parts are not zero-padded, so minute 7 comes back as :7, and no seconds are
				// added.
				callBack.onSuccess(date.getYear()+"-"+(date.getMonth()+1)+"-"+date.getDayOfMonth()+" "+time.getCurrentHour()+":"+time.getCurrentMinute());
			}
		});
		
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		show();
	}

}
