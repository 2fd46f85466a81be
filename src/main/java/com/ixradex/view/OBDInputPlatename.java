/*
 * Plate-number field: the EditText is made non-focusable so a tap opens a dialog whose
 * SelectCarPlateNewCtrl is prefilled from the current text. The dialog's right header action
 * checks the entered plate and, if it passes, copies it back into the field and closes the dialog.
 * setInputValue and getInputValue let callers preset or read the text directly.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.sdk.BaseHeaderDialog;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

public class OBDInputPlatename extends LinearLayout {

    private BaseHeaderDialog dialog;
    private EditText input;
    private SelectCarPlateNewCtrl carNum;

    public OBDInputPlatename(Context context) {
        this(context, null);
    }

    public OBDInputPlatename(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OBDInputPlatename(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
       View view = View.inflate(getContext(), R.layout.obd_input_platename, this);
      input = (EditText) view.findViewById(R.id.et_car_platename);
        // Without focus the keyboard does not open, so a tap reaches the click listener and the
        // dialog instead.
        input.setFocusable(false);
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCarnumDialog();
            }
        });

    }

    /**
     * Each tap builds a new dialog; it must be assigned before initTop runs, since initTop
     * attaches the confirm listener only when dialog is non-null.
     */
    private void showCarnumDialog() {
        dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_textctr_carnum, null);
        initTop(view);
        carNum = (SelectCarPlateNewCtrl) view.findViewById(R.id.select_car_plate_ctrl);
        carNum.setInputValue(input.getText().toString());
        dialog.setContentView(view);
        dialog.show();

    }

    private void initTop(View view) {
        TitleHeader mTop = (TitleHeader) view.findViewById(R.id.topbar);
        mTop.setTitle("车牌号");
        if (dialog != null) {
            dialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
                @Override
                public void dialogClickRight() {
                    // Ignores the first character of the value, so a value with nothing after that
                    // first character counts as empty and is rejected.
                    if (TextUtils.isEmpty(carNum.getInputValue().substring(1))) {
                        ToastUtil.showShort("没输入车牌号，请重新填写");
                        return;
                    }
                    // Rejects any plate shorter than seven characters in total; for example a
                    // six-character value fails and a seven-character value passes.
                    if (carNum.getInputValue().length() < 7) {
                        ToastUtil.showShort("请输入正确的车牌号");
                        return;
                    }

                    // 填入车牌号
                    input.setText(carNum.getInputValue());
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Sets the field text directly without opening the dialog or running the plate checks.
     */
    public void setInputValue(String number) {
        input.setText(number);
    }

    public String getInputValue() {
        return input.getText().toString();
    }
}
