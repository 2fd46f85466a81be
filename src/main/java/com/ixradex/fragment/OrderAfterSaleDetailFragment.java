package com.ixradex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.view.OrderAfterSaleDetailView;

/**
 * 售后详情，订单取自数据池 key "model"
 */
public class OrderAfterSaleDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OrderAfterSaleDetailView view = new OrderAfterSaleDetailView(activity);
        view.setFragment(this);
        view.initView((AcrOrderDetailViewModel) get("model"), R.layout.fragment_order_aftersale_detail);
        return view;
    }
}
