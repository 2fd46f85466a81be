package com.ixradex.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.GetAcrProductRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.ExiuMerGoodsDetailView;

/**
 * 商品详情 of the product put under "acrProductId"; the view is filled when the product arrives.
 */
public class MerGoodsDetailFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ExiuMerGoodsDetailView detailView = new ExiuMerGoodsDetailView(getActivity());
        detailView.setFragment(this);
        GetAcrProductRequest request = new GetAcrProductRequest();
        request.setAcrProductId((Integer) get("acrProductId"));
        ExiuNetWorkFactory.getInstance().acrProductGetContainFreight(request, new ExiuCallBack<AcrProductViewModel>() {
            @Override
            public void onSuccess(AcrProductViewModel result) {
                detailView.initView(result, R.layout.mer_acrstore_goodsdetail);
            }
        });
        return detailView;
    }
}
