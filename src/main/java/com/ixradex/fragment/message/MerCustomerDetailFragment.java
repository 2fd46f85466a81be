/*
 * Shows one store customer's details: the fragment's root view is a MerCustomerDetailView filled
 * from the StoreCustomerViewModel stored under "storeCustomerViewModel" and laid out with
 * mer_customer_detail, and the view receives this fragment as its host.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.view.MerCustomerDetailView;

public class MerCustomerDetailFragment  extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        MerCustomerDetailView customerDetailView=new MerCustomerDetailView(BaseActivity.getActivity());

        // The stored value must be a StoreCustomerViewModel, or the cast throws
        // ClassCastException.
        StoreCustomerViewModel customerViewModel= (StoreCustomerViewModel) get("storeCustomerViewModel");

        customerDetailView.initView(customerViewModel,R.layout.mer_customer_detail);
        customerDetailView.setFragment(this);

        return customerDetailView;
    }


}
