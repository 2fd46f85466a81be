package com.ixradex.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.ExiuMerStoreDetailView;

/**
 * 商家详情 of the accessory store put under "acrStoreId"; the view is filled when the store arrives.
 */
public class MerStoreDetailFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ExiuMerStoreDetailView detailView = new ExiuMerStoreDetailView(getActivity());
        detailView.setFragment(this);
        ExiuNetWorkFactory.getInstance().getAcrStore((Integer) get("acrStoreId"), new ExiuCallBack<AcrStoreViewModel>() {
            @Override
            public void onSuccess(AcrStoreViewModel result) {
                detailView.initView(result, R.layout.mer_acrstore_detail);
            }
        });
        return detailView;
    }
}
