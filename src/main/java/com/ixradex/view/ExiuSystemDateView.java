/*
 * A text field that holds a date as "yyyy/MM/dd" text and, when tapped, opens a dialog with a
 * DatePicker starting at that date, or at the current date when parsing yields null. Turning the
 * picker rewrites a title label in the dialog through dateChanged. The confirm button copies that
 * title into this view, while cancel or a tap on the surrounding area only closes the dialog. The
 * value read and written through IExiuControl is the raw text, so setInputValue accepts any string
 * without checking its format.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;

import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 点击后弹出日期选择对话框的控件
 */
@SuppressLint("SimpleDateFormat")
public class ExiuSystemDateView extends TextView implements IExiuControl<String> {


    public ExiuSystemDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExiuSystemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExiuSystemDateView(Context context) {
        super(context);
        init();
    }

    /**
     * These belong to the most recently opened dialog; each tap replaces all three.
     */
    private TextView title;
    private DatePicker datePicker;
    private Dialog dialog;

    private void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar ca = Calendar.getInstance();
                Date date = DateUtil.parseDate(getText().toString(), "yyyy/MM/dd");
                // Falls back to the current date when the text does not parse, for example after
                // cleanInput empties it.
                ca.setTime(date == null ? new Date() : date);
                dialog = new Dialog(getContext(), R.style.TRANSDIALOG_Date);
                View inflate = View.inflate(getContext(), R.layout.component_date_system_view, null);
                title = (TextView) inflate.findViewById(R.id.title);
                title.setText(formatTime(ca.getTime()));
                datePicker = (DatePicker) inflate.findViewById(R.id.time);
                // Calendar.MONTH is zero-based, the same as the month argument DatePicker expects,
                // so no adjustment is needed.
                datePicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), dateChanged);
                // Stops the picker's inner fields from taking focus.
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                inflate.findViewById(R.id.pop_sure_iv).setOnClickListener(clickListener);
                inflate.findViewById(R.id.pop_cancel_iv).setOnClickListener(clickListener);
                inflate.findViewById(R.id.other_layout).setOnClickListener(clickListener);
                dialog.setContentView(inflate);
                dialog.show();
            }
        });

    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_sure_iv) {//确认
                // The title always holds the last picked date in "yyyy/MM/dd" form, so the
                // confirmed text keeps the format that the next tap parses.
                setText(title.getText());
                dismiss();
            } else if (v.getId() == R.id.pop_cancel_iv) {//取消
                dismiss();
            } else if (v.getId() == R.id.other_layout) {//取消dialog
                dismiss();

            }
        }

        // Guards against a click arriving before any dialog has been created.
        private void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    private String formatTime(Date date) {
        return DateUtil.formatDate(date, "yyyy/MM/dd");
    }


    private DatePicker.OnDateChangedListener dateChanged = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar mc = Calendar.getInstance();
            // The time of day comes from the current clock, but only the date part reaches the
            // formatted text.
            mc.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            title.setText(formatTime(mc.getTime()));
        }
    };


    /**
     * 获取控件值
     *
     * @return 控件值
     */
    @Override
    public String getInputValue() {
        // Returns the displayed text, which is empty after cleanInput.
        return this.getText().toString();
    }

    /**
     * 设置控件值
     *
     * @param v 控件值
     */
    @Override
    public void setInputValue(String v) {
        this.setText(v);

    }

    /**
     * 清理控件值
     */
    @Override
    public void cleanInput() {
        this.setText("");

    }

    /**
     * 设置控件是否可编辑
     *
     * @param editable 是否可编辑
     */
    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public void setValiator(IValiator v) {

    }

    /**
     * 验证编辑框值，并给出相应提示
     *
     * @return 错误信息
     */
    @Override
    public String validateCtrlInput() {
        // No validation is done, so no error is ever reported.
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

}
