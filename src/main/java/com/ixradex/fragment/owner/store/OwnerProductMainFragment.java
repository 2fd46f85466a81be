/*
 * Fetches a product by the id stored under ProductId and opens the matching detail screen: real
 * goods, packages, or a service for every other type. The id is passed on under CarProductId for
 * the opened fragment.
 */
package com.ixradex.fragment.owner.store;

import android.os.Bundle;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 按商品类型跳转到对应的详情页面
 */
public class OwnerProductMainFragment extends BaseFragment {

    /**
     * The key string is the class's simple name followed by _ProductId.
     */
    public static String ProductId = OwnerProductMainFragment.class.getSimpleName() + "_ProductId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value must be an Integer, or this cast fails.
        final Integer id = (Integer) get(ProductId);
        ExiuNetWorkFactory.getInstance().productGet(id, new ExiuCallBack<ProductViewModel>() {
            @Override
            public void onSuccess(ProductViewModel result) {
                put("CarProductId", id);
                if (EnumProductType.RealGoods.equals(result.getProductType())) {
                    launch(OwnerStoreProductDetailFragment2.class, false);
                } else if (EnumProductType.Package.equals(result.getProductType())) {
                    launch(MerchantStorePackageDetailFragment.class, false);
                } else {
                    launch(OwnerStoreServiceDetailFragment2.class, false);
                }
            }
        });
    }

}
