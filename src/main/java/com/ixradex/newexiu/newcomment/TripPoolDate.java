/*
 * Provides a trip date picker view. It shows a label with the chosen day and either a quarter-hour
 * time or a morning, afternoon or all-day slot, plus an optional row of seven weekday toggles for
 * a repeating schedule. Tapping the label opens a bottom dialog with a day wheel, an hour wheel
 * and three check boxes. Picks go into tempTimeD, tempTimeH and the boxes, and only the confirm
 * button copies them into mTimeD, mTimeH and the AM/PM/TM flags. getTime, getTimeType and getWeek
 * read that committed state, setTime, setTimeType and setWeek load it, and the listener hears
 * schedule toggles and confirms.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * Both constructors run init, which assigns every view field the public methods use, so no public
 * method works before construction finishes.
 */
public class TripPoolDate extends FrameLayout {

    public TextView timeTv;
    private LinearLayout scheduleIcon;
    private RelativeLayout schedule;
    private TextView day1, day2, day3, day4, day5, day6, day7;
    /**
     * Seven flags read by getWeek; slot 0 follows day7 and slots 1 to 6 follow day1 to day6.
     * setWeek can replace this list with the caller's own.
     */
    private List<Boolean> week = new ArrayList<>();
    private ImageView icon;
    private OnEditFinishListener onEditFinishListener;
    /**
     * Committed day label such as 3月5日 and hour such as 14:30, shown in timeTv and returned by
     * getTime.
     */
    private String mTimeD, mTimeH;
    /**
     * Committed slot flags: TM means an exact hour, AM and PM the morning and afternoon halves. TM
     * starts true, so a fresh view shows a time with no slot label.
     */
    private boolean AM, PM;
    private boolean TM = true;
    private String mTempTimeH;
    /**
     * Working day and hour while the dialog is open; they are discarded unless confirm copies them
     * into mTimeD and mTimeH.
     */
    String tempTimeD;
    String tempTimeH;

    public TripPoolDate(Context context) {
        super(context);
        init();
    }

    public TripPoolDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.view_trip_pool_dates, this);

        timeTv = (TextView) findViewById(R.id.time);
        // Defaults to today, the first entry of getDays, and to the earliest start time still
        // ahead.
        mTimeD = getDays().get(0);
        ArrayList<String> startTimes = getStartTimes();
        catchStartTimes(startTimes);

        timeTv.setText(mTimeD + " " + mTimeH + getTimeTypeString());

        scheduleIcon = (LinearLayout) findViewById(R.id.scheduleIcon);
        schedule = (RelativeLayout) findViewById(R.id.schedule);
        day7 = (TextView) findViewById(R.id.day7);
        day6 = (TextView) findViewById(R.id.day6);
        day5 = (TextView) findViewById(R.id.day5);
        day4 = (TextView) findViewById(R.id.day4);
        day3 = (TextView) findViewById(R.id.day3);
        day2 = (TextView) findViewById(R.id.day2);
        day1 = (TextView) findViewById(R.id.day1);
        icon = (ImageView) findViewById(R.id.icon);

        // Shared toggle for the weekday views; their selected state is what getWeek reads.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        };

        week.add(false);
        week.add(false);
        week.add(false);
        week.add(false);
        week.add(false);
        week.add(false);
        week.add(false);

        day1.setOnClickListener(listener);
        day2.setOnClickListener(listener);
        day3.setOnClickListener(listener);
        day4.setOnClickListener(listener);
        day5.setOnClickListener(listener);
        day6.setOnClickListener(listener);
        day7.setOnClickListener(listener);

        // All seven days start selected, though week still holds false until getWeek or setWeek
        // syncs it.
        day1.setSelected(true);
        day2.setSelected(true);
        day3.setSelected(true);
        day4.setSelected(true);
        day5.setSelected(true);
        day6.setSelected(true);
        day7.setSelected(true);

        // Toggles the repeating schedule. The icon's selected state is what getWeek checks, and
        // the listener receives VISIBLE or GONE as the new state.
        scheduleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                icon.setSelected(!icon.isSelected());
                if (icon.isSelected()) {
                    icon.setImageResource(R.drawable.car_long_s_ckbox);
                    schedule.setVisibility(View.VISIBLE);
                    if(onEditFinishListener != null){
                        onEditFinishListener.onEditFinish("VISIBLE");
                    }
                } else {
                    icon.setImageResource(R.drawable.car_long_n_ckbox);
                    schedule.setVisibility(View.GONE);
                    if(onEditFinishListener != null){
                        onEditFinishListener.onEditFinish("GONE");
                    }
                }
            }
        });

        timeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tempTimeD = mTimeD;
                tempTimeH = mTimeH;
                // The lists are rebuilt on every open so that today's start times follow the
                // current clock.
                final ArrayWheelAdapter<String> dayList = new ArrayWheelAdapter<>(getDays());
                final ArrayWheelAdapter<String> startTimes = new ArrayWheelAdapter<>(getStartTimes());
                final ArrayWheelAdapter<String> allTimes = new ArrayWheelAdapter<String>(getTimes());
                final ArrayList<String> startTimesIn = getStartTimes();
                // tempTimeH was captured above, so the wheel opens on the held hour, and mTimeH is
                // kept unless it was never set.
                String heldTimeH = mTimeH;
                catchStartTimes(startTimesIn);
                if (heldTimeH != null) {
                    mTimeH = heldTimeH;
                }
                // Refreshes the label before showing the dialog, dropping the hour when a half-day
                // slot is in force.
                timeTv.setText(mTimeD + " " + (!TM ? "" : mTimeH) + getTimeTypeString());
                final Dialog dialog = new Dialog(getContext(), R.style.dialogshowdata);
                View inflate1 = LayoutInflater.from(getContext()).inflate(R.layout.view_trip_pool_date_dialog, null);
                final WheelView hour = (WheelView) inflate1.findViewById(R.id.wv_time);
                final WheelView day = (WheelView) inflate1.findViewById(R.id.wv_day);
                final CheckBox cbOne = (CheckBox) inflate1.findViewById(R.id.cb_one);
                final CheckBox cbTwo = (CheckBox) inflate1.findViewById(R.id.cb_two);
                final CheckBox cbThree = (CheckBox) inflate1.findViewById(R.id.cb_three);
                day.setCyclic(false);
                hour.setCyclic(false);
                day.setAdapter(dayList);
                hour.setAdapter(startTimes);
                final TextView autoTestValue = (TextView) inflate1.findViewById(R.id.tv_value);
                // When DevConfig.MODE is 3, a text view mirrors the pending day and hour as they
                // change.
                if (DevConfig.MODE == 3){
                    autoTestValue.setVisibility(View.VISIBLE);
                    autoTestValue.setText(mTimeD + " " + mTimeH);
                }
                int index = 0;
                // Any day after today, where the index is above 0, offers the full 96
                // quarter-hours instead of only the remaining ones.
                index = day.getAdapter().indexOf(tempTimeD);
                day.setCurrentItem(index);
                if (index > 0) {
                    hour.setAdapter(allTimes);
                }
                index = 0;
                // tempTimeH is looked up in whichever hour adapter is now active.
                index = hour.getAdapter().indexOf(tempTimeH);
                hour.setCurrentItem(index);
                day.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        tempTimeD = day.getAdapter().getItem(index).toString();
                        if (hour.getVisibility() == GONE) {
                            autoTestValue.setText(tempTimeD);
                        } else {
                            autoTestValue.setText(tempTimeD + " " + tempTimeH);
                        }
                        // Returning to today: the previous hour string is looked up in the shorter
                        // start list. If it has already passed, indexOf gives -1 and the wheel
                        // falls back to the earliest start time, which also becomes tempTimeH.
                        if (index == 0) {
                            index = hour.getCurrentItem();
                            Object object = hour.getAdapter().getItem(index);
                            hour.setAdapter(startTimes);
                            index = startTimes.indexOf(object);
                            hour.setCurrentItem(index < 0 ? 0 : index);
                            tempTimeH = startTimes.getItem(hour.getCurrentItem()).toString();
                            // After 12:59 the morning half of today is gone, so AM is cleared and
                            // exact time is picked unless afternoon is checked. Confirm commits
                            // these flags.
                            if (DateUtil.getNowHour() > 12) {
                                if (!cbThree.isChecked())
                                    cbOne.setChecked(true);
                                cbTwo.setChecked(false);
                                if (cbOne.isChecked()) {
                                    hour.setVisibility(View.VISIBLE);
                                    day.setPadding(ScreenUtil.dp2px(getContext(), 20), 0, 0, 0);
                                }
                            }
                        } else {
                            // Leaving today: every start time also appears in allTimes, so the
                            // same hour stays selected. tempTimeH needs no update because the
                            // string is unchanged.
                            if (hour.getAdapter() != allTimes) {
                                index = hour.getCurrentItem();
                                Object object = startTimes.getItem(index);
                                hour.setAdapter(allTimes);
                                index = 0;
                                index = allTimes.indexOf(object);
                                hour.setCurrentItem(index);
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
                // The boxes reopen on the committed flags, not on the last unconfirmed choice.
                cbOne.setChecked(TM);
                cbTwo.setChecked(AM);
                cbThree.setChecked(PM);
                if (AM || PM) {
                    hour.setVisibility(GONE);
                    day.setPadding(0, 0, 0, 0);
                }
                cbOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoTestValue.setText(tempTimeD + " " + tempTimeH);
                        // Exact time excludes both halves, so the other two boxes are cleared and
                        // the hour wheel is shown again.
                        cbOne.setChecked(true);
                        cbTwo.setChecked(false);
                        cbThree.setChecked(false);
                        hour.setVisibility(View.VISIBLE);
                        day.setPadding(ScreenUtil.dp2px(getContext(), 20), 0, 0, 0);
                    }
                });
                cbTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nowHour = DateUtil.getNowHour();
                        // Today's morning is refused after 12:59. The click has already toggled
                        // the box, so it is unchecked again.
                        if (dayList.indexOf(tempTimeD) == 0 && nowHour > 12) {
                            ToastUtil.showShortCenter("过去时间不可选择");
                            cbTwo.setChecked(false);
                        } else {
                            autoTestValue.setText(tempTimeD);

                            // The click has already flipped the box. When afternoon is not
                            // checked, morning is forced back on so at least one half stays
                            // chosen; with afternoon checked, morning toggles freely.
                            if (!cbThree.isChecked()) {
                                cbTwo.setChecked(true);
                            }
                            cbOne.setChecked(false);
                            hour.setVisibility(View.GONE);
                            day.setPadding(0, 0, 0, 0);
                        }
                    }
                });

                cbThree.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoTestValue.setText(tempTimeD);
                        // Mirrors the morning rule: afternoon stays on unless morning is also
                        // checked. This handler has no past-time check.
                        if (!cbTwo.isChecked()) {
                            cbThree.setChecked(true);
                        }

                        cbOne.setChecked(false);
                        hour.setVisibility(View.GONE);
                        day.setPadding(0, 0, 0, 0);
                    }
                });
                inflate1.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commits the dialog's working values and box states together; closing the
                        // dialog any other way leaves the committed state untouched.
                        mTimeD = tempTimeD;
                        mTimeH = tempTimeH;
                        setTimeType(cbOne, cbTwo, cbThree);
                        timeTv.setText(mTimeD + " " + (!TM ? "" : mTimeH) + getTimeTypeString());

                        if(onEditFinishListener != null){
                            // An empty string marks a confirmed edit, distinct from the VISIBLE
                            // and GONE schedule events.
                            onEditFinishListener.onEditFinish("");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(inflate1, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.show();
                // The window attributes are applied after show; the dialog sits at the bottom and
                // spans the screen width.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        });


    }

    /**
     * Takes the first, earliest start time as mTimeH. If the list is empty, get throws, mTimeH
     * keeps its previous value, and the error plus the values that build the list are reported
     * through BugtagsHelper.
     */
    private void catchStartTimes(ArrayList<String> startTimes) {
        try {
            mTimeH = startTimes.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            BugtagsHelper.sendException(DevConfig.MODE, e);
            BugtagsHelper.sendLog(DevConfig.MODE, "mTimeH=" + mTimeH + ";getStartTimes.size=" + startTimes.size()
                    + ";DateUtil.getNowMin()=" + DateUtil.getNowMin() + ";DateUtil.getStartMinFifteen()="
                    + DateUtil.getStartMinFifteen());
        }
    }

    /**
     * Copies the dialog's check box states into the committed flags; only the confirm button calls
     * it.
     */
    private void setTimeType(CheckBox cbOne, CheckBox cbTwo, CheckBox cbThree) {
        AM = cbTwo.isChecked();
        PM = cbThree.isChecked();
        TM = cbOne.isChecked();
    }

    /**
     * TM takes precedence: with an exact time the result is 0 whatever AM and PM hold. With TM off
     * but neither half set, the result is also 0.
     */
    public int getTimeType() {
        int t = 0; // 0 表示时间， 1 表示上午， 2 表示下午, 3上午下午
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
     * Sets the flags for the given code and leaves the others as they are; 0 and unknown codes
     * change nothing, so TM is not turned back on.
     */
    public void setTimeType(int t) {
        switch (t) {
            case 0:
                break;
            case 1:
                AM = true;
                TM = false;
                break;
            case 2:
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

    /**
     * Label appended after the day: morning, afternoon or all day. Type 0 adds nothing.
     */
    private String getTimeTypeString() {
        String string = "";
        switch (getTimeType()) {
            case 1:
                string = "上午";
                break;
            case 2:
                string = "下午";
                break;
            case 3:
                string = "全天";
                break;
        }
        return string;
    }

    /**
     * Clock time sent for a half-day slot when no hour is held: 09:00, 15:00, or 12:00 for all
     * day.
     */
    private String getTimeTypeTimeString() {
        String string = "";
        switch (getTimeType()) {
            case 1:
                string = "09:00";
                break;
            case 2:
                string = "15:00";
                break;
            case 3:
                string = "12:00";
                break;
        }
        return string;
    }

    public void setShowSchedule(boolean show) {
        scheduleIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String getTime() {
        // Example: mTimeD 3月5日 becomes 3-5. With mTimeH 14:30 the result is 3-5 14:30, and with an
        // empty mTimeH and type 1 it is 3-5 09:00. mTimeH is only emptied by setTime, so after a
        // confirm the held hour is still sent.
        return mTimeD.replace("月", "-").replace("日", "") + " " + (TextUtils.isEmpty(mTimeH) ? getTimeTypeTimeString() : mTimeH.replace(" ", ""));
    }

    /**
     * Splits on the day character: 3月5日 14:30 gives day 3月5日 and hour 14:30, and without an hour
     * part the old hour stays. TM is read afterwards, so setTimeType must come first for a
     * half-day value to clear the hour.
     */
    public void setTime(String date) {
        if (!TextUtils.isEmpty(date)) {
            String[] split = date.split("日");
            mTimeD = split[0] + "日";
            if (split.length > 1) {
                mTimeH = split[1].trim();
            }
        }
        if (!TM) {
            mTimeH = "";
        }
        timeTv.setText(mTimeD + " " + mTimeH + getTimeTypeString());
    }

    public List<Boolean> getWeek() {
        // Rebuilt from the views on each call and returned as the live list, not a copy. With the
        // schedule off, all seven entries are false.
        if (icon.isSelected()) {
            week.set(0, day7.isSelected());
            week.set(1, day1.isSelected());
            week.set(2, day2.isSelected());
            week.set(3, day3.isSelected());
            week.set(4, day4.isSelected());
            week.set(5, day5.isSelected());
            week.set(6, day6.isSelected());
        } else {
            week.set(0, false);
            week.set(1, false);
            week.set(2, false);
            week.set(3, false);
            week.set(4, false);
            week.set(5, false);
            week.set(6, false);
        }
        return week;
    }

    public void setWeek(List<Boolean> week) {
        // Null clears the flags but leaves the schedule switch as it is. A list is adopted by
        // reference, must hold seven entries, and turns the schedule on through the same click
        // handler, so the listener also gets VISIBLE.
        if (week == null) {
            this.week.set(0, false);
            this.week.set(1, false);
            this.week.set(2, false);
            this.week.set(3, false);
            this.week.set(4, false);
            this.week.set(5, false);
            this.week.set(6, false);
        } else {
            this.week = week;
            if (!icon.isSelected()) {
                scheduleIcon.callOnClick();
            }
        }
        day7.setSelected(this.week.get(0));
        day1.setSelected(this.week.get(1));
        day2.setSelected(this.week.get(2));
        day3.setSelected(this.week.get(3));
        day4.setSelected(this.week.get(4));
        day5.setSelected(this.week.get(5));
        day6.setSelected(this.week.get(6));
    }

    @NonNull
    private ArrayList<String> getDays() {
        ArrayList<String> options1Items = new ArrayList<>();
        // Builds thirty labels starting from today. Calendar is lenient by default, so a
        // DAY_OF_YEAR past the year's end rolls into the next year; for example, December 31 plus
        // 1 gives 1月1日. MONTH is zero-based, hence the +1.
        for (int i = 0; i < 30; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int day = c.get(Calendar.DAY_OF_YEAR);
            c.set(Calendar.DAY_OF_YEAR, day + i);
            int month = c.get(Calendar.MONTH);
            options1Items.add((month + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        }
        return options1Items;
    }

    @NonNull
    private ArrayList<String> getTimes() {
        ArrayList<String> options1Items = new ArrayList<>();
        // 24 hours times 4 quarters gives 96 entries, formatted like getStartTimes so the dialog's
        // indexOf lookups match.
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 60; j += 15) {
                String op = FormatHelper.formatIntTwo(i) + ":" + FormatHelper.formatIntTwo(j);
                options1Items.add(op);
            }
        }
        return options1Items;
    }

    @NonNull
    private ArrayList<String> getStartTimes() {
        ArrayList<String> options1Items = new ArrayList<>();
        int hour = DateUtil.getNowHour();
        // After minute 45 the list starts at the next hour. At 23:50 that wraps to 0, and the list
        // then runs through the whole day from hour 00.
        if (DateUtil.getNowMin() > 45) {
            hour++;
        }
        if (hour >= 24) {
            hour = 0;
        }
        int startMinFifteen = DateUtil.getStartMinFifteen();
        for (int i = hour; i < 24; i++) {
            int min = 0;
            // Only the first hour starts at the minute from DateUtil.getStartMinFifteen; later
            // hours run from 00. For example, at 10:50 the entries begin in hour 11.
            if (i == hour) {
                min = startMinFifteen;
            }
            for (int j = min; j < 60; j += 15) {
                String op = FormatHelper.formatIntTwo(i) + ":" + FormatHelper.formatIntTwo(j);
                options1Items.add(op);
            }
        }
        return options1Items;
    }

    public void setOnEditFinishListener(OnEditFinishListener onEditFinishListener){
        this.onEditFinishListener = onEditFinishListener;
    }

    /**
     * Receives VISIBLE or GONE when the schedule switch flips, and an empty string after confirm.
     */
    public interface OnEditFinishListener {
        void onEditFinish(Object o);
    }
}
