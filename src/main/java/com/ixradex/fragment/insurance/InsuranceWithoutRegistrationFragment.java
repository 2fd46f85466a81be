/*
 * Shows the form for a new car without registration by hosting InsuranceNewCarWhitoutRegView.
 * onCreateView finds that view and gives it this fragment, then feeds it the cache flag, query
 * model and owner name read from stored values. When the view hierarchy is torn down, the view is
 * asked to save its temporary model.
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
import com.ixradex.view.insurance.InsuranceNewCarWhitoutRegView;
import com.socks.library.KLog;

public class InsuranceWithoutRegistrationFragment extends BaseFragment {
    /**
     * NAME and MODEL evaluate to the simple class name followed by "name" and "model".
     */
    public final static String NAME = InsuranceWithoutRegistrationFragment.class.getSimpleName() + "name";
    public final static String MODEL = InsuranceWithoutRegistrationFragment.class.getSimpleName() + "model";
    private InsuranceNewCarWhitoutRegView mNewCarNoRegView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_newcar_no_reg, container, false);
        mNewCarNoRegView = (InsuranceNewCarWhitoutRegView) view.findViewById(R.id.insurance_newcar_noReg_view);
        mNewCarNoRegView.initFragment(this);
        initView();
        return view;
    }
    private void initView() {
        String name = (String) get(NAME);
        QuerySolutionViewModel model = (QuerySolutionViewModel) get(MODEL);
        // Boolean.TRUE.equals yields false for a missing, null or non-Boolean "use_cache" value,
        // so caching is enabled only when true was stored.
        mNewCarNoRegView.setUseCache(Boolean.TRUE.equals(get("use_cache")));
        mNewCarNoRegView.setQuerySolutionModel(model);
        mNewCarNoRegView.setCarOwnerName(name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.e("-----", "onDestroyView");
        // mNewCarNoRegView is assigned in onCreateView, so this call depends on onCreateView
        // having completed before the view is destroyed.
        mNewCarNoRegView.saveTempModel();
    }
}
