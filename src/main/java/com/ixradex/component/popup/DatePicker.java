package com.ixradex.component.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.draberex.component.utils.DateUtil;

/**
 * Month and day wheels. The year comes from the static DatePopupCtrl.mYearString.
 */
public class DatePicker extends LinearLayout {

	private final WheelView mWheelMonth;
	private final WheelView mWheelDay;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWheelMonth = new WheelView(context);
		mWheelDay = new WheelView(context);
		addView(mWheelMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mWheelDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mWheelMonth.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				refreshNewDay();
			}
		});
		mWheelDay.setData(DateUtil.addDayLists(DateUtil.getNowYear(), DateUtil.getNowMonth()));
		mWheelMonth.setData(DateUtil.getMonthData());
		mWheelMonth.setDefault(DateUtil.getNowMonth() - 1);
		mWheelDay.setDefault(DateUtil.getNowDay() - 1);
	}

	/** array holds year, month and day; month and day are 1-based. */
	public void initValue(String[] array) {
		mWheelMonth.setDefault(Integer.parseInt(array[1]) - 1);
		refreshNewDay();
		mWheelDay.setDefault(Integer.parseInt(array[2]) - 1);
	}

	/** Refreshes the day list for the chosen year and month. */
	public void refreshNewDay() {
		if (!TextUtils.isEmpty(DatePopupCtrl.mYearString) && !TextUtils.isEmpty(mWheelMonth.getSelectedText())) {
			mWheelDay.setData(DateUtil.addDayLists(Integer.valueOf(DatePopupCtrl.mYearString),
					Integer.valueOf(mWheelMonth.getSelectedText())));
		}
	}

	/** "year/month/day", month and day as the wheels show them. */
	public String getValue() {
		return DatePopupCtrl.mYearString + "/" + mWheelMonth.getSelectedText() + "/" + mWheelDay.getSelectedText();
	}
}
