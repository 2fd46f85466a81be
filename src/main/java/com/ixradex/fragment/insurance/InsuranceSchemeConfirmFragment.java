/*
 * Hosts an InsuranceConfirmSchemeView and hands it the solution model stored under
 * CONFIRM_SCHEME_MODEL; the view receives this fragment through initFragment before it receives
 * the data.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.view.insurance.InsuranceConfirmSchemeView;

public class InsuranceSchemeConfirmFragment extends BaseFragment {
    /**
     * Evaluates to "InsuranceSchemeConfirmFragmentmodel", which is the class's simple name plus
     * "model".
     */
    public final static String CONFIRM_SCHEME_MODEL = InsuranceSchemeConfirmFragment.class.getSimpleName() + "model";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_confirm_scheme, null);
        initView(view);
        return view;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        InsuranceConfirmSchemeView pagerView = (InsuranceConfirmSchemeView) view.findViewById(R.id.fragment_insurance_scheme_confirm_view);
        pagerView.initFragment(this);
        // The stored object is cast to InsuranceSolutionViewModel; a null value passes the cast
        // unchanged and reaches setDataModel as null.
        InsuranceSolutionViewModel insuranceSolutionmodel = (InsuranceSolutionViewModel) get(CONFIRM_SCHEME_MODEL);
        pagerView.setDataModel(insuranceSolutionmodel);
    }

}
