/*
 * Hosts InsuranceImproveView and hands it what the launching screen stored under this class's
 * keys: owner name, car number, an optional solution model and the "use_cache" flag. When the view
 * is destroyed it asks the page view to save its temporary model.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.view.InsuranceImproveView;
import com.socks.library.KLog;

/**
 * 车险报价填写页面
 */

public class InsuranceImproveFragment extends BaseFragment {

    /**
     * Each key is the simple class name plus a suffix, e.g. "InsuranceImproveFragmentname".
     * CarInsuranceInfoFragment writes these keys.
     */
    public static final String NAME = InsuranceImproveFragment.class
            .getSimpleName() + "name";
    public static final String CARCODE = InsuranceImproveFragment.class
            .getSimpleName() + "carcode";
    public static final String MODEL = InsuranceImproveFragment.class
            .getSimpleName() + "model";
    private InsuranceImproveView pageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_improve, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pageView = (InsuranceImproveView) view.findViewById(R.id._view);
        // The page view is bound to this fragment before any values are set on it.
        pageView.initFragment(this);

        String carOwnerName = (String) get(NAME);
        String carNum = (String) get(CARCODE);
        // May be null. CarInsuranceInfoFragment stores null here.
        QuerySolutionViewModel model = (QuerySolutionViewModel) get(MODEL);

        // A missing "use_cache" counts as false.
        boolean use_cache = Boolean.TRUE.equals(get("use_cache"));

        pageView.setUseCache(use_cache);

        pageView.setQuerySolutionModel(model);
        pageView.setCarOwnerName(carOwnerName);
        pageView.setCarNumber(carNum);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.e("-----", "onDestroyView");
        // Runs after the superclass teardown, so the page view keeps its entered values when the
        // view is destroyed.
        pageView.saveTempModel();
    }
}
