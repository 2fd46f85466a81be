/*
 * Shows policy details by passing the object stored under INSURANCEORDERVIEWMODEL to a
 * PolicyMessageView.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.PolicyMessageView;

public class PolicyMessageDetailsFragment extends BaseFragment {
    /**
     * Key under which the order model to show is stored; its value is "InsuranceOrderViewModel".
     */
    public static final String INSURANCEORDERVIEWMODEL="InsuranceOrderViewModel";
    public static final String FROM_PAGE = "Insurance_from_page";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy_message, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        PolicyMessageView policyMessageView = (PolicyMessageView) view.findViewById(R.id.policymessageview);
        // The stored object is passed as get returns it, without a cast.
        policyMessageView.setDate(get(INSURANCEORDERVIEWMODEL));
    }
}
