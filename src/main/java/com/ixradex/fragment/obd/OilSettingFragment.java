/*
 * Lets the user pick an oil grade and enter a per-unit oil fee, both saved as strings under the
 * keys "oiltype" and "oilfee" in the SPHelper instance for the current user's name. onViewCreated
 * loads the saved fee, or a default, before initView fills the fee box and the grade label, and
 * initListener then wires the grade picker and the save button to onClick. A successful save sets
 * isSave; until then, both the toolbar back and the system back ask for confirmation before
 * popping the stack.
 */
package com.ixradex.fragment.obd;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.util.OBDUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.ToastUtil;

public class OilSettingFragment extends BasicFragment implements View.OnClickListener {
    private TextView tvOilType;
    private EditText etOilFee;
    private Button btn_save;
    private Double oilFee;
    /**
     * Starts false and is set true only by a save that passes every check in onClick; nothing
     * resets it.
     */
    private Boolean isSave = false;

    @Override
    protected int getViewId() {
        return R.layout.fragment_oil_setting;
    }

    @Override
    public void clickBack() {
        if (isSave == false) {
            RepickDialog dialog = new RepickDialog(activity);
            dialog.showThree("您还没有保存设置，是否要退出？", "是", "否", new RepickDialog.RepickClickButtonListener() {
                @Override
                public void clickLeftButton() {

                }

                @Override
                public void clickRightButton() {
                    popStack();
                }
            });
        } else {
            popStack();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isSave == false) {

            DialogUtil.showDialog(activity, "您还没有保存设置，是否要退出？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popStack();
                }
            });

        } else {
            popStack();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or empty stored value falls back to 1.00, which String.valueOf later shows as
        // "1.0" in the fee box.
        if (SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee") != null
                && !"".equals(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee"))
                ) {
            oilFee = Double.valueOf(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee"));
        } else {
            oilFee = 1.00;
        }

        initView();
        initListener();
    }

    /**
     * Maps text that is not a number to 0, so the save check below reports it as not greater than
     * zero; for example "abc" gives 0 and "12.5" gives 12.5.
     */
    private double parseFee(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initListener() {
        tvOilType.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    private void initView() {
        tvOilType = getView(R.id.tv_oil_type);
        etOilFee = getView(R.id.et_oilfee);
        btn_save = getView(R.id.btn_save);
        // Must run after onViewCreated has set oilFee, since oilFee starts out null.
        etOilFee.setText(String.valueOf(oilFee));
        tvOilType.setText(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oiltype"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oil_type:
                // The dialog writes the chosen grade into tvOilType, and the save branch reads it
                // back from there.
                OBDUtil.getInstance().showSelectOilTypeDialog(tvOilType, activity);
                break;
            case R.id.btn_save:
                // Checks run in order: empty text, then a fee that is zero, negative or
                // unparsable, then a missing grade; only the first failure is shown.
                if (etOilFee.getText().toString().trim() == null || "".equals(etOilFee.getText().toString().trim())
                        ) {
                    ToastUtil.showShort("油费不能为空");
                } else if (parseFee(etOilFee.getText().toString().trim()) <= 0) {
                    ToastUtil.showShort("油费必须大于0");
                } else if (TextUtils.isEmpty(tvOilType.getText().toString())) {
                    ToastUtil.showShort("请选择油号！");
                } else {
                    // Both values are stored trimmed, and the fee is kept as the entered text, so
                    // onViewCreated can parse it back with Double.valueOf next time.
                    SPHelper.getInstance(Const.getUSER().getUserName())
                            .putString("oiltype", tvOilType.getText().toString().trim());
                    SPHelper.getInstance(Const.getUSER().getUserName())
                            .putString("oilfee", etOilFee.getText().toString().trim());
                    isSave = true;
                    ToastUtil.showShort("保存成功");
                }
                break;
        }
    }
}
