/*
 * Shows one tab of the user's orders as a pull-to-refresh list, with each row summarising an order
 * by its store and first product. initView inflates the layout, wires row clicks to the order
 * detail screen and calls request with the tab position. request sets the empty-list text and
 * installs a loader that queries the current user's orders, filtered by a status string derived
 * from the tab. getCellView binds each order and reads mTab, set by request, to decide whether a
 * row offers a review button.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.trip.OwnerSendReviewFragmentOld;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerUserOrderCenterView extends LinearLayout {
    private BaseFragment mBaseFragment;
    private List<OrderViewModel> mList = new ArrayList<>();
    private ExiuPullToRefresh mListView;
    /**
     * Tab position last passed to request; getCellView uses it to decide whether review buttons
     * may appear.
     */
    private int mTab;
    private TextView textView;

    public OwnerUserOrderCenterView(Context context) {
        super(context);
    }

    public OwnerUserOrderCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before request or refresh, because the list and the empty-text view are
     * assigned here.
     */
    public void initView(BaseFragment baseFragment, int position) {
        mBaseFragment = baseFragment;
        View view = View.inflate(getContext(), R.layout.view_owner_user_order_lv, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.order_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setBlankView(UIHelper.getCollectEmpty("暂无订单"));
        textView = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_ematy);
        request(position);
    }

    public void refresh(List list) {
        mList.clear();
        mList.addAll(list);
        mListView.notifyAdapter();
    }

    public void request(int position) {
        mTab = position;
        // Only tabs 1, 2, 4 and 5 change the empty text; any other position leaves the text the
        // view already has.
        switch (mTab) {
            case 1:
                textView.setText("暂无订单");
                break;
            case 2:
                textView.setText("暂无待处理订单");
                break;
            case 4:
                textView.setText("暂无已完成订单");
                break;
            case 5:
                textView.setText("暂无已取消订单");
                break;
        }

        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryOrderRequest queryOrderRequest = new QueryOrderRequest();
                queryOrderRequest.setUserId(Const.getUSER().getUserId());
                // Here position is request's parameter, not getItemView's, so every page is
                // filtered by the tab chosen when the loader was installed; tab 1 maps to an empty
                // status string.
                queryOrderRequest.setStatus(changeInt2String(position));
                ExiuNetWorkFactory.getInstance().orderGetList(page, queryOrderRequest, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item index is the clicked position minus one, and the order id goes to the
            // detail fragment under the key orderId.
            OrderViewModel m = ((OrderViewModel) mListView.getItems().get(position - 1));
            mBaseFragment.put("orderId", m.getOrderId());
            mBaseFragment.launch(true, OwnerUserOrderDetailFragment.class);
        }
    };

    /**
     * Binds one order row, reusing the ViewHolder from the recycled view's tag. Each order is
     * assumed to carry at least one product, because the first product is read without a size
     * check.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),
                    R.layout.view_owner_user_order_center_view_lv_item, null);
            //店铺信息
            holder.storeName = (TextView) convertView.findViewById(R.id.owner_order_store_name);
            holder.storeRating = (RatingBarCtrl) convertView.findViewById(R.id.store_rating_ctrl);
            //首展示商品信息
            holder.firstIv = (ImageView) convertView.findViewById(R.id.owner_order_product_iv);
            holder.firstStatus = (TextView) convertView
                    .findViewById(R.id.owner_order_product_iv_status);
            holder.firstName = (TextView) convertView.findViewById(R.id.owner_order_product_name);
            //订单信息
            holder.finalNum = (TextView) convertView.findViewById(R.id.owner_order_final_num);
            holder.finalPrice = (TextView) convertView.findViewById(R.id.owner_order_final_price);
            //评价
            holder.reviewBtn = (Button) convertView.findViewById(R.id.owner_order_review_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderViewModel item = (OrderViewModel) object;
        //显示订单状态
        holder.firstStatus.setText(UIHelper.handleOrderStatus(item.getStatus()));
        // 显示店铺信息
        holder.storeName.setText(item.getStore().getStoreName());
        holder.storeRating.initView(7);
        holder.storeRating.setInputValue(item.getStore().getScore());
        // 显示第一件商品信息
        final OrderProductViewModel ovm = item.getProducts().get(0);
        holder.firstName.setText(ovm.getName());
        holder.finalNum.setText("共 " + item.getAllProductCount() + " 件商品，");
        holder.finalPrice.setText("￥" + FormatHelper.formatNotScientific(item.getFinalAmount()));
        // 显示评价状态
        if (item.getProducts().get(0).getProductId() != null
                && item.getProducts().get(0).isReview()) {
            holder.firstStatus.setText("已评价");
        }
        // 交易完成且未评价的服务商品订单显示评论按钮
        if ((mTab == 1 || mTab == 4)
                && item.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)
                && item.getOrderType().equals(EnumOrderType.ServiceOrProduct)
                && item.getProducts().get(0).getProductId() != null
                && !item.getProducts().get(0).isReview()) {
            holder.reviewBtn.setVisibility(VISIBLE);
            holder.reviewBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The review screen receives the first product's service order detail id and
                    // the OrderDetail review type, and source is put as null.
                    mBaseFragment.put("model_id", item.getProducts()
                            .get(0).getServiceOrderDetailId());
                    mBaseFragment.put("enumType", EnumReviewType.OrderDetail);
                    mBaseFragment.put("source", null);
                    mBaseFragment.launch(true, OwnerSendReviewFragmentOld.class);
                }
            });
        } else {
            holder.reviewBtn.setVisibility(GONE);
        }
        requestImg(holder, item, ovm, item.getOrderType());
        return convertView;
    }

    /**
     * 请求图片
     */
    private void requestImg(ViewHolder holder, OrderViewModel item, OrderProductViewModel oVM,
                            String orderType) {
        // Service-or-product orders, including the coupon variant, show the first product picture
        // with sp_unupload; every other order type shows the first store picture with sj_unupload.
        if (orderType.equals(EnumOrderType.ServiceOrProduct)
                || orderType.equals(EnumOrderType.ServiceOrProductAsCoupon)) {
            ImageViewHelper.displayImage(holder.firstIv, ImageViewHelper
                    .getFirstUrlFromPicStorages(oVM.getProductPics()), R.drawable.sp_unupload);
        } else {
            ImageViewHelper.displayImage(holder.firstIv, ImageViewHelper
                    .getFirstUrlFromPicStorages(item.getStore().getStorePics()), R.drawable.sj_unupload);
        }
    }

    /**
     * Maps a tab position to a status filter: 2 gives Pending, 4 gives the completed status and 5
     * the canceled status; every other position, including 1, gives an empty string.
     */
    private String changeInt2String(int position) {
        String s = "";
        switch (position) {
            case 2:
                s = "Pending";
                break;
            case 4:
                //已完成
                s = EnumOrderStatus.Seller_Complete_Order;
                break;
            case 5:
                s = EnumOrderStatus.Canceled_Order;
                break;
        }
        return s;
    }

    /**
     * Cache of one row's views, kept in that row's tag so recycled rows skip lookups.
     */
    class ViewHolder {
        TextView storeName;
        RatingBarCtrl storeRating;
        ImageView firstIv;
        TextView firstStatus;
        TextView firstName;
        TextView finalNum;
        TextView finalPrice;
        Button reviewBtn;
    }
}
