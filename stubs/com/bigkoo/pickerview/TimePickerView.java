/* Stand-in for Android-PickerView's TimePickerView: a bottom dialog with year/month/day/hour/minute/second wheels (as setType asks) that hands the picked Date to OnTimeSelectListener. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private final Builder builder;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];
    private final int[] maxs = new int[6];
    private final Calendar date = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        start = builder.startDate != null ? builder.startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        end = builder.endDate != null ? builder.endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31, 23, 59, 59);

        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.WHITE);
        OnItemSelectedListener onChange = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                readWheels();
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setCyclic(false);
            wheels[i].setOnItemSelectedListener(onChange);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            maxs[i] = -1;
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        View content;
        if (builder.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(builder.layoutRes, null);
            if (builder.customListener != null) {
                builder.customListener.customLayout(content);
            }
            ((ViewGroup) content).addView(row);
        } else {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(builder.titleBgColor);
            bar.addView(barButton(context, "取消", TAG_CANCEL, builder.cancelColor), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView submit = barButton(context, "确定", TAG_SUBMIT, builder.submitColor);
            submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(bar);
            root.addView(row);
            content = root;
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private TextView barButton(Context context, String text, String tag, int color) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTag(tag);
        view.setTextColor(color);
        if (builder.subCalSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.subCalSize);
        }
        view.setOnClickListener(this);
        return view;
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        fillWheels();
    }

    /** Puts the wheels on the current date, with month and day ranges limited by the range ends. */
    private void fillWheels() {
        int y = date.get(Calendar.YEAR);
        int mo = date.get(Calendar.MONTH) + 1;
        boolean startYear = y == start.get(Calendar.YEAR);
        boolean endYear = y == end.get(Calendar.YEAR);
        int moMin = startYear ? start.get(Calendar.MONTH) + 1 : 1;
        int moMax = endYear ? end.get(Calendar.MONTH) + 1 : 12;
        mo = Math.max(moMin, Math.min(mo, moMax));
        int dMin = startYear && mo == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dMax = endYear && mo == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH)
                : new GregorianCalendar(y, mo - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int d = Math.max(dMin, Math.min(date.get(Calendar.DAY_OF_MONTH), dMax));
        date.set(y, mo - 1, d);
        setWheel(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        setWheel(1, moMin, moMax, mo);
        setWheel(2, dMin, dMax, d);
        setWheel(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, date.get(Calendar.MINUTE));
        setWheel(5, 0, 59, date.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        if (mins[index] != min || maxs[index] != max) {
            ArrayList<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add((v < 10 && index > 0 ? "0" + v : String.valueOf(v)) + builder.labels[index]);
            }
            mins[index] = min;
            maxs[index] = max;
            wheels[index].setAdapter(new ArrayWheelAdapter<>(items));
        }
        if (wheels[index].getCurrentItem() != value - min) {
            wheels[index].setCurrentItem(value - min);
        }
    }

    private void readWheels() {
        int[] values = new int[6];
        for (int i = 0; i < wheels.length; i++) {
            values[i] = mins[i] + wheels[i].getCurrentItem();
        }
        date.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(values[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        fillWheels();
    }

    public void show() {
        fillWheels();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Submit and cancel views (by tag "submit"/"cancel" or by an id name holding that word). */
    @Override
    public void onClick(View v) {
        String name = String.valueOf(v.getTag());
        if (v.getTag() == null && v.getId() != View.NO_ID) {
            name = v.getResources().getResourceEntryName(v.getId());
        }
        if (name.toLowerCase().contains(TAG_SUBMIT) && builder.timeSelectListener != null) {
            builder.timeSelectListener.onTimeSelect(date.getTime(), v);
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private int titleBgColor = 0xFFF5F5F5;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int subCalSize;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentTextSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The picker always shows as a dialog over the current window. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** The layout replaces the built-in title bar; customListener gets it during build(). */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
