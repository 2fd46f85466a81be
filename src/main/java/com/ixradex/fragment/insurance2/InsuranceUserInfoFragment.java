/*
 * Hosts InsuranceUserInfoImproveView as its whole content and passes it the city text, a query
 * model and the cache flag read through get. When its view is destroyed, the page view saves a
 * temporary model.
 */
package com.ixradex.fragment.insurance2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.temp.InsuranceUserInfoImproveView;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.socks.library.KLog;

public class InsuranceUserInfoFragment extends BaseFragment {
    public static final String MODEL = "InsuranceUserInfoFragmentmodel";
    /**
     * Holds the city text stored by CarInsuranceInfoFragment2, which also stores MODEL as null.
     */
    public static final String CITY = "InsuranceUserInfoFragmentname";
    private InsuranceUserInfoImproveView pageView;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        pageView = new InsuranceUserInfoImproveView(getContext());
        pageView.initFragment(this);
        // The value under CITY is what setCity receives below.
        String carOwnerName = (String) get(InsuranceUserInfoFragment.CITY);
        QuerySolutionViewModel model = (QuerySolutionViewModel) get(InsuranceUserInfoFragment.MODEL);
        // Whatever is stored under "use_cache" is passed on; a missing value counts as false.
        pageView.setUseCache(Boolean.TRUE.equals(get("use_cache")));
        pageView.setQuerySolutionModel(model);
        pageView.setCity(carOwnerName);
        return pageView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        KLog.e("-----","onDestroyView");
        // Lets the page view store what was entered whenever this fragment's view goes away.
        pageView.saveTempModel();
    }
}
