package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.MerTransactionRecordView;

/**
 * 交易记录: completed orders of the customer whose user id was put under "customerId".
 */
public class MerTransactionRecordFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MerTransactionRecordView recordView = new MerTransactionRecordView(getActivity());
        recordView.initView((Integer) get("customerId"));
        return recordView;
    }
}
