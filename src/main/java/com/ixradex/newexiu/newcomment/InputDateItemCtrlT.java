/*
 * A date row backed by a TimePickerView that createInputView builds before returning the parent's
 * text view. The picker shows only year, month and day, limited to 1900-01-01 through now. A click
 * shows the picker; a selection writes a yyyy-MM-dd value and notifies onEditFinishListener. Both
 * clickInputView and setInputValue use mTimePV, so createInputView must have run before either.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.ixradex.R;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;

import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

public class InputDateItemCtrlT extends InputEditTextItemCtrl {
    /* 时间控件相关 */
    private TimePickerView mTimePV;
    private View submit, cancel;


    public InputDateItemCtrlT(Context context) {
        super(context);
    }

    public InputDateItemCtrlT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickInputView(View view) {
        mTimePV.show();
    }

    @Override
    protected View createInputView() {
        Calendar selectedDate = Calendar.getInstance();
        // The selected date goes through setInputValue, so the text and the picker's own date stay
        // in step.
        mTimePV = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setInputValue(DateUtil.formatDate(date, "yyyy-MM-dd"));
                if (onEditFinishListener != null) {
                    onEditFinishListener.onEditFinish(getInputValue());
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(UIHelper.getXmlDef(getContext(), R.dimen.T1))
                .setDate(selectedDate)
                .setRangDate(DateUtil.parseCalendar("1900-01-01", "yyyy-MM-dd"), Calendar.getInstance())
                .setDecorView(null)
                .setCancelColor(UIHelper.getColor(R.color.C4))
                .setSubCalSize(UIHelper.getXmlDef(getContext(), R.dimen.T3))
                .setSubmitColor(UIHelper.getColor(R.color.C1))
                .setTitleBgColor(UIHelper.getColor(R.color.white))
                .setLayoutRes(R.layout.pickerview_time_no_pidding, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Keeps the custom layout's buttons so they can be given click listeners
                        // after build.
                        submit = v.findViewById(R.id.btnSubmit);
                        cancel = v.findViewById(R.id.btnCancel);
                    }
                })
                .build();
        // Depends on customLayout having already set submit and cancel during build; routing both
        // to the picker lets it handle confirm and cancel itself.
        submit.setOnClickListener(mTimePV);
        cancel.setOnClickListener(mTimePV);
        return super.createInputView();
    }

    @Override
    public void setInputValue(Object v) {
        // Shows the formatted text, then resets the picker to the value read back through
        // getInputValue so it reopens on that date.
        mEditTextView.setText(v == null ? "" : FormatHelper.formatCutBackstageDate(v.toString()));

        mTimePV.setDate(DateUtil.parseCalendar(getInputValue(), "yyyy-MM-dd"));
    }

}
