/*
 * Collects up to four fee amounts for a consultant application and submits them. The
 * ConsultantAuthViewModel comes from the previous step under EXP_MODEL, and onCreateView must run
 * before clickRight because clickRight reads that model and the four edit texts it sets up. On
 * submit, the parsed fees go into a FeeBean, which is attached to the model and sent through
 * consultantApply. On success a completion dialog appears, and both of its exits finish the
 * hosting activity.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ExiuDoubleWatcher;

public class OwnerExpertApplyThreeFragment extends BaseFragment {

    /**
     * OwnerExpertApplyTwoFragment.next stores the filled view model under this key with put, and
     * onCreateView reads it back with get.
     */
    public static final String EXP_MODEL = "OwnerExpertApplyThreeFragmentExpModel";
    private EditText mConsultDayEdt;
    private EditText mConsultMonthEdt;
    private EditText mConsultHalfyearEdt;
    private EditText mConsultYearEdt;
    private TitleHeader mTopbar;
    private ConsultantAuthViewModel consultantAuthViewModel;
    /**
     * A new bean is made in each onCreateView, and clickRight fills it and attaches it to the view
     * model before sending.
     */
    private ConsultantAuthViewModel.FeeBean feeBean;
    private TextView mTvPrompt;

    @Override
    public void clickRight() {
        // The request goes ahead if any one of the four fields has text; only when all four are
        // empty is the prompt shown and nothing sent.
        if (TextUtils.isEmpty(mConsultDayEdt.getText().toString()) && TextUtils.isEmpty(mConsultMonthEdt.getText().toString())
                && TextUtils.isEmpty(mConsultYearEdt.getText().toString()) && TextUtils.isEmpty(mConsultHalfyearEdt.getText().toString()) ){
            mTvPrompt.setVisibility(View.VISIBLE);
            return;
        }
        // Each edit text feeds the setter written beside it: day to eachTime, month to hourly,
        // half-year to daily and year to monthly.
        feeBean.setEachTime(FormatHelper.parseDouble(mConsultDayEdt.getText().toString()));
        feeBean.setHourly(FormatHelper.parseDouble(mConsultMonthEdt.getText().toString()));
        feeBean.setDaily(FormatHelper.parseDouble(mConsultHalfyearEdt.getText().toString()));
        feeBean.setMonthly(FormatHelper.parseDouble(mConsultYearEdt.getText().toString()));
        consultantAuthViewModel.setFee(feeBean);
        // Only onSuccess is overridden here, so the completion dialog appears only after a
        // successful request.
        ExiuNetWorkFactory.getInstance().consultantApply(consultantAuthViewModel, new ExiuCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                final BaseHeaderDialog baseHeaderDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
                baseHeaderDialog.HeaderClickImpl(new Header.HeaderClickImpl() {
                    @Override
                    public void clickBack() {
                        // Back in the dialog header closes the whole hosting activity, not just
                        // the dialog.
                        getActivity().finish();
                    }
                });
                View inflate = UIHelper.inflate(R.layout.fragment_owner_expert_apply_three_finsh);
                baseHeaderDialog.setContentView(inflate);
                TextView tvBackGroup = (TextView) inflate.findViewById(R.id.tv_back_group);
                // Html.fromHtml turns the br tag into a line break and colours the trailing
                // font-tagged text as the link label.
                tvBackGroup.setText(Html.fromHtml("我们会快速审核，审核通过后<br>系统会及时给您发消息<font color='#f6711c'>回首页</font>"));
                tvBackGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Event code 1 with "ExpertPageMain" is sent on RxBus before the activity
                        // finishes, so a subscriber elsewhere can react as this screen closes.
                        RxBus.getInstance().send(1,"ExpertPageMain");
                        getActivity().finish();
                    }
                });
                baseHeaderDialog.show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_expert_apply_three, null);
        consultantAuthViewModel = (ConsultantAuthViewModel) get(EXP_MODEL);
        feeBean = new ConsultantAuthViewModel.FeeBean();
        mTopbar = (TitleHeader) view.findViewById(R.id.topbar);
        mConsultDayEdt = (EditText) view.findViewById(R.id.consult_day_edt);
        mConsultMonthEdt = (EditText) view.findViewById(R.id.consult_month_edt);
        mConsultHalfyearEdt = (EditText) view.findViewById(R.id.consult_halfyear_edt);
        mConsultYearEdt = (EditText) view.findViewById(R.id.consult_year_edt);
        mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        // Each of the four fields gets its own ExiuDoubleWatcher bound to that same field.
        mConsultDayEdt.addTextChangedListener(new ExiuDoubleWatcher(mConsultDayEdt,false));
        mConsultMonthEdt.addTextChangedListener(new ExiuDoubleWatcher(mConsultMonthEdt,false));
        mConsultHalfyearEdt.addTextChangedListener(new ExiuDoubleWatcher(mConsultHalfyearEdt,false));
        mConsultYearEdt.addTextChangedListener(new ExiuDoubleWatcher(mConsultYearEdt,false));
        return view;
    }
}
