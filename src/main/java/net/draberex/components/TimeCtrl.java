/*
 * Text view that, when clicked, opens a dialog pinned to the bottom of the screen with day, hour
 * and minute pickers, and then writes the chosen time back as its own text. The day picker holds
 * offsets from today, and the hour and minute pickers hold clock hours and minute slots of
 * minuteInterval. Each time the dialog is built it reads minuteInterval and maxDays, and its
 * change listeners raise the lower limits of the hour and minute pickers while today, and then the
 * current hour, is selected.
 */
package net.draberex.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixradex.R;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

public class TimeCtrl extends TextView {
    /**
     * Minutes per slot in the minute picker; must be positive, as enforced by setMinuteInterval.
     */
    private int minuteInterval = 10;//time interval
    /**
     * Highest day offset offered; the default of 2 allows today plus two more days, the same as
     * setDays(3).
     */
    private int maxDays = 2;

    public TimeCtrl(Context context) {
        super(context);
        init(null);
    }

    public TimeCtrl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TimeCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TimeCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void setMinuteInterval(int minute) {
        if (minute <= 0)
            throw new IllegalArgumentException();
        minuteInterval = minute;
        refresh();
    }

    public void setDays(int days) {
        if (days <= 0) {
            throw new IllegalArgumentException();
        }
        // Stores the last offset, not the count. setDays(5) yields offsets 0 to 4.
        maxDays = days - 1;
        refresh();
    }

    private void init(AttributeSet attrs) {
        setText("修改时间");
        refresh();
    }

    private void refresh() {
        // The listener reads the fields only when it is clicked, so any call made before the
        // dialog opens takes effect the next time it opens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext(), R.style.dialog);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.timectrl, null);
                final NumberPicker min = (NumberPicker) view.findViewById(R.id.min);
                final NumberPicker hour = (NumberPicker) view.findViewById(R.id.hour);
                final NumberPicker day = (NumberPicker) view.findViewById(R.id.day);
                ImageView sure = (ImageView) view.findViewById(R.id.sure);
                ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
                //设置天
                day.setMinValue(0);
                day.setMaxValue(maxDays);
                //设置小时
                hour.setMaxValue(23);
                final NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        // Offsets 0, 1 and 2 get fixed labels for today, tomorrow and the day
                        // after. Later offsets are computed from the calendar and also show the
                        // weekday.
                        String s = "";
                        if (i == 0) {
                            s = "今天";
                        } else if (i == 1) {
                            s = "明天";
                        } else if (i == 2) {
                            s = "后天";
                        } else {
                            Calendar cd = Calendar.getInstance();
                            cd.setTime(new Date());
                            int y = cd.get(Calendar.YEAR);
                            int dayOfYear = cd.get(Calendar.DAY_OF_YEAR);
                            // Calendar is lenient by default, so a day of year past the year's end
                            // rolls into the next year. For example, December 30 plus 3 gives
                            // January 2 of the next year, which makes y differ from yy and adds
                            // the year prefix.
                            cd.set(Calendar.DAY_OF_YEAR, dayOfYear + i);
                            int weekDay = cd.get(Calendar.DAY_OF_WEEK);
                            int mm = cd.get(Calendar.MONTH);
                            int yy = cd.get(Calendar.YEAR);
                            if (y == yy) {
                                // Calendar.MONTH is zero-based, hence the plus one.
                                s = mm + 1 + "月" + cd.get(Calendar.DATE) + "日 周" + getWeek(weekDay);
                            } else {
                                s = yy + "年" + (mm + 1) + "月" + cd.get(Calendar.DATE) + "日 周" + getWeek(weekDay);
                            }
                        }
                        return s;
                    }
                };
                // While offset 0 is selected, hours before the current hour are cut off.
                hour.setMinValue(DateUtil.getNowHour());
                day.setFormatter(formatter);
                // changeValueByOne is invoked so the formatter is applied to the initially shown value
                try {
                    // The private method is looked up on hour's class and invoked on day, which
                    // works because all three pickers are NumberPicker. Any reflection failure is
                    // only printed, and the dialog still opens.
                    Method method = hour.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
                    method.setAccessible(true);
                    method.invoke(day, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置分钟
                min.setMinValue(DateUtil.getNowMin() / minuteInterval);
                // Minute values are slot indexes. With an interval of 10 at 14:37, the range is 3
                // to 5, shown as 30 to 50 minutes. With an interval of 7, 59 / 7 = 8, so the last
                // slot shows 56.
                min.setMaxValue((60 - 1) / minuteInterval);
                final NumberPicker.Formatter minformatter = new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        // Turns a slot index back into minutes; with an interval of 15, slot 3
                        // shows 45.
                        return minuteInterval * i + "分";
                    }
                };
                min.setFormatter(minformatter);
                try {
                    Method method = hour.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
                    method.setAccessible(true);
                    method.invoke(min, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final NumberPicker.Formatter hourformatter = new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        return i + "点";
                    }
                };
                hour.setFormatter(hourformatter);
                try {
                    Method method = hour.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
                    method.setAccessible(true);
                    method.invoke(hour, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                        // The minute floor applies only on day 0 at the current hour. Any later
                        // hour or day frees the full range from slot 0.
                        if (day.getValue() == 0 && hour.getValue() == DateUtil.getNowHour()) {
                            min.setMinValue(DateUtil.getNowMin() / minuteInterval);
                        } else {
                            min.setMinValue(0);
                        }
                    }
                });
                day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                        // Coming back to day 0 restores the hour floor. The minute floor is
                        // restored only if the hour still sits at the current hour.
                        if (day.getValue() == 0) {
                            hour.setMinValue(DateUtil.getNowHour());
                            if (hour.getValue() == DateUtil.getNowHour()) {
                                min.setMinValue(DateUtil.getNowMin() / minuteInterval);
                            }
                        } else {
                            hour.setMinValue(0);
                            min.setMinValue(0);
                        }
                    }
                });
                sure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Builds the text with the same formatters the pickers display, so the
                        // field matches what was shown in the dialog.
                        setText(formatter.format(day.getValue()) + "  " + hourformatter.format(hour.getValue()) + minformatter.format(min.getValue()));
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The content view is set before show, and the window's gravity and width are then
                // adjusted to anchor the dialog across the full bottom of the screen.
                dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
                dialogWindow.setAttributes(lp);
            }
        });
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK constant to its weekday character. Any other value returns an
     * empty string.
     */
    private String getWeek(int weekDay) {
        String week = "";
        switch (weekDay) {
            case Calendar.SUNDAY:
                week = "日";
                break;
            case Calendar.MONDAY:
                week = "一";
                break;
            case Calendar.TUESDAY:
                week = "二";
                break;
            case Calendar.WEDNESDAY:
                week = "三";
                break;
            case Calendar.THURSDAY:
                week = "四";
                break;
            case Calendar.FRIDAY:
                week = "五";
                break;
            case Calendar.SATURDAY:
                week = "六";
                break;
        }
        return week;
    }


}
