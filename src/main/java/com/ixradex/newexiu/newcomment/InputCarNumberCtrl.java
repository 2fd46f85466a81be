/*
 * Holds a single-line input row that can show a car plate selector instead of the parent's text
 * field. When inputWay is 0, createInputView builds the selector and keeps it in
 * mSelectCarNumCtrl, and getInputValue and setInputValue read and write through it. Any other
 * inputWay uses the parent's text input. mSelectCarNumCtrl is only assigned in buildCarNumView, so
 * the inputWay 0 paths need createInputView to have run first. Clicking the row opens a dialog
 * with a second plate selector; confirming it copies that value back through setInputValue and
 * then notifies onEditFinishListener.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuCommonUtil;

import net.draberex.components.utils.ScreenUtil;

public class InputCarNumberCtrl extends InputEditTextItemCtrl {
    private SelectCarPlateNewCtrl mSelectCarNumCtrl;

    public InputCarNumberCtrl(Context context) {
        super(context);
    }

    public InputCarNumberCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
        td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size, ScreenUtil.dp2px(getContext(), 15));
        td.getColor(R.styleable.InputEditTextItemCtrl_text_right_color, getResources().getColor(R.color._2a2a2a));
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // call.
        td.recycle();
    }

    @Override
    protected View createInputView() {
        View view;
        // Only 0 builds the plate selector; 1 and every other value, including unknown ones, take
        // the parent's text view.
        switch (inputWay) {
            case 0: {
                view = buildCarNumView();
                break;
            }
            case 1: {
                view = super.createInputView();
                break;
            }
            default: {
                view = super.createInputView();
                break;
            }
        }
        return view;
    }

    private View buildCarNumView() {
        mSelectCarNumCtrl = new SelectCarPlateNewCtrl(getContext());
        // Wrap-content size with vertical centering, applied both as the selector's layout gravity
        // and as its own content gravity.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mSelectCarNumCtrl.setGravity(Gravity.CENTER_VERTICAL);
        mSelectCarNumCtrl.setLayoutParams(params);
        return mSelectCarNumCtrl;
    }

    @Override
    protected void clickInputView(View view) {
        // A fresh dialog is made on each click and stored in mCurrentDialog, which dismissDialog
        // in the confirm handler relies on.
        mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_carnum, null);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        textView.setText(titleLeftStr);
        final SelectCarPlateNewCtrl carNum = (SelectCarPlateNewCtrl) inflate.findViewById(R.id.select_car_plate_ctrl);
        // Preloads the dialog selector with the current value so editing starts from it; with
        // inputWay 0 that value comes from the inline selector.
        carNum.setInputValue(getInputValue());
        ((BaseHeaderDialog) mCurrentDialog).setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
            @Override
            public void dialogClickRight() {
                // Hides the keyboard before dismissing. The value is written next and then re-read
                // through getInputValue, so the listener gets what the row actually holds.
                ExiuCommonUtil.KeyBoard(inflate, false);
                dismissDialog();
                setInputValue(carNum.getInputValue());
                if (onEditFinishListener != null) {
                    onEditFinishListener.onEditFinish(getInputValue());
                }
            }
        });
        mCurrentDialog.setContentView(inflate);
        mCurrentDialog.show();
    }

    @Override
    public String getInputValue() {
        String inputValue = null;
        switch(inputWay) {
            case 0: {
                // Throws NullPointerException if buildCarNumView has not run, because
                // mSelectCarNumCtrl is still null.
                inputValue = mSelectCarNumCtrl.getInputValue();
                break;
            }
            case 1: {
                inputValue = super.getInputValue();
                break;
            }
            default: {
                inputValue = super.getInputValue();
                break;
            }
        }
        return inputValue;
    }

    @Override
    public void setInputValue(Object v) {
        // A non-String value throws ClassCastException when inputWay is 0. Every other inputWay
        // value is passed to the parent text input.
        switch(inputWay) {
            case 0: {
                mSelectCarNumCtrl.setInputValue((String) v);
                break;
            }
            case 1: {
                super.setInputValue(v);
                break;
            }
            default: {
                super.setInputValue(v);
                break;
            }
        }
    }
}
