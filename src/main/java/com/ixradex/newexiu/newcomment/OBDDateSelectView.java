/*
 * Shows a date as text between a back arrow and a forward arrow, and lets the user change it by
 * stepping or by picking from a wheel dialog. The text is the only date state the view keeps: each
 * arrow click parses it, shifts it by one day or one month through dateCalculation, and writes the
 * result back. A forward step that passes today's date is rolled back to today and a toast is
 * shown. Tapping the text opens a TimePickerView whose range ends at the current moment. The
 * listener gets the new text after an accepted step or a picker choice. The isOnlyMonth flag
 * switches every format between yyyy-MM-dd and yyyy-MM, and every step between days and months.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.ixradex.R;
import com.ixradex.util.DateHelper;
import com.ixradex.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ToastUtil;

public class OBDDateSelectView extends RelativeLayout {

    /**
     * Receives the text now shown, in yyyy-MM-dd or yyyy-MM form depending on the mode, after an
     * accepted arrow step or a picker choice.
     */
    public interface AfterSelectDateListener {
        void afterSelect(String date);
    }

    /**
     * 日志使用
     */
    private static final String TAG = "OBDDateSelectView";

    /**
     * Every step reads this text back and parses it, so its format must match the current mode or
     * the step fails.
     */
    private InputOBDDateCtrl inputOBDDateCtrl;
    /**
     * 前一天
     */
    private ImageView pre;

    /**
     * 后一天
     */
    private ImageView next;

    /**
     * 上下文
     */
    private Context mContext;

    private AfterSelectDateListener listener;

    private TimePickerView mTimePV;
    private View submit;
    private View cancel;
    /**
     * Read from the isOnlyMonth attribute in the constructor and replaced by setDateMode.
     */
    private Boolean isOnlyMonth = false;

    /**
     * Host for the picker dialog; it is set only by setDateMode.
     */
    private Activity activity;

    public OBDDateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attribute must be read before initView, because initView uses isOnlyMonth to choose
        // the format of the initial text.
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.OBDDateSelectView, defStyleAttr, 0);
        isOnlyMonth = array.getBoolean(R.styleable.OBDDateSelectView_isOnlyMonth, false);
        array.recycle();

        mContext = context;
        initView(context);
        initListener();
    }

    public OBDDateSelectView(Context context) {
        this(context, null);

    }

    public OBDDateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void setAfterSelectDateListener(AfterSelectDateListener listener) {
        this.listener = listener;
    }

    private void initListener() {
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener call sits inside the try, so any exception from parsing or from the
                // callback is printed and swallowed, and the text keeps its old value when parsing
                // fails.
                try {
                    timeSubtraction();
                    listener.afterSelect(inputOBDDateCtrl.getText().toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If timeAdd throws, the exception is only printed and the check below still runs
                // on the unchanged text.
                try {
                    timeAdd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The forward step is checked after it is applied. A comparison result of -1 or 0
                // keeps it and notifies the listener. Any other result resets the text to today's
                // date or month and shows a toast without notifying.
                String curDate = DateHelper.getCurrentDate();
                String selectDate = inputOBDDateCtrl.getText().toString();

                int result;
                if (!isOnlyMonth) {
                    result = DateHelper.compareDate(selectDate, curDate);

                } else {
                    result = DateHelper.compareMonth(selectDate, curDate);
                }
                if (result == -1 || result == 0) {
                    listener.afterSelect(inputOBDDateCtrl.getText().toString().trim());

                } else {
                    if (!isOnlyMonth) {
                        inputOBDDateCtrl.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

                    } else {
                        inputOBDDateCtrl.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()));

                    }
                    ToastUtil.showShort("时间还没到哦~");
                }
            }
        });

        inputOBDDateCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time, not at the date shown in the text.
                Calendar selectedDate = Calendar.getInstance();
                Activity host = activity != null ? activity
                        : (mContext instanceof Activity ? (Activity) mContext : null);
                // With neither an explicit activity nor an Activity context, the tap is ignored,
                // because both picker builders need an Activity.
                if (host == null) {
                    return;
                }
                if (isOnlyMonth) {
                    // activity comes only from setDateMode; until that has been called the view's
                    // own context is used when it is an Activity.
                    showOnlyMonth(host, selectedDate);

                } else {
                    showWithDay(host, selectedDate);

                }
            }
        });
    }

    private void initView(Context context) {

        // The children are created in code; padding and margin values here and in onLayout are raw
        // pixels.
        pre = new ImageView(context);
        next = new ImageView(context);
        pre.setImageResource(R.drawable.pre_btn);
        pre.setPadding(20, 20, 20, 20);
        next.setPadding(20, 20, 20, 20);
        next.setImageResource(R.drawable.next_btn);
        inputOBDDateCtrl = new InputOBDDateCtrl(context);
        inputOBDDateCtrl.setTextColor(Color.BLACK);//设置日期字体颜色黑色
        if (!isOnlyMonth) {
            //设置文本为当天日期
            inputOBDDateCtrl.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

        } else {
            inputOBDDateCtrl.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()));
        }

        addView(pre);
        addView(inputOBDDateCtrl);
        addView(next);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout params are rebuilt on every layout pass. The text is centred in the parent, and
        // the arrows are pinned to the left and right edges, centred vertically, with 10-pixel
        // side margins.
        super.onLayout(changed, l, t, r, b);
        //设置中间的日期控件
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inputOBDDateCtrl.setGravity(Gravity.CENTER);
        params1.addRule(CENTER_IN_PARENT);
        inputOBDDateCtrl.setLayoutParams(params1);
        //设置前一天按钮
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(CENTER_VERTICAL);
        params2.addRule(ALIGN_PARENT_LEFT, TRUE);
        params2.setMargins(10, 0, 10, 0);
        pre.setLayoutParams(params2);
        //设置后一天按钮
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.setMargins(10, 0, 10, 0);
        params3.addRule(CENTER_VERTICAL);
        params3.addRule(ALIGN_PARENT_RIGHT, TRUE);
        next.setLayoutParams(params3);
    }

    /**
     * 加一天
     *
     * @throws Exception
     */
    private void timeAdd() throws Exception {

        refreshDay(true);
    }

    /**
     * 倒转天数
     *
     * @throws Exception
     */
    private void timeSubtraction() throws Exception {

        refreshDay(false);
    }

    /**
     * 刷新界面日期
     *
     * @throws Exception
     */
    private void refreshDay(boolean key) throws Exception {

        // key true steps forward and false steps back, always by one unit: Calendar.DATE in day
        // mode and Calendar.MONTH in month mode.
        String s = null;
        if (key) {
            if (!isOnlyMonth) {
                // Each arrow click moves one day, or one month in month mode.
                s = dateCalculation(inputOBDDateCtrl.getText().toString(),
                        "yyyy-MM-dd", Calendar.DATE, true, 1);
            } else {
                s = dateCalculation(inputOBDDateCtrl.getText().toString(),
                        "yyyy-MM", Calendar.MONTH, true, 1);
            }
        } else {
            if (!isOnlyMonth) {
                s = dateCalculation(inputOBDDateCtrl.getText().toString(),
                        "yyyy-MM-dd", Calendar.DATE, false, 1);
            } else {
                s = dateCalculation(inputOBDDateCtrl.getText().toString(),
                        "yyyy-MM", Calendar.MONTH, false, 1);
            }
        }

        // If dateCalculation throws, this line is skipped and the text keeps its previous value.
        inputOBDDateCtrl.setText(s);

    }

    /**
     * 按 Calendar 字段 key 对日期 time 加（flag 为 true）或减 value，并按 formatStr 格式返回
     */
    public static String dateCalculation(String time, String formatStr,
                                         int key, boolean flag, int value) throws Exception {

        // The same pattern parses and formats, so the output has the same shape as the input.
        // parse throws ParseException when the text does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        // The Calendar from getInstance is lenient by default, so out-of-range fields roll over.
        // For example, MONTH 0 minus 1 gives -1, which becomes month 11 of the previous year, and
        // DATE 1 minus 1 gives the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(time));
        // All three branches use the same get-then-set arithmetic: flag true adds value and false
        // subtracts it.
        if (key == Calendar.YEAR) {
            if (flag) {
                calendar.set(key, calendar.get(key) + value);

            } else {
                calendar.set(key, calendar.get(key) - value);
            }
        } else if (key == Calendar.MONTH) {
            if (flag) {
                calendar.set(key, calendar.get(key) + value);

            } else {
                calendar.set(key, calendar.get(key) - value);

            }
        } else {
            if (flag) {
                calendar.set(key, calendar.get(key) + value);

            } else {
                calendar.set(key, calendar.get(key) - value);
            }
        }

        return sdf.format(calendar.getTime());
    }

    /**
     * Changes only the mode flag and the picker host; the text already shown is not reformatted
     * here.
     */
    public void setDateMode(Activity activity, Boolean isOnlyMonth) {
        this.activity = activity;
        this.isOnlyMonth = isOnlyMonth;
    }

    private void showWithDay(Activity mContext, Calendar selectedDate) {
        // The builder calls customLayout during build(), which fills submit and cancel. Those
        // buttons can therefore be wired only after build returns, and the picker itself serves as
        // their click listener. The wheels show year, month and day, and the range ends at the
        // current moment, so future days cannot be picked.
        mTimePV = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e(TAG, date.toString());
                // The picked date is written in day format, then passed to the listener.
                String d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                inputOBDDateCtrl.setText(d);
                listener.afterSelect(d);
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(UIHelper.getXmlDef(mContext, R.dimen.T1))
                .setDate(selectedDate)
                .setRangDate(DateUtil.parseCalendar("1900-01-01", "yyyy-MM-dd"), Calendar.getInstance())
                .setDecorView(null)
                .setCancelColor(UIHelper.getColor(R.color.C4))
                .setSubCalSize(UIHelper.getXmlDef(mContext, R.dimen.T3))
                .setSubmitColor(UIHelper.getColor(R.color.C1))
                .setTitleBgColor(UIHelper.getColor(R.color.white))
                .setLayoutRes(R.layout.pickerview_time_no_pidding, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        submit = v.findViewById(R.id.btnSubmit);
                        cancel = v.findViewById(R.id.btnCancel);
                    }
                })
                .build();
        submit.setOnClickListener(mTimePV);
        cancel.setOnClickListener(mTimePV);
        mTimePV.show();
    }

    private void showOnlyMonth(Activity mContext, Calendar selectedDate) {
        // Same as showWithDay, except that only the year and month wheels are shown and the result
        // is formatted as yyyy-MM.
        mTimePV = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.e(TAG, date.toString());
                String d = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
                inputOBDDateCtrl.setText(d);
                listener.afterSelect(d);
            }

        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(UIHelper.getXmlDef(mContext, R.dimen.T1))
                .setDate(selectedDate)
                .setRangDate(DateUtil.parseCalendar("1900-01-01", "yyyy-MM-dd"), Calendar.getInstance())
                .setDecorView(null)
                .setCancelColor(UIHelper.getColor(R.color.C4))
                .setSubCalSize(UIHelper.getXmlDef(mContext, R.dimen.T3))
                .setSubmitColor(UIHelper.getColor(R.color.C1))
                .setTitleBgColor(UIHelper.getColor(R.color.white))
                .setLayoutRes(R.layout.pickerview_time_no_pidding, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        submit = v.findViewById(R.id.btnSubmit);
                        cancel = v.findViewById(R.id.btnCancel);
                    }
                })
                .build();
        submit.setOnClickListener(mTimePV);
        cancel.setOnClickListener(mTimePV);
        mTimePV.show();
    }

    /**
     * Returns the raw text, in whichever format the current mode produced.
     */
    public String getDate() {

        return inputOBDDateCtrl.getText().toString();
    }
}
