/*
 * Shows a bottom dialog with a day wheel covering the next 30 days, a quarter-hour time wheel and
 * three checkboxes (specific time, morning, afternoon), and reports the confirmed choice through a
 * CallBack. Committed state lives in mTimeD, mTimeH and the TM/AM/PM flags. The dialog edits only
 * tempTimeD, tempTimeH and the checkboxes, and copies them back when confirm is tapped. A TimeData
 * passed to show goes through setTimeType before setTime, because setTime clears the hour when TM
 * is false. getTimeType, getTime and timeTv are all derived from the committed state.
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

public class TripPoolDateD {
    private Context context;
    /**
     * Specific-time mode: while true, getTimeType returns 0 whatever AM and PM hold, and the hour
     * is part of every display string.
     */
    private boolean TM = true;
    private boolean AM;
    private boolean PM;
    public String mTimeD;
    public String mTimeH;
    /**
     * Selections made inside the open dialog; they reach mTimeD and mTimeH only on confirm, so
     * closing the dialog any other way leaves the committed values as they were.
     */
    String tempTimeD;
    String tempTimeH;
    private RelativeLayout schedule;
    /**
     * Display text: the day, then the hour only in specific-time mode, then the period label, e.g.
     * "3月5日 下午".
     */
    public String timeTv;
    private ImageView icon;
    private LinearLayout scheduleIcon;
    public String mTempTimeH;

    public TripPoolDateD(Context context) {
        this.context = context;
        // Starts on today, index 0 of getDays, with the first time still open today. Type 3 sets
        // both AM and PM and clears TM, so timeTv is just the day.
        mTimeD = getDays().get(0);
        ArrayList<String> startTimes = getStartTimes();
        catchStartTimes(startTimes);
        setTimeType(3);
        timeTv = mTimeD;
    }

    public void show(final CallBack<TimeData> callBack) {
        show(callBack, null);
    }

    /**
     * A non-null timeData overrides the committed state before the dialog opens. The type is
     * applied first so that setTime sees the new TM flag.
     */
    public void show(final CallBack<TimeData> callBack, TimeData timeData) {
        if (timeData != null) {
            setTimeType(timeData.type);
            setTime(timeData.time);
        }

        tempTimeD = mTimeD;
        tempTimeH = mTimeH;
        ArrayWheelAdapter<String> dayList = new ArrayWheelAdapter<>(getDays());
        ArrayWheelAdapter<String> startTimes = new ArrayWheelAdapter<>(getStartTimes());
        ArrayWheelAdapter<String> allTimes = new ArrayWheelAdapter<>(getTimes());
        final ArrayList<String> starttime = getStartTimes();
        // catchStartTimes overwrites mTimeH, so the committed hour is saved and restored around
        // it. The call's only lasting effect is the error report it sends when today's start list
        // is empty.
        String committedTimeH = mTimeH;
        catchStartTimes(starttime);
        mTimeH = committedTimeH;
        timeTv = mTimeD + " " + (TM ? mTimeH : "") + getTimeTypeString();
        // 自定义dialog
        final Dialog dialog = new Dialog(context, R.style.dialogshowdata);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_trip_pool_date_dialog, null);
        final WheelView hour = (WheelView) inflate.findViewById(R.id.wv_time);
        final WheelView day = (WheelView) inflate.findViewById(R.id.wv_day);
        final CheckBox cbOne = (CheckBox) inflate.findViewById(R.id.cb_one);
        final CheckBox cbTwo = (CheckBox) inflate.findViewById(R.id.cb_two);
        final CheckBox cbThree = (CheckBox) inflate.findViewById(R.id.cb_three);

        // The checkboxes are hidden, but their checked state is still set and read, and on confirm
        // it decides the type.
        cbOne.setVisibility(View.INVISIBLE);
        cbTwo.setVisibility(View.INVISIBLE);
        cbThree.setVisibility(View.INVISIBLE);

        day.setCyclic(false);
        hour.setCyclic(false);

        day.setAdapter(dayList);
        hour.setAdapter(startTimes);

        final TextView autoTestValue = (TextView) inflate.findViewById(R.id.tv_value);
        // In mode 3 a text view mirrors the current selection.
        if (DevConfig.MODE == 3) {
            autoTestValue.setVisibility(View.VISIBLE);
            autoTestValue.setText(mTimeD + " " + mTimeH);
        }

        int indexOfTempDay = day.getAdapter().indexOf(tempTimeD);
        day.setCurrentItem(indexOfTempDay);
        // Index 0 is today, which keeps the shorter list of times still ahead. Any later day gets
        // all 96 quarter-hours.
        if (indexOfTempDay > 0) {
            hour.setAdapter(allTimes);
        }
        int indexOfTempTime = hour.getAdapter().indexOf(tempTimeH);
        hour.setCurrentItem(indexOfTempTime);

        day.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Each day change rewrites the mirror text; with the hour wheel gone only the day
                // is shown.
                tempTimeD = day.getAdapter().getItem(index).toString();
                if (hour.getVisibility() == View.GONE) {
                    autoTestValue.setText(tempTimeD);
                } else {
                    autoTestValue.setText(tempTimeD + " " + tempTimeH);
                }
                // Back on today the wheel switches to startTimes and keeps the same time if it is
                // still ahead. Otherwise it falls to the first open slot, e.g. 08:00 at 14:20
                // becomes the first slot of hour 14.
                if (index == 0) {
                    int currentIndex = hour.getCurrentItem();
                    Object item = hour.getAdapter().getItem(currentIndex);
                    hour.setAdapter(startTimes);
                    int indexOfTime = startTimes.indexOf(item);
                    hour.setCurrentItem(indexOfTime < 0 ? 0 : indexOfTime);
                    tempTimeH = startTimes.getItem(hour.getCurrentItem()).toString();
                    int hourOfDay = DateUtil.getNowHour();
                    // After hour 12 the morning option is dropped for today, and specific time is
                    // checked unless afternoon already is.
                    if (hourOfDay > 12) {
                        if (!cbThree.isChecked()) {
                            cbOne.setChecked(true);
                        }
                        cbTwo.setChecked(false);
                        if (cbOne.isChecked()) {
                            hour.setVisibility(View.VISIBLE);
                            day.setPadding(ScreenUtil.dp2px(context, 20.0f), 0, 0, 0);
                        }
                    }
                } else if (hour.getAdapter() != allTimes) {
                    int currentIndex = hour.getCurrentItem();
                    Object item = startTimes.getItem(currentIndex);
                    hour.setAdapter(allTimes);
                    int indexOfTime = allTimes.indexOf(item);
                    hour.setCurrentItem(indexOfTime);
                }
            }
        });
        hour.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                tempTimeH = hour.getAdapter().getItem(index).toString();
                autoTestValue.setText(tempTimeD + " " + tempTimeH);
            }
        });
        // Checkbox state mirrors the committed flags. Type 3 checks both period boxes and hides
        // the hour wheel.
        cbOne.setChecked(TM);
        cbTwo.setChecked(AM);
        cbThree.setChecked(PM);
        if (AM || PM) {
            hour.setVisibility(View.GONE);
            day.setPadding(0, 0, 0, 0);
        }

        // 指定时间
        cbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoTestValue.setText(tempTimeD + " " + tempTimeH);
                // Specific time excludes both periods, and the day wheel is padded 20dp to leave
                // room for the hour wheel.
                cbOne.setChecked(true);
                cbTwo.setChecked(false);
                cbThree.setChecked(false);
                hour.setVisibility(View.VISIBLE);
                day.setPadding(ScreenUtil.dp2px(context, 20.0f), 0, 0, 0);
            }
        });
        // 上午
        cbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hourOfDay = DateUtil.getNowHour();
                // A CheckBox toggles itself before onClick runs. On today after hour 12 the toggle
                // is undone and a toast reports that past times cannot be chosen.
                if (dayList.indexOf(tempTimeD) == 0
                        && hourOfDay > 12) {
                    ToastUtil.showShortCenter("过去时间不可选择");
                    cbTwo.setChecked(false);
                } else {
                    autoTestValue.setText(tempTimeD);
                    // If afternoon is also checked, the toggle stands, so both can be on (type 3)
                    // or morning can be turned off again. Otherwise morning is forced on so that
                    // at least one option stays checked.
                    if (!cbThree.isChecked()) {
                        cbTwo.setChecked(true);
                    }
                    cbOne.setChecked(false);
                    hour.setVisibility(View.GONE);
                    day.setPadding(0, 0, 0, 0);
                }
            }
        });
        // 下午
        cbThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoTestValue.setText(tempTimeD);
                // Mirrors the morning rule: with morning checked afternoon toggles freely,
                // otherwise it is forced on.
                if (!cbTwo.isChecked()) {
                    cbThree.setChecked(true);
                }
                cbOne.setChecked(false);
                hour.setVisibility(View.GONE);
                day.setPadding(0, 0, 0, 0);
            }
        });

        // 确认
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits the dialog's selection. The TimeData carries only the day string, e.g.
                // "3月5日", so passing it back to show leaves mTimeH alone, because splitting on 日
                // yields one part.
                mTimeD = tempTimeD;
                mTimeH = tempTimeH;
                setTimeType(cbOne, cbTwo, cbThree);
                timeTv = mTimeD + " " + (TM ? mTimeH : "") + getTimeTypeString();
                callBack.onSuccess(new TimeData(mTimeD, getTimeType()));
                dialog.dismiss();
            }
        });

        // The window sits at the bottom at full width.
        dialog.setContentView(inflate, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Gravity and width are set after show, through the window's attributes, to pin the dialog
        // to the bottom at full width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void catchStartTimes(ArrayList<String> startTimes) {
        try {
            // get(0) throws on an empty list. mTimeH then keeps its previous value, and the list
            // size and clock values are logged.
            mTimeH = startTimes.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            BugtagsHelper.sendException(DevConfig.MODE, e);
            BugtagsHelper.sendLog(DevConfig.MODE, "mTimeH=" + mTimeH + ";getStartTimes.size=" + startTimes.size() + ";DateUtil.getNowMin()=" + DateUtil.getNowMin() + ";DateUtil.getStartMinFifteen()=" + DateUtil.getStartMinFifteen());
        }
    }

    private void setTimeType(CheckBox cbOne, CheckBox cbTwo, CheckBox cbThree) {
        // Reads the final checkbox states, including a toggle kept by the morning/afternoon rules.
        AM = cbTwo.isChecked();
        PM = cbThree.isChecked();
        TM = cbOne.isChecked();
    }

    public int getTimeType() {
        int t = 0;
        // Checked case by case: TM wins, then both periods give 3, morning alone 1, afternoon
        // alone 2, and no flag set gives 0.
        if (!TM) {
            if (AM && PM) {
                t = 3;
            } else if (AM) {
                t = 1;
            } else if (PM) {
                t = 2;
            }

        }
        return t;
    }

    /**
     * Sets all three flags for 0 to 3; any other value changes nothing.
     */
    public void setTimeType(int type) {
        switch (type) {
            case 0:
                AM = false;
                PM = false;
                TM = true;
                break;
            case 1:
                AM = true;
                PM = false;
                TM = false;
                break;
            case 2:
                AM = false;
                PM = true;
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
        // Labels for types 1 to 3 are morning, afternoon and all day. Type 0 has no label because
        // the hour is shown.
        String timeTypeString = "";
        switch (getTimeType()) {
            case 1:
                timeTypeString = "上午";
                break;
            case 2:
                timeTypeString = "下午";
                break;
            case 3:
                timeTypeString = "全天";
                break;
        }
        return timeTypeString;
    }

    private String getTimeTypeTimeString() {
        // Default clock time per period, used by getTime when no hour is stored.
        String timeTypeString = "";
        switch (getTimeType()) {
            case 1:
                timeTypeString = "09:00";
                break;
            case 2:
                timeTypeString = "15:00";
                break;
            case 3:
                timeTypeString = "12:00";
                break;
        }
        return timeTypeString;
    }

    public String getTime() {
        // Example: "3月5日" with an empty hour and type 2 gives "3-5 15:00", and with hour "09:30"
        // it gives "3-5 09:30".
        return mTimeD.replace("月", "-").replace("日", "") + " "
                + (TextUtils.isEmpty(mTimeH) ? getTimeTypeTimeString() : mTimeH.replace(" ", ""));
    }

    public void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Splits on 日, e.g. "3月5日 10:15" gives day "3月5日" and hour "10:15". A string without a
            // time part leaves mTimeH unchanged.
            String[] split = time.split("日");
            mTimeD = split[0] + "日";
            if (split.length > 1) {
                mTimeH = split[1].trim();
            }
        }
        // Outside specific-time mode the hour is cleared, so getTime falls back to the period
        // default.
        if (!TM) {
            mTimeH = "";
        }
        timeTv = mTimeD + " " + mTimeH + getTimeTypeString();
    }

    @NonNull
    private ArrayList<String> getDays() {
        ArrayList<String> options1Items = new ArrayList<>();
        // Builds 30 labels starting today. Calendar is lenient by default, so a day-of-year past
        // the year's end rolls into January of the next year.
        for (int i = 0; i < 30; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.set(Calendar.DAY_OF_YEAR, day + i);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so January becomes 1.
            month++;         //获取Calendar对象中的月
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); //获取这个月的第几天

            String t = month + "月" + dayOfMonth + "日";
            options1Items.add(t);
        }
        return options1Items;
    }

    @NonNull
    private ArrayList<String> getTimes() {
        ArrayList<String> options1Items = new ArrayList<>();
        // 24 hours × 4 quarters gives 96 entries, from hour 0 minute 0 up to hour 23 minute 45.
        for (int h = 0; h < 24; h++) {
            for (int m = 0; m < 60; m += 15) {
                String t = FormatHelper.formatIntTwo(h) + ":" + FormatHelper.formatIntTwo(m) + "";
                options1Items.add(t);
            }
        }
        return options1Items;
    }

    /**
     * 获取大于当前时间的15分钟间隔的时间列表
     */
    @NonNull
    private ArrayList<String> getStartTimes() {
        ArrayList<String> options1Items = new ArrayList<>();
        int nh = DateUtil.getNowHour();
        // 1,当前是45分以上,从下一个小时开始
        int nowMin = DateUtil.getNowMin();
        // Past minute 45 the list starts at the next hour, e.g. 14:50 starts at hour 15.
        if (nowMin > 45) {
            nh += 1;
        }
        // 2,是否到第二天
        if (nh >= 24) {
            // At 23:50 nh becomes 24 and wraps to 0, so the list runs through a whole day starting
            // at hour 0.
            nh = 0;
        }
        int startMinFifteen = DateUtil.getStartMinFifteen();
        for (int h = nh; h < 24; h++) {
            // 3,开始时间计算,获取大于当前时间的15分钟开始时间
            int startMin = h == nh ? startMinFifteen : 0;
            for (int m = startMin; m < 60; m += 15) {
                String t = FormatHelper.formatIntTwo(h) + ":" + FormatHelper.formatIntTwo(m);
                options1Items.add(t);
            }
        }
        return options1Items;
    }

    /**
     * Result and seed of the dialog: a day string plus a type code that follows getTimeType's
     * values.
     */
    public static class TimeData {
        public String time;
        public int type;

        public TimeData() {
        }

        public TimeData(String time, int type) {
            this.time = time;
            this.type = type;
        }
    }
}
