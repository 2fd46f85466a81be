package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.util.FormatHelper;

import net.draberex.components.utils.ExiuDoubleWatcher;

/**
 * 修改顾问收费. The edited fees are sent back to OwnerExpMainEditFragment on the bus under TAG.
 */
public class OwnerExpMainEditFeeFragment extends BaseFragment {
    public static final String TAG = "OwnerExpMainEditFeeFragment";
    public static final String CONSULTANT_FEE = genkey(OwnerExpMainEditFeeFragment.class, "consultant_fee");

    private ConsultantAuthViewModel.FeeBean mFeeBean;
    private EditText mEachTimeEdt;
    private EditText mHourlyEdt;
    private EditText mDailyEdt;
    private EditText mMonthlyEdt;
    private TextView mTvPrompt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeeBean = (ConsultantAuthViewModel.FeeBean) get(CONSULTANT_FEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_exp_main_edit_fee, container, false);
        mEachTimeEdt = initEdit(view, R.id.consult_day_edt, mFeeBean == null ? 0 : mFeeBean.getEachTime());
        mHourlyEdt = initEdit(view, R.id.consult_month_edt, mFeeBean == null ? 0 : mFeeBean.getHourly());
        mDailyEdt = initEdit(view, R.id.consult_halfyear_edt, mFeeBean == null ? 0 : mFeeBean.getDaily());
        mMonthlyEdt = initEdit(view, R.id.consult_year_edt, mFeeBean == null ? 0 : mFeeBean.getMonthly());
        mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        return view;
    }

    /**
     * A fee of 0 leaves the field empty.
     */
    private EditText initEdit(View view, int id, double fee) {
        EditText editText = (EditText) view.findViewById(id);
        if (fee > 0) {
            editText.setText(FormatHelper.formatDoubleZeroOrTwo(fee));
        }
        editText.addTextChangedListener(new ExiuDoubleWatcher(editText, false));
        return editText;
    }

    @Override
    public void clickRight() {
        if (TextUtils.isEmpty(mEachTimeEdt.getText().toString()) && TextUtils.isEmpty(mHourlyEdt.getText().toString())
                && TextUtils.isEmpty(mDailyEdt.getText().toString()) && TextUtils.isEmpty(mMonthlyEdt.getText().toString())) {
            mTvPrompt.setVisibility(View.VISIBLE);
            return;
        }
        ConsultantAuthViewModel.FeeBean feeBean = new ConsultantAuthViewModel.FeeBean();
        feeBean.setEachTime(FormatHelper.parseDouble(mEachTimeEdt.getText().toString()));
        feeBean.setHourly(FormatHelper.parseDouble(mHourlyEdt.getText().toString()));
        feeBean.setDaily(FormatHelper.parseDouble(mDailyEdt.getText().toString()));
        feeBean.setMonthly(FormatHelper.parseDouble(mMonthlyEdt.getText().toString()));
        RxBus.getInstance().send(feeBean, TAG);
        popStack();
    }
}
