/*
 * Confirms an insurance order before purchase. onCreateView first prepares the network instance,
 * the receiver and the view. bindData then fetches the pre-confirmed order for the stored solution
 * id, adds the user id and gift coupon ids, and binds the order to OrderConfirmView. After
 * binding, whether the fetch succeeded or failed, the consignee addresses are queried and the
 * default one is shown. While the fragment is resumed, a local broadcast with action
 * "default_address" replaces the shown address with the one it carries.
 */
package com.ixradex.fragment.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.view.OrderConfirmView;
import com.ixradex.view.insurance.InsuranceSchemeView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;

public class OrderConfirmFragment extends BaseFragment {
    private OrderConfirmView orderConfirmView;
    private IExiuNetWork instance;
    private int id;
    /**
     * Created in initView, which runs from onCreateView, so the receiver and intentFilter exist
     * before onResume registers them.
     */
    private MyBroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Overwritten with each address query result, which may be null.
     */
    private List<ConsigneeAddressViewModel> list = new ArrayList<>();
    /**
     * Keeps its value between queries, so a later query without a default item shows the previous
     * default, or null if none was ever found.
     */
    private ConsigneeAddressViewModel defaultAddress;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_confirm, container, false);
        initView(view);
        bindData();
        return view;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        instance = ExiuNetWorkFactory.getInstance();
        receiver = new MyBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("default_address");
        orderConfirmView = (OrderConfirmView) view.findViewById(R.id.order_confirm_view);
    }

    private void bindData() {
        // Reads the solution id stored under "insurance_solutionid" and the solution model stored
        // under InsuranceSchemeView's CONFIRM_SCHEME_MODEL key; the model is used only inside the
        // success callback.
        id = (int) get("insurance_solutionid");
        final InsuranceSolutionViewModel mInsuranceSolutionmodel = (InsuranceSolutionViewModel) get(InsuranceSchemeView.CONFIRM_SCHEME_MODEL);
        instance.getPreConfirmedOrder(id, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                InsuranceOrderViewModel insuranceOrderViewModel = (InsuranceOrderViewModel) result;
                insuranceOrderViewModel.setQuerySolutionId(id);
                insuranceOrderViewModel.setUserId(Const.getUSER().getUserId());
                List<Integer> ids = new ArrayList<>();
                // Each gift coupon of the chosen solution contributes its store coupon id, in list
                // order, so the order carries the same coupons as the solution.
                for (StoreCouponViewModel model : mInsuranceSolutionmodel.getGiftCoupons()) {
                    ids.add(model.getCouponStoreId());
                }
                insuranceOrderViewModel.setCouponStoreIds(ids);
                orderConfirmView.bindData(insuranceOrderViewModel, OrderConfirmFragment.this);
                // The address query starts only after the order is bound, so setAddress acts on a
                // view that already holds order data.
                getDefauitAddress();
            }

            @Override
            public void onFailure() {
                // On failure an empty InsuranceOrderViewModel is bound so the view still has a
                // model, and the address query still runs.
                orderConfirmView.bindData(new InsuranceOrderViewModel(), OrderConfirmFragment.this);
                getDefauitAddress();
            }
        });
    }

    //获取联系地址的方法
    private void getDefauitAddress() {
        instance.queryConsigneeAddress(new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                list = (List<ConsigneeAddressViewModel>) result;
                if (list != null) {
                    // Scans every item; if several are marked default, the last one wins.
                    for (int i = 0; i < list.size(); i++) {
                        ConsigneeAddressViewModel item = list.get(i);
                        if (item.getIsDefault()) {
                            defaultAddress = item;
                        }
                    }
                }
                // Runs even when no default was found, and then passes the earlier defaultAddress
                // value.
                orderConfirmView.setAddress(defaultAddress);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so address broadcasts are handled only
        // while the fragment is in the foreground; the two calls must stay paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "default_address" action is handled. The address is read from the
            // serializable extra "address" and shown as received.
            if (intent != null && intent.getAction().equals("default_address")) {
                ConsigneeAddressViewModel selectAddress = (ConsigneeAddressViewModel) intent.getSerializableExtra("address");
                orderConfirmView.setAddress(selectAddress);
            }
        }
    }
}
