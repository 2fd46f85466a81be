package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.insurance.InsuranceSchemeView;

/**
 * 投保方案: the scheme form after ChooseVehicleTypeFragment. InsuranceSchemeView reads the solution
 * id put under "insurance_solutionid" through this fragment.
 */
public class InsuranceSchemeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_scheme, null);
        InsuranceSchemeView schemeView = (InsuranceSchemeView) view.findViewById(R.id.fragment_insurance_scheme_view);
        schemeView.initFragment(this);
        return view;
    }
}
