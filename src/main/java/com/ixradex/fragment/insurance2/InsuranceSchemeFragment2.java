/*
 * Passes the solution id and area code stored by ChooseVehicleTypeFragment2 to the
 * InsuranceSchemeView3 in the layout, reading both in onCreate before the view exists.
 */
package com.ixradex.fragment.insurance2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.insurance.InsuranceSchemeView3;

public class InsuranceSchemeFragment2 extends BaseFragment {
    private int solutionId;
    private String areaCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unboxing cast: an Integer must be stored under this key before this fragment is created,
        // or onCreate throws; the area code may be null.
        solutionId = (int) get("insurance_solutionid");
        areaCode = (String) get("insurance_areaode");
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_scheme2, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        InsuranceSchemeView3 pagerView = (InsuranceSchemeView3) view.findViewById(R.id.fragment_insurance_scheme_view);
        // The fragment is attached to the view before the area code and solution id are set.
        pagerView.initFragment(this);
        pagerView.setAreacode(areaCode);
        pagerView.setSolutionId(solutionId);
    }
}
