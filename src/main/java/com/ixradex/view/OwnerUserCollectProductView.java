/*
 * Shows the signed-in user's saved products in a pull-to-refresh list, opening a product's detail
 * page on tap and offering removal on long press. initView inflates the layout and wires the
 * listeners, then calls request, which supplies a paging source: it queries favourite products per
 * page and builds each row through getCellView. The delete path sends the chosen product id and,
 * after the server confirms, either empties the list or reloads it.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Product counterpart of the store favourites list, acting as its own long-click listener.
 */
public class OwnerUserCollectProductView extends RelativeLayout implements AdapterView.OnItemLongClickListener {

    /**
     * Assigned in initView; request, the click handlers and the delete callback all depend on it.
     */
    private ExiuPullToRefresh mListView;
    private BaseFragment mBaseFragment;

    public OwnerUserCollectProductView(Context context) {
        super(context);
    }

    public OwnerUserCollectProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list must be found and assigned before request runs, since request calls into it.
     */
    public void initView(BaseFragment fragment) {
        mBaseFragment = fragment;
        View view = View.inflate(getContext(), R.layout.view_owner_user_collect_product_lv, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.user_collect_product_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setBlankView(UIHelper.getCollectEmpty("小主，您还没有收藏任何商品哦!"));
        mListView.setOnItemLongClickListener(this);


        request();
    }

    /**
     * getData builds a query for the current user and location for each page; getItemView forwards
     * row building to getCellView.
     */
    public void request() {
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryFavoriteRequest req = new QueryFavoriteRequest();
                req.setUserId(Const.getUSER().getUserId());
                req.setUserLocation(GisPoint.ToGisPoint());
                ExiuNetWorkFactory.getInstance().favoriteQueryFavoriteProduct(page, req, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }


    /**
     * Reuses a recycled row through its ViewHolder tag, or inflates a new row and caches its child
     * views.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_owner_user_collect_product_lv_item, null);
            holder.productImg = (ImageView) convertView.findViewById(R.id.user_collect_product_item_img);
            holder.discount = (ImageView) convertView.findViewById(R.id.discountIcon);
            holder.productNameTv = (TextView) convertView.findViewById(R.id.user_collect_product_item_name);
            holder.priceTv = (TextView) convertView.findViewById(R.id.user_collect_product_item_price);
            holder.marketTv = (TextView) convertView.findViewById(R.id.user_collect_product_item_original_price);
            holder.ratingBarCtrl = (RatingBarCtrl) convertView.findViewById(R.id.user_collect_product_item_ratingbar);
            holder.salesvolumeTv = (TextView) convertView.findViewById(R.id.user_collect_product_item_salesvolume);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductViewModel item = (ProductViewModel) object;
        // Set both ways because a recycled row may still show the discount icon from a promoted
        // product.
        if (item.isPromotion()) {
            holder.discount.setVisibility(VISIBLE);
        } else {
            holder.discount.setVisibility(GONE);
        }
        holder.productNameTv.setText(item.getName());
        // The price is shown as the number's plain string form, while the market price below gets
        // a currency sign.
        holder.priceTv.setText(item.getPrice() + "");
        holder.ratingBarCtrl.initView(7);
        // Rating control is re-initialised before each rating is applied.
        holder.ratingBarCtrl.setInputValue(item.getRating());
        holder.salesvolumeTv.setText("已售" + item.getSalesVolume() + "件");
        // OR-ing keeps the paint's other flags and adds strike-through; repeating it on a recycled
        // row changes nothing.
        holder.marketTv.getPaint().setFlags(holder.marketTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketTv.setText("￥" + item.getMarketPrice());
        requestProductImg(holder.productImg, item);
        return convertView;
    }

    /**
     * Shows the first product picture from its picture storage, passing sp_unupload as the
     * helper's fallback image argument.
     */
    private void requestProductImg(ImageView imageView, ProductViewModel productViewModel) {
        ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(productViewModel.getProductPics()), R.drawable.sp_unupload);
    }

    class ViewHolder {
        ImageView productImg;
        ImageView discount;
        TextView productNameTv;
        TextView priceTv;
        TextView marketTv;
        RatingBarCtrl ratingBarCtrl;
        TextView salesvolumeTv;
    }

    /**
     * Opens product details, passing the id under the literal key "CarProductId" that the detail
     * fragment is expected to read.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position is one greater than the index into getItems(), so position 1 reads the
            // first product.
            ProductViewModel productViewModel = (ProductViewModel) mListView.getItems().get(position - 1);
            mBaseFragment.put("CarProductId", productViewModel.getProductId());
            mBaseFragment.launch(true, OwnerStoreProductDetailFragment2.class);

        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final Dialog mDialog = new Dialog(getContext(), com.ixradex.exiucarowner.R.style.dialogshowdata);
        View mMenuView = UIHelper.inflate(R.layout.dialog_select_delete);
        mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> list = new ArrayList<Integer>();
                // Same one-position offset as a tap, giving a one-element list of product ids.
                list.add(((ProductViewModel) mListView.getItems().get(position - 1)).getProductId());
                requestDeleteFavProduct(list);
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mMenuView.findViewById(com.ixradex.exiucarowner.R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(mMenuView);
        // Gravity is applied after show, moving the visible dialog to the screen bottom.
        mDialog.show();
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        return true;
    }

    /**
     * Removes the given product ids from the user's favourites; nothing changes locally unless the
     * server reports success.
     */
    private void requestDeleteFavProduct(final List<Integer> list) {

        FavoriteProductRequest req = new FavoriteProductRequest();
        req.setUserId(Const.getUSER().getUserId());
        req.setProductIds(list);
        ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteProduct(req, new ExiuCallBack() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showShort(getContext().getString(R.string.suc_delete));
                // If every loaded product was deleted, the list is cleared without another query;
                // otherwise it reloads from the server.
                if (list.size() == mListView.getItems().size()) {
                    mListView.clearAllItems();
                } else {
                    mListView.refresh();
                }
            }
        });
    }

}
