/*
 * Builds and shows a bottom-anchored dialog for picking a trip day plus either an exact
 * quarter-hour time or one or both of two whole-period choices, and keeps the confirmed result in
 * public string fields. The constructor seeds the day with today and the time with the first start
 * slot. show copies those into the temp fields, the wheel listeners update the temp fields, and
 * the confirm button copies them back, resets the three flags from the check boxes and passes a
 * TimeData of the display text and type code to the callback. The flags TM, AM and PM choose the
 * type code and the label that getTimeTypeString appends.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.FormatHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class TripPoolDateP {


	/**
	 * mTimeD holds a day label from getDays, such as 3月5日. mTimeH holds a slot such as 09:15, or
	 * is empty when a period type is chosen.
	 */
	public String mTimeD;
	public String mTimeH;
	public String mTimeY;
	public String timeTv;
	/**
	 * TM starts true, so a new picker is in type 0 (exact time) with both period flags false.
	 */
	private boolean TM = true;
	private boolean AM;
	private boolean PM;
	private Context context;
	private RelativeLayout schedule;
	private ImageView icon;
	private LinearLayout scheduleIcon;

	/**
	 * time carries the display text and type the code from getTimeType.
	 */
	public static class TimeData {
		public TimeData() {
		}

		public TimeData(String time, int type) {
			this.time = time;
			this.type = type;
		}

		public String time;
		public int type;
	}

	public TripPoolDateP(Context context) {
		this.context = context;

		// The first of the 30 day labels is always today.
		mTimeD = getDays().get(0);
		ArrayList<String> startTimesStr = getStartTimes();
		catchStartTimes(startTimesStr);
		timeTv = mTimeD + " " + mTimeH + getTimeTypeString();
	}

	public void show(CallBack<TimeData> callBack) {
		show(callBack, null);
	}

	/**
	 * The type is restored before the time because setTime clears mTimeH whenever TM is false.
	 */
	public void show(final CallBack<TimeData> callBack, TimeData timeData) {
		if (timeData != null) {
			setTimeType(timeData.type);
			setTime(timeData.time);
		}
		// The wheels edit only these temp copies, so dismissing the dialog without confirming
		// leaves mTimeD and mTimeH unchanged.
		tempTimeD = mTimeD;
		tempTimeH = mTimeH;
		final ArrayWheelAdapter<String> dayList = new ArrayWheelAdapter<>(getDays());
		final ArrayWheelAdapter<String> startTimes = new ArrayWheelAdapter<>(getStartTimes());
		// The adapters hold the 30 days, today's remaining slots, and all 96 slots of a day.
		final ArrayWheelAdapter<String> allTimes = new ArrayWheelAdapter<>(getTimes());
		ArrayList<String> startTimesIn = getStartTimes();

		if (TM && TextUtils.isEmpty(mTimeH)) {
			catchStartTimes(startTimesIn);
		}
		timeTv = mTimeD + " " + (!TM ? "" : mTimeH) + getTimeTypeString();

		final Dialog dialog = new Dialog(context, R.style.dialogshowdata);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.view_trip_pool_date_dialog, null);
		final WheelView hour = (WheelView) dialogView.findViewById(R.id.wv_time);
		final WheelView day = (WheelView) dialogView.findViewById(R.id.wv_day);
		final CheckBox cbOne = (CheckBox) dialogView.findViewById(R.id.cb_one);
		final CheckBox cbTwo = (CheckBox) dialogView.findViewById(R.id.cb_two);
		final CheckBox cbThree = (CheckBox) dialogView.findViewById(R.id.cb_three);
		day.setCyclic(false);
		hour.setCyclic(false);

		day.setAdapter(dayList);
		hour.setAdapter(startTimes);
		final TextView autoTestValue = (TextView) dialogView.findViewById(R.id.tv_value);
		if (DevConfig.MODE == 3) {
			autoTestValue.setVisibility(View.VISIBLE);
			autoTestValue.setText(mTimeD + " " + mTimeH);
		}
		// Only today is cut down to slots not yet passed, so a stored later day (index above 0)
		// switches the hour wheel to the full list.
		int dayIndex = day.getAdapter().indexOf(tempTimeD);
		day.setCurrentItem(dayIndex);
		if (dayIndex > 0) {
			hour.setAdapter(allTimes);
		}
		int hourIndex = hour.getAdapter().indexOf(tempTimeH);
		// A time missing from the list gives -1, which falls back to the first slot.
		hour.setCurrentItem(hourIndex < 0 ? 0 : hourIndex);
		day.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				tempTimeD = day.getAdapter().getItem(index).toString();
				if (hour.getVisibility() == View.GONE) {
					autoTestValue.setText(tempTimeD);
				} else {
					autoTestValue.setText(tempTimeD + " " + tempTimeH);
				}

				// Returning to today swaps in the start list and keeps the same time if it is
				// still offered, otherwise the first slot. After hour 12 the morning box is
				// cleared, and unless the afternoon box is on, exact time is checked and the hour
				// wheel is shown.
				if (index == 0) {
					int currentItem = hour.getCurrentItem();
					Object item = hour.getAdapter().getItem(currentItem);
					hour.setAdapter(startTimes);
					int i = startTimes.indexOf(item);
					hour.setCurrentItem(i < 0 ? 0 : i);
					if (DateUtil.getNowHour() > 12) {
						if (!cbThree.isChecked()) {
							cbOne.setChecked(true);
						}
						cbTwo.setChecked(false);
						if (cbOne.isChecked()) {
							hour.setVisibility(View.VISIBLE);
							day.setPadding(ScreenUtil.dp2px(context, 20), 0, 0, 0);
						}
					}
				} else {
					// The full list is set only on the first move away from today, carrying over
					// the time chosen from the start list.
					if (hour.getAdapter() != allTimes) {
						int currentItem = hour.getCurrentItem();
						Object item = startTimes.getItem(currentItem);
						hour.setAdapter(allTimes);
						int i = allTimes.indexOf(item);
						hour.setCurrentItem(i);
					}
				}
			}
		});
		hour.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int i) {
				tempTimeH = hour.getAdapter().getItem(i).toString();
				autoTestValue.setText(tempTimeD + " " + tempTimeH);
			}
		});
		// Both period boxes can be on together, which gives type 3.
		cbOne.setChecked(TM);
		cbTwo.setChecked(AM);
		cbThree.setChecked(PM);


		// Period types need no hour, so the hour wheel is hidden and the day wheel loses its left
		// padding.
		if (AM || PM) {
			hour.setVisibility(View.GONE);
			day.setPadding(0, 0, 0, 0);
		}

		cbOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoTestValue.setText(tempTimeD + " " + tempTimeH);
				cbOne.setChecked(true);
				cbTwo.setChecked(false);
				cbThree.setChecked(false);

				hour.setVisibility(View.VISIBLE);
				day.setPadding(ScreenUtil.dp2px(context, 20), 0, 0, 0);
			}
		});

		cbTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nowHour = DateUtil.getNowHour();
				// The morning of today cannot be picked after hour 12, so a toast is shown and the
				// box is unchecked.
				if (dayList.indexOf(tempTimeD) == 0 && nowHour > 12) {
					ToastUtil.showShortCenter("过去时间不可选择");
					cbTwo.setChecked(false);
				} else {
					autoTestValue.setText(tempTimeD);
					// A click has already toggled the box. Re-checking it while the other period
					// box is off means the last period box can never be turned off.
					if (!cbThree.isChecked()) {
						cbTwo.setChecked(true);
					}
					cbOne.setChecked(false);
					hour.setVisibility(View.GONE);
					day.setPadding(0, 0, 0, 0);
				}
			}
		});
		cbThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoTestValue.setText(tempTimeD);
				if (!cbTwo.isChecked()) {
					cbThree.setChecked(true);
				}
				cbOne.setChecked(false);

				hour.setVisibility(View.GONE);
				day.setPadding(0, 0, 0, 0);
			}
		});

		dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimeD = tempTimeD;
				// In exact-time mode the time comes from the wheel's current item. Otherwise
				// tempTimeH is kept, but it is left out of the text below.
				mTimeH = cbOne.isChecked() ? hour.getAdapter().getItem(hour.getCurrentItem()).toString() : tempTimeH;
				setTimeType(cbOne, cbTwo, cbThree);
				// With a period type the text is the day plus the period label, with no time.
				timeTv = mTimeD + " " + (!TM ? "" : mTimeH) + getTimeTypeString();
				callBack.onSuccess(new TimeData(timeTv, getTimeType()));
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		dialog.show();

		// Gravity and width are applied after show, pinning the dialog full-width to the bottom.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);


	}

	/**
	 * If the list is empty, get throws, mTimeH keeps its old value, and the failure is reported
	 * along with the list size and the minute values.
	 */
	private void catchStartTimes(ArrayList<String> startTimesStr) {
		try {
			mTimeH = startTimesStr.get(0);

		} catch (Exception e) {
			e.printStackTrace();
			BugtagsHelper.sendException(DevConfig.MODE, e);
			BugtagsHelper.sendLog(DevConfig.MODE, "mTimeH=" + mTimeH + ";getStartTimes.size=" + startTimesStr.size() + ";DateUtil.getNowMin()=" + DateUtil.getNowMin() + ";DateUtil.getStartMinFifteen()=" + DateUtil.getStartMinFifteen());
		}
	}

	private void setTimeType(CheckBox cbOne, CheckBox cbTwo, CheckBox cbThree) {
		AM = cbTwo.isChecked();
		PM = cbThree.isChecked();
		TM = cbOne.isChecked();
	}

	public Integer getTimeType() {
		// Exact time outranks the periods. For example, TM false with AM and PM true gives 3, and
		// no flag set gives 0.
		return TM ? 0 : AM && PM ? 3 : AM ? 1 : PM ? 2 : 0;
	}

	/**
	 * Types 0 to 3 set all three flags, so flags from earlier calls do not stay. An unknown type
	 * changes nothing.
	 */
	public void setTimeType(int type) {
		switch (type) {
			case 0:
				TM = true;
				AM = false;
				PM = false;
				break;
			case 1:
				AM = true;
				PM = false;
				TM = false;
				break;
			case 2:
				PM = true;
				AM = false;
				TM = false;
				break;
			case 3:
				AM = true;
				PM = true;
				TM = false;
				break;
		}
	}

	private String getTimeTypeString() {
		switch (getTimeType()) {
			case 0:
				return "";
			case 1:
				return "上午";
			case 2:
				return "下午";
			case 3:
				return "全天";
		}
		return "";
	}

	/**
	 * getTime uses these fixed times when no slot is stored: 09:00, 15:00 or 12:00 for types 1, 2
	 * and 3.
	 */
	private String getTimeTypeTimeString() {
		switch (getTimeType()) {
			case 0:
				return "";
			case 1:
				return "09:00";
			case 2:
				return "15:00";
			case 3:
				return "12:00";
		}
		return "";
	}

	String tempTimeD;
	String tempTimeH;

	public String getTime() {
		// Example: 3月5日 with 09:15 gives "3-5 09:15", and type 1 with an empty slot gives "3-5
		// 09:00". No year is included.
		return mTimeD.replace("月", "-").replace("日", "") + " " + (TextUtils.isEmpty(mTimeH) ? getTimeTypeTimeString() : mTimeH.replace(" ", ""));
	}

	public void setTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			// "3月5日 09:15" splits into 3月5日 and 09:15. Text without the day marker keeps the whole
			// string and gets the marker appended.
			String[] split = time.split("日");
			mTimeD = split[0] + "日";
			if (split.length > 1) {
				mTimeH = split[1].trim();
			}
		}
		if (!TM) {
			mTimeH = "";
		}

		timeTv = mTimeD + " " + mTimeH + getTimeTypeString();
	}

	@NonNull
	private ArrayList<String> getDays() {
		ArrayList<String> options1Items = new ArrayList<>();
		// Each pass re-reads today and adds i days. A lenient Calendar rolls past the year's end,
		// so Dec 30 plus 5 days gives 1月4日. mTimeY is set to the current year as a side effect.
		for (int i = 0; i < 30; i++) {
			Calendar c = Calendar.getInstance();    //获取当前日期
			c.setTime(new Date());
			int day = c.get(Calendar.DAY_OF_YEAR); //得到今天是一年的第几天。
			mTimeY = c.get(Calendar.YEAR) + "";
			c.set(Calendar.DAY_OF_YEAR, day + i);
			int month = c.get(Calendar.MONTH);
			options1Items.add((month + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
		}
		return options1Items;
	}

	@NonNull
	private ArrayList<String> getTimes() {
		ArrayList<String> options1Items = new ArrayList<>();
		// 24 hours times 4 steps gives 96 labels, 00:00 to 23:45.
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 60; j += 15) {// 步长15分钟
				String value = FormatHelper.formatIntTwo(i) + ":" + FormatHelper.formatIntTwo(j);
				options1Items.add(value);
			}
		}
		return options1Items;
	}

	@NonNull
	private ArrayList<String> getStartTimes() {
		ArrayList<String> options1Items = new ArrayList<>();
		// The list starts in the current hour, or in the next one after minute 45. For example,
		// 14:50 starts at hour 15. Hour 24 wraps to 0, which lists a whole day from midnight. Only
		// the first hour starts at DateUtil.getStartMinFifteen.
		int r = DateUtil.getNowHour();
		if (DateUtil.getNowMin() > 45) {
			r = r + 1;
		}
		if (r >= 24) {
			r = 0;
		}
		int startMinFifteen = DateUtil.getStartMinFifteen();
		for (int i = r; i < 24; i++) {
			for (int j = i == r ? startMinFifteen :0; j < 60; j += 15) {// 步长15分钟
				String value = FormatHelper.formatIntTwo(i) + ":" + FormatHelper.formatIntTwo(j);
				options1Items.add(value);
			}
		}
		return options1Items;
	}
}
