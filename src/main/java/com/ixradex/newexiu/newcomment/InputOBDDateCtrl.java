/*
 * Declares a TextViewControl subclass whose constructors pass straight to the superclass; it holds
 * a TimePickerView and cancel and submit view references but gives them no behaviour of its own in
 * this class.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import net.draberex.components.sdk.control.TextViewControl;

/**
 * obd日期弹窗
 */
public class InputOBDDateCtrl extends TextViewControl {
    private static final String TAG = "InputOBDDateCtrl";
    private TimePickerView mTimePV;

    public InputOBDDateCtrl(Context context) {
        super(context);
    }

    public InputOBDDateCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputOBDDateCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View cancel;
    private View submit;

}
