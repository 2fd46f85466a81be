/*
 * Shows one store's products as a paged pull-to-refresh list and opens a product's detail screen
 * when a row is tapped. initView reads the store id from the fragment's shared values. The list's
 * getData callback then loads each page through the network factory, using one request object that
 * lives as long as the fragment. getProductItemView builds each row and reuses recycled views
 * through a ViewHodler kept in the view's tag. Tapping a row stores the product id under
 * acrProductId before launching the detail fragment.
 */
package com.ixradex.fragment.purchase;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.QueryProductRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

/*
 * 商家模块  商品列表
 */
public class MerListGoodsFragment extends BaseFragment {
    /**
     * Every page load reuses this one request, so any filter set on it carries over into later
     * refreshes and next-page queries.
     */
    QueryProductRequest queryProductRequest = new QueryProductRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mer_acrstore_goodslist, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.topheader);
        final ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.mergoods_listview);
        // The store id is read once, when the view is built, so every later page request uses that
        // same value.
        final Integer storeId = (Integer) get("acrStoreId");
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // The store id is set again before each query, so page loads always carry the
                // current store id even though the request object is shared.
                queryProductRequest.setAcrStoreId(storeId);
                ExiuNetWorkFactory.getInstance().queryAcrProduct(page, queryProductRequest, exiuCallBack, null);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
                return getProductItemView(convertView, item);
            }
        });
        // The listener is an instance field, so it is assigned at construction and is already
        // non-null when the header receives it here.
        header.initView("商品列表", "添加", 0, clickListener, getResources().getColor(R.color._5fbe2e), null);
        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before indexing the loaded items, so
                // position 1 picks the first product.
                put("acrProductId", ((AcrProductViewModel) exiuPullToRefresh.getItems().get(position - 1)).getAcrProductId());
                launch(true, FragmentEnum.MERGOODSDETAIL);
            }
        });
    }

    private View getProductItemView(View contenView, Object item) {
        AcrProductViewModel acrProductViewModel = (AcrProductViewModel) item;
        ViewHodler hodler = null;
        // A null convertView means the list has no recycled row to offer, so the layout is
        // inflated and its child views are cached in a new holder. Otherwise the holder is taken
        // back from the tag.
        if (null == contenView) {
            hodler = new ViewHodler();
            contenView = LayoutInflater.from(getActivity()).inflate(R.layout.exiu_product_item, null);
            hodler.priceTextView = (TextView) contenView.findViewById(R.id.txnewprice);
            hodler.marckTextView = (TextView) contenView.findViewById(R.id.txoldprice);
            hodler.nameTextView = (TextView) contenView.findViewById(R.id.textViewname);
            hodler.goodsImageView = (ImageView) contenView.findViewById(R.id.imageViewgoods);
            contenView.setTag(hodler);
        } else {
            hodler = (ViewHodler) contenView.getTag();
        }
        hodler.nameTextView.setText(acrProductViewModel.getName());
        // setFlags replaces every paint flag with strike-through plus anti-aliasing, and this runs
        // on each bind, so a recycled row always shows the market price struck out.
        hodler.marckTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        hodler.marckTextView.setText(new StringBuilder().append(getResources().getString(R.string.money)).append(acrProductViewModel.getMarketPrice()).toString());
        hodler.priceTextView.setText(new StringBuilder().append(getResources().getString(R.string.money)).append(acrProductViewModel.getPrice()).toString());
        final ViewHodler callbackHolder = hodler;
        ExiuCallBack callback = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                Bitmap bm = (Bitmap) result;
                callbackHolder.goodsImageView.setImageBitmap(bm);
            }
        };
        // When pictures exist, only the first picture's URL is shown, with the same placeholder
        // drawable in both branches.
        if (acrProductViewModel.getProductPics() != null && acrProductViewModel.getProductPics().size() > 0)
            ImageViewHelper.displayImage(hodler.goodsImageView,ImageViewHelper.getFirstUrlFromPicStorages(acrProductViewModel.getProductPics()),Integer.valueOf(R.drawable.sp_unupload));
        else
            // An empty address shows the fallback and cancels a load still running for the row's
            // previous product.
            ImageViewHelper.displayImage(hodler.goodsImageView, null, Integer.valueOf(R.drawable.sp_unupload));
        return contenView;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the back view's id is handled. A click from any other view falls through the
            // switch with no effect.
            switch (id) {
                case R.id.id_backView:
                    popStack();
                    break;
            }

        }
    };

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHodler {
        private TextView nameTextView;
        private TextView priceTextView;
        private TextView marckTextView;
        private ImageView goodsImageView;
    }
}
