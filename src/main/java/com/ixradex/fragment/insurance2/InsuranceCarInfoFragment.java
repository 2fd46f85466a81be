/*
 * Hosts InsuranceCarInfoImproveView as its whole content and feeds it a query model, a plate
 * number and a cache flag read through get. When its view is torn down, it asks the page view to
 * save its temporary model.
 */
package com.ixradex.fragment.insurance2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.temp.InsuranceCarInfoImproveView;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.socks.library.KLog;

public class InsuranceCarInfoFragment extends BaseFragment {
    /**
     * Keys shared with other fragments' put calls; CarInsuranceInfoFragment2 writes CARCODE and
     * ISNOBRAND.
     */
    public static final String MODEL   = "InsuranceCarInfoFragmentmodel";
    public static final String CARCODE = "InsuranceCarInfoFragmentcarcode";
    public static final String ISNOBRAND = "InsuranceCarInfoFragmentNoBrand";
    private InsuranceCarInfoImproveView pageView;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        pageView = new InsuranceCarInfoImproveView(getContext());
        // The fragment is attached to the page view before any of the setters below are called.
        pageView.initFragment(this);
        QuerySolutionViewModel model = (QuerySolutionViewModel) get(MODEL);
        String carNum = (String) get(CARCODE);
        // Whatever is stored under "use_cache" is passed on; a missing value counts as false.
        pageView.setUseCache(Boolean.TRUE.equals(get("use_cache")));
        pageView.setQuerySolutionModel(model);
        pageView.setCarNumber(carNum);
        return pageView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        KLog.e("-----","onDestroyView");
        // Lets the page view store what was entered whenever this fragment's view goes away.
        pageView.saveTempModel();
    }
}
