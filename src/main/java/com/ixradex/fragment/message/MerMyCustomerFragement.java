/*
 * Builds its whole content from a MerMyCustomerView rather than a layout file: the view is created
 * on the activity, initialized, given this fragment, and returned as the root view.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.MerMyCustomerView;

public class MerMyCustomerFragement extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MerMyCustomerView merMyCustomerView=new MerMyCustomerView(getActivity());
        merMyCustomerView.initView();
        merMyCustomerView.setFragment(this);
        return merMyCustomerView;
    }
}
