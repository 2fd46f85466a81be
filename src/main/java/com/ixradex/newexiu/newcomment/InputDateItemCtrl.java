/*
 * A date row whose click opens a dialog with a DatePicker. The dialog starts at the current value
 * parsed as yyyy-MM-dd, or at now when the value is empty. Each picker change updates the dialog
 * title and mChooseTime. On confirm, a set ClickButtonListener decides: only a true return writes
 * the formatted date and closes the dialog. With no listener, the title text is copied into the
 * field and onEditFinishListener is notified. Cancel and other_layout both report
 * clickCancelButton and close.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixradex.R;

import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

public class InputDateItemCtrl extends InputEditTextItemCtrl {
    /* 开始和结束时间 */
    private long startDate, endDate;

    // --- -----------------------------------------------日期对话框相关-----------------------------------------------start
    private DatePicker datePicker;
    private TextView data;
    /**
     * Millis of the date picked in the dialog. It is set when the dialog opens, so confirming
     * without a change keeps the shown date.
     */
    private long mChooseTime;
    // --- -----------------------------------------------日期对话框相关-----------------------------------------------end
    private ClickButtonListener mClickButtonListener;
    public InputDateItemCtrl(Context context) {
        super(context);
    }

    public InputDateItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 时间点击事件回调接口
     */
    public interface ClickButtonListener {
        /***
         * 点击确定按钮之后
         *
         * @param time 时间
         */
        public boolean clickOkButton(long time);

        // 点击取消
        public void clickCancelButton();
    }

    /* 监听事件 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_sure_iv) {
                if (mClickButtonListener != null) {
                    // A false return keeps the dialog open and the field unchanged.
                    if (mClickButtonListener.clickOkButton(mChooseTime)) {
                        String nowTime = formatTime(new Date(mChooseTime));
                        setInputValue(nowTime);
                        mEditTextView.setText(nowTime);

                        dismissDialog();
                    }
                } else {
                    // The title text is always produced by formatTime, so it is in yyyy-MM-dd
                    // form.
                    setInputValue(data.getText().toString());
                    mEditTextView.setText(data.getText().toString());
                    if (onEditFinishListener != null) {
                        onEditFinishListener.onEditFinish(getInputValue());
                    }
                    dismissDialog();
                }
                // In this method to call validate input custom value.
                validateCtrlInput();
            } else if (v.getId() == R.id.pop_cancel_iv) {
                if (mClickButtonListener != null) {
                    mClickButtonListener.clickCancelButton();
                }
                dismissDialog();
            } else if (v.getId() == R.id.other_layout) {
                if (mClickButtonListener != null) {
                    mClickButtonListener.clickCancelButton();
                }
                dismissDialog();
            }
        }
    };

    @Override
    protected void clickInputView(View view) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
        showDataDialog();
    }

    @Override
    protected View createInputView() {
        return super.createInputView();
    }

    /**
     * 显示日期选择对话框
     *
     */
    private void showDataDialog() {
        Calendar calendar = Calendar.getInstance();
        Date parseDate = null;
        // An empty value starts the picker at the current moment; a stored value is parsed as a
        // date at midnight.
        if (TextUtils.isEmpty(getInputValue())) {
            parseDate = new Date();
        } else {
            parseDate = DateUtil.parseDate(getInputValue(), "yyyy-MM-dd");
        }
        calendar.setTime(parseDate);
        mChooseTime = calendar.getTimeInMillis();
        mCurrentDialog = new Dialog(getContext(), R.style.TRANSDIALOG_Date);
        View dateview = View.inflate(getContext(), R.layout.component_date_system_view, null);
        data = (TextView) dateview.findViewById(R.id.title);
        data.setText(formatTime(calendar.getTime()));
        datePicker = (DatePicker) dateview.findViewById(R.id.time);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                dateChanged);
        // FOCUS_BLOCK_DESCENDANTS stops the picker's inner fields from taking focus, so dates
        // change only through the picker itself.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        dateview.findViewById(R.id.pop_sure_iv).setOnClickListener(clickListener);
        dateview.findViewById(R.id.pop_cancel_iv).setOnClickListener(clickListener);
        dateview.findViewById(R.id.other_layout).setOnClickListener(clickListener);
        mCurrentDialog.setContentView(dateview);
        mCurrentDialog.show();
    }

    private DatePicker.OnDateChangedListener dateChanged = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance keeps the current time of day, and set changes only the date.
            // Months are 0-based in both Calendar and DatePicker, so they pass through unchanged.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            data.setText(formatTime(calendar.getTime()));
            mChooseTime = calendar.getTimeInMillis();
        }
    };

    /**
     * 设置日期的范围
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public void setDataRange(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private String formatTime(Date date) {
        return DateUtil.formatDate(date, "yyyy-MM-dd");
    }


    @Override
    public void setInputValue(Object v) {
        // Writes only the text view. null shows as empty, and a trailing " 00:00:00" is dropped,
        // so a date-time value at midnight shows as its date alone.
        mEditTextView.setText(v == null ? "" : v.toString().replace(" 00:00:00", ""));
    }

    /**
     * With a listener set, the confirm button defers to clickOkButton and skips
     * onEditFinishListener.
     */
    public void setClickButtonListener(ClickButtonListener clickButtonListener) {
        this.mClickButtonListener = clickButtonListener;
    }
}
