/*
 * Shows the current owner's orders for one status tab in a pull-to-refresh list and opens order
 * detail or review screens from its rows. Loading goes through loadData, which calls request with
 * the tab in mType; request gives the list a data source that queries orders by user id and a
 * status string from changeInt2String, plus a row builder, getCellView. mType is first taken from
 * the "type" argument set by newInstance and can later be replaced by an RxBus "owner_order"
 * event. That event and a local "OWNER_USER_ORDER_LIST_REFRESH" broadcast both call
 * preLoadData(true). The root view is kept across view recreation, and the broadcast receiver
 * lives until onDestroy.
 */
package com.ixradex.fragment;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.LazyFragment;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.RatingBarCtrl;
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
import com.socks.library.KLog;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OrderFragment extends LazyFragment {
    /**
     * Tab codes are the values carried in the "type" argument and in owner_order events; 3 is not
     * one of them.
     */
    public static final int TAB_ALL = 1;
    public static final int TAB_PENGDING = 2;
    public static final int TAB_FINISHED = 4;
    public static final int TAB_CANCELED = 5;
    /**
     * Kept across onCreateView calls so a recreated view reuses the same inflated layout.
     */
    private View rootView;
    /**
     * The empty-state label whose text request sets per tab.
     */
    private TextView textView;
    private int mType = TAB_ALL;
    private ExiuPullToRefresh mListView;
    private BroadcastReceiver mReceiver;


    /** fragment 实例化 */
    public static OrderFragment newInstance(int type) {
        KLog.e("OrderFragment", "newInstance , type = " + type);
        OrderFragment fragment = new OrderFragment();
        // The tab goes into the arguments; onActivityCreated copies it into mType.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KLog.e("OrderFragment", "onCreateView, type = " + mType + " ,isLoadData = " + isLoadData);
        // On a repeat call the kept root view is detached from its old parent first, since a view
        // can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
        }

        // initView still runs every time, re-finding the list and building a fresh empty view on
        // the reused layout.
        initView();
        // Subscribes on each view creation; each subscription is bound to the fragment lifecycle.
        receiveBus();
        registerRefrshTab();
        return rootView;
    }

    private void initView() {
        mListView = (ExiuPullToRefresh) rootView.findViewById(R.id.order_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        View emptyView = UIHelper.getCollectEmpty("暂无订单");
        mListView.setBlankView(emptyView);
        // tv_ematy is looked up on the empty view just built, through the car-owner R class.
        textView = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_ematy);
    }

    public void request(final int tab) {
        // Does nothing until initView has found the list and label, so calls made before
        // onCreateView are dropped.
        if (textView == null || mListView == null) return;
        mType = tab;
        // An unknown tab value leaves the label unchanged but still configures the list.
        switch (tab){
            case TAB_ALL:
                textView.setText("暂无订单");
                break;
            case TAB_PENGDING:
                textView.setText("暂无待处理订单");
                break;
            case TAB_FINISHED:
                textView.setText("暂无已完成订单");
                break;
            case TAB_CANCELED:
                textView.setText("暂无已取消订单");
                break;
        }
        // The listener captures tab, so every page fetched for this list uses the tab passed here
        // even if mType changes later.
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryOrderRequest request = new QueryOrderRequest();
                request.setUserId(Const.getUSER().getUserId());
                // Status filter: TAB_FINISHED gives Seller_Complete_Order, while TAB_ALL gives an
                // empty string.
                request.setStatus(changeInt2String(tab));
                ExiuNetWorkFactory.getInstance().orderGetList(page,request,exiuCallBack);
            }

            @Override
            public View getItemView(final int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position,convertView,parent,object);
            }
        });

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are taken as one ahead of item indices, so position 1 maps to the
            // first item.
            OrderViewModel model = (OrderViewModel) mListView.getItems().get(position - 1);
            put("orderId", model.getOrderId());
            launch(true, OwnerUserOrderDetailFragment.class);
        }
    };

    private View getCellView(final int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder on the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_owner_user_order_center_view_lv_item, null);
            holder.storeName = (TextView) convertView.findViewById(R.id.owner_order_store_name);
            holder.storeRating = (RatingBarCtrl) convertView.findViewById(R.id.store_rating_ctrl);
            holder.firstIv = (ImageView) convertView.findViewById(R.id.owner_order_product_iv);
            holder.firstStatus = (TextView) convertView.findViewById(R.id.owner_order_product_iv_status);
            holder.firstName = (TextView) convertView.findViewById(R.id.owner_order_product_name);
            holder.finalNum = (TextView) convertView.findViewById(R.id.owner_order_final_num);
            holder.finalPrice = (TextView) convertView.findViewById(R.id.owner_order_final_price);
            holder.reviewBtn = (Button) convertView.findViewById(R.id.owner_order_review_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object must be an OrderViewModel with at least one product, because products.get(0) is
        // read unguarded below.
        final OrderViewModel item = (OrderViewModel) object;
        holder.firstStatus.setText(UIHelper.handleOrderStatus(item.getStatus()));
        holder.storeName.setText(item.getStore().getStoreName());
        holder.storeRating.initView(7);
        holder.storeRating.setInputValue(Integer.valueOf(item.getStore().getScore()));

        final OrderProductViewModel firstModel = item.getProducts().get(0);
        holder.firstName.setText(firstModel.getName());
        holder.finalNum.setText("共 " + item.getAllProductCount() + " 件商品，");
        holder.finalPrice.setText("￥" + FormatHelper.formatNotScientific(item.getFinalAmount()));
        // A reviewed first product replaces the status text set above with 已评价.
        if (item.getProducts().get(0).isReview()) {
            holder.firstStatus.setText("已评价");
        }

        // The review button shows only when the status is Seller_Complete_Order, the first product
        // is not reviewed, and either isNeedReviewOrderType is true or the tab is ALL or FINISHED
        // with a ServiceOrProduct order whose first product id is set. E.g. a completed
        // ServiceOrProduct order on TAB_PENDING with isNeedReviewOrderType false keeps it hidden.
        if (((!item.isNeedReviewOrderType) &&
                !((mType == TAB_ALL || mType == TAB_FINISHED)
                        && item.getOrderType().equals(EnumOrderType.ServiceOrProduct)
                        && (item.getProducts().get(0).getProductId() != null)))
                || !item.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)
                || item.getProducts().get(0).isReview()) {
            holder.reviewBtn.setVisibility(View.GONE); // 不是需要评价的订单
        } else {
            holder.reviewBtn.setVisibility(View.VISIBLE);
            // The listener is set on every bind, so a recycled visible button always acts on this
            // row's order.
            holder.reviewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("model_id", item.getProducts().get(0).getServiceOrderDetailId());
                    put("enumType", EnumReviewType.OrderDetail);
                    put("source", null);
                    launch(true, OwnerSendReviewFragmentOld.class);
                }
            });
        }

        requestImg(holder, item, firstModel, item.getOrderType());
        return convertView;
    }

    private void requestImg(ViewHolder holder, OrderViewModel orderViewModel, OrderProductViewModel firstModel, String type) {
        // Product orders (ServiceOrProduct or its coupon variant) show the first product's first
        // picture; any other type shows the store's first picture, each with its own placeholder.
        if (type.equals(EnumOrderType.ServiceOrProduct)
                || type.equals(EnumOrderType.ServiceOrProductAsCoupon)) {
            ImageViewHelper.displayImage(holder.firstIv, ImageViewHelper.getFirstUrlFromPicStorages(firstModel.getProductPics()), R.drawable.sp_unupload);
        } else {
            ImageViewHelper.displayImage(holder.firstIv, ImageViewHelper.getFirstUrlFromPicStorages(orderViewModel.getStore().getStorePics()), R.drawable.sj_unupload);
        }
    }

    /**
     * Caches row subviews so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView storeName;// 商家名称
        RatingBarCtrl storeRating;// 评价等级
        ImageView firstIv;// 第一件商品图片
        TextView firstStatus;// 第一件商品状态
        TextView firstName;// 第一件商品名称
        TextView finalNum; // 商品数量
        TextView finalPrice;// 商品总价
        Button reviewBtn;// 订单评价按钮
    }


    /**
     * TAB切换数据过滤
     *
     * @param tab
     * @return
     */
    private String changeInt2String(int tab) {
        // An empty status is returned for TAB_ALL and for any unknown tab; only the pending,
        // finished and canceled tabs set a filter.
        String status = "";
        switch (tab) {
            case TAB_ALL:
                break;
            case TAB_PENGDING:
                // Pending is a literal here, while the other two statuses come from
                // EnumOrderStatus.
                status = "Pending";
                break;
            case TAB_FINISHED:
                status = EnumOrderStatus.Seller_Complete_Order;
                break;
            case TAB_CANCELED:
                status = EnumOrderStatus.Canceled_Order;
                break;
            default:
                break;
        }
        return status;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The tab argument is copied into mType before super.onActivityCreated runs. onCreateView
        // comes earlier in the lifecycle, so on first creation its log still shows the previous
        // mType.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when no type was stored, and 0 matches no tab.
            mType = bundle.getInt("type");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        KLog.e("OrderFragment loadData ", mType + " 加载数据");
        // Loads with whatever tab mType holds now, which a bus event may have replaced.
        request(mType);
    }

    /**
     * 第一次，数据不加载，设置为true,加载数据
     */
    private void receiveBus() {
        // Each owner_order value replaces mType and forces preLoadData(true), so the list switches
        // tab and reloads.
        RxBus.getInstance().toObservable(Integer.class, "owner_order").compose(this.<Integer>bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                KLog.e("---- onReceive -> owner_order", " data = " + data);
                mType = data;
                preLoadData(true);
            }
        });
    }

    private void registerRefrshTab() {
        // Registers only once per instance even though onCreateView runs again; the same receiver
        // stays registered until onDestroy.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the refresh action forces a reload; any other intent is ignored.
                if (intent != null && intent.getAction().equals("OWNER_USER_ORDER_LIST_REFRESH")) {
                    preLoadData(true);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_USER_ORDER_LIST_REFRESH");
        // Registers with the LocalBroadcastManager looked up from BaseMainActivity's activity, and
        // onDestroy unregisters through the same lookup.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onCreateView ran, hence the null check.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        }
    }

}
