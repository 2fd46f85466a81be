/*
 * Runs a pair of checkboxes as a one-of-two choice, starting with the right box checked, and keeps
 * the checked box's label text in mCurrentValue. The boxes' touch listeners do all the switching.
 * Choosing left shows the below view, a date item inflated in createBelowView, and sets its input
 * type to TEXT_NO_NULL; choosing right hides it and sets TEXT_TEXT. Both constructors use
 * leftCheckbox and rightCheckbox right after super, so they rely on the parent constructor having
 * already called createInputView.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ixradex.R;

public class InputCheckboxItemCtrl extends InputItemViewBase {
    /** 左 checkbox title */
    private String leftCheckboxTitleStr;
    /** 右 checkbox title */
    private String rightCheckboxTitleStr;
    /** 两个 checkbox 字体大小 */
    private float checkboxTitleSize;
    /** 是否含有有额外控件  默认值有 */
    private boolean hasBelowView;
    /** 下方控件右边 textview hint */
    private String belowViewHint;
    /** 下方控件标题 */
    private String belowViewTitle;

    /** 从表控件 */
    private InputDateItemCtrl dateItemCtrl;

    /** left checkbox */
    private CheckBox leftCheckbox;
    /** right checkbox */
    private CheckBox rightCheckbox;

    /** 当前选择结果 */
    private String mCurrentValue;

    public InputCheckboxItemCtrl(Context context) {
        super(context);
        // 默认右边选中
        rightCheckbox.setChecked(true);
        // Without attributes the labels come from the inflated layout, so mCurrentValue takes the
        // layout text of the right box.
        mCurrentValue = rightCheckbox.getText().toString();
    }

    public InputCheckboxItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputTwoCheckboxItemCtrl);
        leftCheckboxTitleStr = typedArray.getString(R.styleable.InputTwoCheckboxItemCtrl_left_checkbox_title);
        rightCheckboxTitleStr = typedArray.getString(R.styleable.InputTwoCheckboxItemCtrl_right_checkbox_title);
        // A default of 0 marks the size as unset; the else branch then uses 15, which
        // setTextSize(float) reads as sp.
        checkboxTitleSize = typedArray.getDimensionPixelSize(R.styleable.InputTwoCheckboxItemCtrl_checkbox_title_size, 0);
        hasBelowView = typedArray.getBoolean(R.styleable.InputTwoCheckboxItemCtrl_has_belowview, true);
        belowViewTitle = typedArray.getString(R.styleable.InputTwoCheckboxItemCtrl_belowview_title);
        belowViewHint = typedArray.getString(R.styleable.InputTwoCheckboxItemCtrl_belowview_hint);
        typedArray.recycle();

        leftCheckbox.setText(leftCheckboxTitleStr);
        rightCheckbox.setText(rightCheckboxTitleStr);
        if (checkboxTitleSize != 0) {
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            leftCheckbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkboxTitleSize);
            rightCheckbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkboxTitleSize);
        } else {
            leftCheckbox.setTextSize(15);
            rightCheckbox.setTextSize(15);
        }

        // 默认右边选中
        rightCheckbox.setChecked(true);
        // This must follow the setText calls so mCurrentValue holds the attribute title, not the
        // layout's placeholder text.
        mCurrentValue = rightCheckbox.getText().toString();
    }

    @Override
    protected View createInputView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_input_two_checkbox_item, null);
        leftCheckbox = (CheckBox) view.findViewById(R.id.two_checkbox_item_leftcheckbox);
        rightCheckbox = (CheckBox) view.findViewById(R.id.two_checkbox_item_rightcheckbox);

        // checkbox registered touch listener
        leftCheckbox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the CheckBox never toggles itself; state
                // changes only here on ACTION_UP. An already checked box returns false, so
                // touching it again cannot uncheck the pair.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (leftCheckbox.isChecked()) {
                        return false;
                    }
                    leftCheckbox.setChecked(true);
                    rightCheckbox.setChecked(false);
                    mCurrentValue = leftCheckbox.getText().toString();

                    // The null check covers the case where createBelowView has not run and no date
                    // item exists.
                    showBelowView();
                    if (dateItemCtrl != null) {
                        dateItemCtrl.setInputType(InputEditTextItemCtrl.InputItemTypeEnum.TEXT_NO_NULL);
                    }
                }
                return true;
            }
        });
        rightCheckbox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rightCheckbox.isChecked()) {
                        return false;
                    }
                    rightCheckbox.setChecked(true);
                    leftCheckbox.setChecked(false);
                    mCurrentValue = rightCheckbox.getText().toString();

                    // Mirror of the left handler: the right choice hides the date row and sets it
                    // back to TEXT_TEXT.
                    hidenBelowView();
                    if (dateItemCtrl != null) {
                        dateItemCtrl.setInputType(InputEditTextItemCtrl.InputItemTypeEnum.TEXT_TEXT);
                    }
                }
                return true;
            }
        });

        return view;
    }

    @Override
    protected View createBelowView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_transfer_date, null);
        // 取到相关的控件
        dateItemCtrl = (InputDateItemCtrl) view.findViewById(R.id.view_insurance_transfer_date);
        dateItemCtrl.setTitleLeftStr(belowViewTitle);
        dateItemCtrl.setRightTextHint(belowViewHint);
        return view;
    }

    /**
     * Returns the label text of whichever box was last chosen, the right one until the user picks
     * left.
     */
    public String getmCurrentValue() {
        return mCurrentValue;
    }
}
