/*
 * Wheel-based picker for a month, a day and a start-to-end time range, with the year taken from
 * the static DatePopupCtrl.mYearString. onFinishInflate builds the wheels and sets them to today
 * and to DateUtil's default start and end times. initValue can then override them from the
 * seven-field array that DatePopupCtrl parses. Choosing a month rebuilds the day wheel, and
 * getValue checks that the end time is after the start before formatting the whole selection as
 * one string.
 */
package com.ixradex.component.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ToastUtil;

public class DateTimePicker extends LinearLayout {
    private WheelView mWheelMonth;
    private WheelView mWheelDay;
    private WheelView mStartHour;
    private WheelView mStartMin;
    private WheelView mEndHour;
    private WheelView mEndMin;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getWheelMonth() {
        return mWheelMonth.getSelectedText();
    }

    public String getWheelDay() {
        return mWheelDay.getSelectedText();
    }


    /**
     * 格式化数字：02
     */
    public String getWheelStartHour() {
        // The wheel text is parsed and padded back to two digits, e.g. "9" becomes "09"; a
        // non-numeric text throws NumberFormatException.
        String startHour = mStartHour.getSelectedText();
        int i = Integer.parseInt(startHour);
        return String.format("%02d", i);
    }

    /**
     * 格式化数字：02
     */
    public String getWheelStartMin() {
        String startHour = mStartMin.getSelectedText();
        int i = Integer.parseInt(startHour);
        return String.format("%02d", i);
    }

    /**
     * 格式化数字：02
     */
    public String getWheelEndHour() {
        String startHour = mEndHour.getSelectedText();
        int i = Integer.parseInt(startHour);
        return String.format("%02d", i);
    }

    /**
     * 格式化数字：02
     */
    public String getWheelEndMin() {
        String startHour = mEndMin.getSelectedText();
        int i = Integer.parseInt(startHour);
        return String.format("%02d", i);
    }

    /**
     * 最终获得的数据
     */
    public String getValue() {
        // Converts the padded strings back to ints so the two times can be compared in minutes.
        int startHour = Integer.parseInt(getWheelStartHour());
        int startMin = Integer.parseInt(getWheelStartMin());
        int endHour = Integer.parseInt(getWheelEndHour());
        int endMin = Integer.parseInt(getWheelEndMin());

        // Minutes from start to end, e.g. 09:30 to 18:05 gives (18 - 9) * 60 + 5 - 30 = 515.
        int offset = (endHour - startHour) * 60 + endMin - startMin;
        // An end time equal to or earlier than the start is rejected with a toast and a null
        // result.
        if (offset <= 0) {
            ToastUtil.showShort("时间不合法！");
            return null;
        } else {
            // Output has the shape year/month/day HH:mm-HH:mm; month and day are the wheel texts
            // as shown, without padding.
            return DatePopupCtrl.mYearString + "/" + getWheelMonth() + "/" + getWheelDay() + " " + getWheelStartHour() + ":" + getWheelStartMin() + "-" + getWheelEndHour() + ":" + getWheelEndMin();
        }
    }

    /**
     * The children are inflated here rather than in a constructor, so every wheel field is null
     * until inflation finishes; initValue, getValue and refreshNewDay need it done first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.component_date_popup_date_time_picker, this);
        mWheelMonth = (WheelView) findViewById(R.id.month);
        mWheelDay = (WheelView) findViewById(R.id.day);

        mStartHour = (WheelView) findViewById(R.id.start_hour);
        mStartMin = (WheelView) findViewById(R.id.start_min);
        mEndHour = (WheelView) findViewById(R.id.end_hour);
        mEndMin = (WheelView) findViewById(R.id.end_min);

        // When the month selection ends, the day wheel is rebuilt for the newly chosen month.
        mWheelMonth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                refreshNewDay();
            }
        });

        // The day list for the current year and month is set before the defaults, so today's day
        // index falls within it.
        mWheelDay.setData(DateUtil.addDayLists(DateUtil.getNowYear(), DateUtil.getNowMonth()));
        mWheelMonth.setData(DateUtil.getMonthData());
        mWheelMonth.setDefault(DateUtil.getNowMonth() - 1);
        mWheelDay.setDefault(DateUtil.getNowDay() - 1);

        mStartHour.setData(DateUtil.getHourData());
        mStartMin.setData(DateUtil.getMinData());
        mEndHour.setData(DateUtil.getHourData());
        mEndMin.setData(DateUtil.getMinData());

        mStartHour.setDefault(DateUtil.getStartHour());
        // The minute wheels are indexed by the minute divided by ten, e.g. 35 selects index 3.
        mStartMin.setDefault(DateUtil.getStartMin() / 10);
        mEndHour.setDefault(DateUtil.getEndHour());
        mEndMin.setDefault(DateUtil.getEndMin() / 10);
    }

    /**
     * Reads indexes 1 to 6 of the parsed array and ignores index 0, the year. Month and day are
     * 1-based, so one is subtracted; hours are used directly as indexes.
     */
    public void initValue(String[] array) {
        mWheelMonth.setDefault(Integer.parseInt(array[1]) - 1);
        mWheelDay.setDefault(Integer.parseInt(array[2]) - 1);
        mStartHour.setDefault(Integer.parseInt(array[3]));
        mStartMin.setDefault(Integer.parseInt(array[4]) / 10);
        mEndHour.setDefault(Integer.parseInt(array[5]));
        mEndMin.setDefault(Integer.parseInt(array[6]) / 10);
    }

    /**
     * 刷新月份改变后的日期列表
     */
    public void refreshNewDay() {
        // Skips the rebuild when either the shared year or the selected month text is empty;
        // otherwise it rebuilds the day list for that year and month.
        if (!TextUtils.isEmpty(DatePopupCtrl.mYearString) &&
                !TextUtils.isEmpty(mWheelMonth.getSelectedText())) {
            mWheelDay.setData(DateUtil.addDayLists(Integer.valueOf(DatePopupCtrl.mYearString), Integer.valueOf(mWheelMonth.getSelectedText())));
        }
    }
}
