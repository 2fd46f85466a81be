/*
 * Renders only the first product of an order as a single inflated row, with store name, status,
 * price, total count, store rating and an optional review button. `initView` does all the work. It
 * clears earlier content, copies the order's products, binds the row and wires clicks that put
 * values into the host `BaseFragment` and launch store, product or review screens. It then
 * registers a local broadcast receiver. That receiver hides the review button when
 * `OWNER_USER_ORDER_LIST_REFRESH` arrives, and the attach and detach callbacks keep it registered
 * only while the view is in a window. The `IExiuControl` methods hold no order value; only the
 * validator is kept.
 */
package com.ixradex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.MerchantStorePackageDetailFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2;
import com.ixradex.fragment.owner.trip.OwnerSendReviewFragmentOld;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 只显示订单中的第一个商品
 */
public class OwnerUserOrderDetailFirstCtrl extends LinearLayout implements
	IExiuControl<OrderViewModel> {

    /**
     * Host fragment used for every navigation and for passing arguments through `put` before
     * `launch`; set on each `initView` call, even when the model turns out to be null.
     */
    private BaseFragment mBaseFragment;
    /**
     * Private copy of the order's product list, refilled on each `initView`; only index 0 is ever
     * read.
     */
    private List<OrderProductViewModel> mDetailList = new ArrayList<OrderProductViewModel>();
    /**
     * Kept as a field so the broadcast receiver can hide the button after the row is built.
     */
    private Button reviewBtn;
    /**
     * At most one receiver is held; `registerSendReviewed` and the window callbacks unregister it
     * before registering again.
     */
    private BroadcastReceiver mReceiver;
    private IValiator validator;

    public OwnerUserOrderDetailFirstCtrl(Context context) {
	super(context);
    }

    public OwnerUserOrderDetailFirstCtrl(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * Can be called again on the same control; each call rebuilds the row from scratch. A null
     * model or a null or empty product list leaves the control empty and registers no new
     * receiver.
     */
    public void initView(BaseFragment mBaseFragment, OrderViewModel mModel) {
	// Removes any row from a previous call, so repeated calls never stack rows.
	removeAllViews();
	this.mBaseFragment = mBaseFragment;
	if (mModel == null) {
	    return;
	}
	List<OrderProductViewModel> list = mModel.getProducts();
	if (list == null || list.isEmpty()) {
	    return;
	}

	mDetailList.clear();
	mDetailList.addAll(list);

	// Only the first product is shown. For an order with 3 products, the row shows products[0] and
	// the "共 3 件商品" total comes from `getAllProductCount`.
	final OrderProductViewModel orderModel = mDetailList.get(0);
	// 调用布局文件
	final View mChildView = LayoutInflater
		.from(getContext())
		.inflate(R.layout.view_owner_user_order_center_view_lv_item, null);
	LayoutParams layoutParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	// UI初始化
	// 商店名
	TextView mStoreName = (TextView) mChildView
		.findViewById(R.id.owner_order_store_name);
	// 商品图片
	ImageView mProductIv = (ImageView) mChildView
		.findViewById(R.id.owner_order_product_iv);
	// 商品状态
	final TextView mProductStatus = (TextView) mChildView
		.findViewById(R.id.owner_order_product_iv_status);
	// 商品名称
	TextView mProductName = (TextView) mChildView
		.findViewById(R.id.owner_order_product_name);
	// 商品价格
	final TextView mFinalPrice = (TextView) mChildView
		.findViewById(R.id.owner_order_final_price);
	// 合计
	final TextView mFinalNum = (TextView) mChildView
		.findViewById(R.id.owner_order_final_num);
	// 外层容器
	final LinearLayout mRootLayout = (LinearLayout) mChildView
		.findViewById(R.id.owner_order_root);
	// A tap on the row opens a detail page chosen by product type, after storing the product id
	// under "CarProductId". RealGoods opens the product detail, Package opens the package detail,
	// and any other non-empty type opens the service detail. An empty or null type does nothing.
	mRootLayout.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		
		final String type = orderModel.getProductType();
		if(!TextUtils.isEmpty(type)){
		    mBaseFragment.put("CarProductId",
			orderModel.getProductId());
		    if(type.equals(EnumProductType.RealGoods)){
			mBaseFragment.launch(true,
				OwnerStoreProductDetailFragment2.class);
		    }else if(type.equals(EnumProductType.Package)){
			mBaseFragment.launch(true,
				MerchantStorePackageDetailFragment.class);
		    }else{
			mBaseFragment.launch(true,
				OwnerStoreServiceDetailFragment2.class);
		    }
		
		}
	    }
	});
	// Start with the text for the order status; the reviewed check below may replace it.
	mProductStatus.setText(UIHelper.handleOrderStatus(mModel.getStatus()));

	mStoreName.setText(mModel.getStore().getStoreName());
	mStoreName.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The store id is read at click time from the captured model.
		mBaseFragment.put(OwnerStoreMainFragment2.StoreId, mModel
			.getStore().getStoreId());
		mBaseFragment.launch(true, OwnerStoreMainFragment2.class);

	    }
	});
	mProductName.setText(orderModel.getName());
	mFinalNum.setText("共 " + mModel.getAllProductCount() + " 件商品");
	mFinalPrice.setText("￥"
		+ FormatHelper.formatNotScientific(mModel.getFinalAmount()));

	RatingBarCtrl ratingBarCtrl = (RatingBarCtrl) mChildView
		.findViewById(R.id.store_rating_ctrl);
	// `setInputValue` receives the store score boxed as an `Integer`.
	ratingBarCtrl.initView(7);
	ratingBarCtrl.setInputValue(Integer.valueOf(mModel.getStore()
		.getScore()));

	reviewBtn = (Button) mChildView.findViewById(R.id.owner_order_review_btn);
	// A reviewed product with a product id overrides the status text set earlier, so the row shows
	// reviewed in place of the order state.
	if (mModel.getProducts().get(0).getProductId() != null
		&& mModel.getProducts().get(0).isReview()) {//如果是商品且已经评价，则显示已评价
	    mProductStatus.setText("已评价");
	}
	// 订单已完成且没有评价过，并且（1）是需要评价的订单类型 或者 （2）是服务&商品订单且是商品，才显示评价按钮
	if (mModel.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)
		&& (mModel.isNeedReviewOrderType
			|| (mModel.getOrderType().equals(
				EnumOrderType.ServiceOrProduct)
				&& mModel.getProducts().get(0).getProductId() != null))
		&& !mModel.getProducts().get(0).isReview()) {
	    // Example: a completed `ServiceOrProduct` order, not flagged `isNeedReviewOrderType`,
	    // whose first product has an id and is not reviewed, shows the button. The same order with
	    // a null product id hides it.
	    reviewBtn.setVisibility(View.VISIBLE);
	    reviewBtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // 评论
		    mBaseFragment.put("model_id", mModel.getProducts().get(0)
			    .getServiceOrderDetailId());
		    mBaseFragment.put(
			    "enumType",
			    EnumReviewType.OrderDetail);
		    mBaseFragment.put("source", "Owner_User_Order_Detail");
		    mBaseFragment.launch(true,
			    OwnerSendReviewFragmentOld.class);
		}
	    });
	} else {
	    reviewBtn.setVisibility(View.GONE);
	}

	// 请求图片
	requestImg(mProductIv, mModel, orderModel, mModel.getOrderType());
	// Full width and wrap-content height, so the row stretches across this `LinearLayout`.
	addView(mChildView, layoutParams);
	// Registered only after a successful bind, because the receiver touches `reviewBtn`.
	registerSendReviewed();
    }

    /**
     * 请求图片
     */
    private void requestImg(ImageView mProductIv, OrderViewModel mModel,
	    OrderProductViewModel orderModel, String string) {
	// Service-or-product orders, including the coupon variant, show the product's first picture.
	// All other types show the store's first picture, each with its own placeholder drawable.
	if (string.equals(EnumOrderType.ServiceOrProduct)
		|| string.equals(EnumOrderType.ServiceOrProductAsCoupon)) {
	    ImageViewHelper.displayImage(mProductIv, ImageViewHelper
		    .getFirstUrlFromPicStorages(orderModel.getProductPics()),
		    R.drawable.sp_unupload);
	} else {
	    ImageViewHelper.displayImage(mProductIv, ImageViewHelper
		    .getFirstUrlFromPicStorages(mModel.getStore().getStorePics()),
		    R.drawable.sj_unupload);
	}
    }

    @Override
    public OrderViewModel getInputValue() {
	return null;
    }

    @Override
    public void setInputValue(OrderViewModel value) {

    }

    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public void setValiator(IValiator iValiator) {
	this.validator = iValiator;
    }

    @Override
    public String validateCtrlInput() {
	// Returns null when no validator was set, which callers read as valid.
	return this.validator != null ? validator.validateInput() : null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener callBackOnself) {

    }

    /**
     * 注册广播，已评论
     */
    private void registerSendReviewed() {
	// Drops the receiver from an earlier `initView`, so each refresh broadcast is handled once.
	if (mReceiver != null) {
	    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
	}
	mReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		// `OWNER_USER_ORDER_LIST_REFRESH` is sent by `OwnerUserOrderDetailView` after a settle or
		// refund request succeeds. Only the button is hidden; the status text is left as it was.
		if (intent != null
			&& intent.getAction().equals(
				"OWNER_USER_ORDER_LIST_REFRESH")) {
		    reviewBtn.setVisibility(View.GONE);
		}
	    }
	};
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("OWNER_USER_ORDER_LIST_REFRESH");
	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
		.getInstance(getContext());
	localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Re-attaching after a detach registers the receiver again. It is unregistered first, so a
	// receiver already registered by `initView` is not added twice.
	if (mReceiver != null) {
	    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
	    localBroadcastManager.unregisterReceiver(mReceiver);
	    localBroadcastManager.registerReceiver(mReceiver, new IntentFilter("OWNER_USER_ORDER_LIST_REFRESH"));
	}
    }

    @Override
    protected void onDetachedFromWindow() {
	// Unregisters before the superclass detach so no broadcast reaches a detached view.
	if (mReceiver != null) {
	    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
	}
	super.onDetachedFromWindow();
    }

}
