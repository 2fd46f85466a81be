package com.ixradex.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.ExiuMerOrderDetailView;

import java.util.List;

/**
 * 确定订单 for the request put under "submitBuyCartRequest". The store's consignee address is
 * loaded first and copied into the request, so an address edited on MERHARVESADDRESS shows on
 * return.
 */
public class MerSureOrderFragment extends BaseFragment {
    private ExiuMerOrderDetailView orderView;
    private SubmitBuyCartRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderView = new ExiuMerOrderDetailView(getActivity());
        orderView.setFragment(this);
        request = (SubmitBuyCartRequest) get("submitBuyCartRequest");
        ExiuNetWorkFactory.getInstance().getStoreStoreConsigneeAddress(Const.getSTORE().getStoreId(),
                new ExiuCallBack<List<StoreConsigneeAddressViewModel>>() {
                    @Override
                    public void onSuccess(List<StoreConsigneeAddressViewModel> result) {
                        if (result != null && !result.isEmpty()) {
                            StoreConsigneeAddressViewModel address = result.get(0);
                            String area = address.getSltAreaName() == null ? "" : address.getSltAreaName();
                            request.setContact(address.getContact());
                            request.setPhone(address.getPhone());
                            // The area comes as "province,city,district"; the province prices the freight.
                            request.setProviceName(area.split(",")[0]);
                            request.setAddressAreaName(area.replace(",", "") + (address.getAddress() == null ? "" : address.getAddress()));
                        }
                        showOrder();
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        showOrder();
                    }
                });
        return orderView;
    }

    private void showOrder() {
        orderView.initView(request, R.layout.mer_acrstore_sureorder);
    }
}
