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
import com.ixradex.view.ExiuMerAddressEditView;

import java.util.List;

/**
 * 收货地址: edits the store's consignee address (a new one when the store has none) for the order
 * request put under "buyCartRequest".
 */
public class MerHarvestAddressFragment extends BaseFragment {
    private ExiuMerAddressEditView addressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        addressView = new ExiuMerAddressEditView(getActivity());
        addressView.setFragment(this, (SubmitBuyCartRequest) get("buyCartRequest"));
        ExiuNetWorkFactory.getInstance().getStoreStoreConsigneeAddress(Const.getSTORE().getStoreId(),
                new ExiuCallBack<List<StoreConsigneeAddressViewModel>>() {
                    @Override
                    public void onSuccess(List<StoreConsigneeAddressViewModel> result) {
                        showAddress(result != null && !result.isEmpty() ? result.get(0) : new StoreConsigneeAddressViewModel());
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        showAddress(new StoreConsigneeAddressViewModel());
                    }
                });
        return addressView;
    }

    private void showAddress(StoreConsigneeAddressViewModel address) {
        addressView.initView(address, R.layout.mer_acrstore_address);
    }
}
