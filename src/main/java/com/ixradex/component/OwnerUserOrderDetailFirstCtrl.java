/*
 * Displays one order as a single summary row built from its first product: store name, status
 * text, product name and image, item count, total amount and store rating, plus a review button
 * when the order qualifies. initView rebuilds the row on each call and stores the fragment used
 * for navigation. It also registers a local broadcast receiver that hides the review button when
 * an OWNER_USER_ORDER_LIST_REFRESH broadcast arrives. Taps on the row and on the review button
 * pass parameters through the fragment's put and then launch another fragment. The receiver is
 * unregistered on detach and registered again on attach.
 */
package com.ixradex.component;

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
import net.draberex.components.validator.IValiator;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.BaseFragment.FragmentEnum;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.util.DisplayUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerUserOrderDetailFirstCtrl extends LinearLayout implements IExiuControl<OrderViewModel> {

	private BaseFragment mBaseFragment;

	private Button reviewBtn;

	/**
	 * A copy of the order's product list from the last initView; only its first entry is rendered.
	 */
	private List<OrderProductViewModel> mDetailList = new ArrayList<OrderProductViewModel>();
	
	private IValiator validator;

	public OwnerUserOrderDetailFirstCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnerUserOrderDetailFirstCtrl(Context context) {
		super(context);
	}

	/**
	 * 初始化view
	 * 
	 * @param fragment
	 * @param orderViewModel
	 */
	public void initView(BaseFragment fragment, final OrderViewModel orderViewModel) {
		// Clears the previous row first, so calling initView again replaces it. With a null order
		// or no products the control is left empty and no receiver is registered.
		removeAllViews();
		mBaseFragment = fragment;
		
		if (orderViewModel != null) {
			List<OrderProductViewModel> list = orderViewModel.getProducts();
			if (list != null && !list.isEmpty()) {
				mDetailList.clear();
				mDetailList.addAll(list);

				// Only the first product drives the row's name, image, tap target and review
				// state, while the count line covers all products.
				final OrderProductViewModel firstModel = mDetailList.get(0);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.view_owner_user_order_center_view_list_item, null);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				TextView mStoreName = (TextView) view.findViewById(R.id.owner_order_store_name);
				ImageView mProductIv = (ImageView) view.findViewById(R.id.owner_order_product_iv);
				TextView mProductStatus = (TextView) view.findViewById(R.id.owner_order_product_iv_status);
				TextView mProductName = (TextView) view.findViewById(R.id.owner_order_product_name);
				TextView mFinalPrice = (TextView) view.findViewById(R.id.owner_order_final_price);
				TextView mFinalNum = (TextView) view.findViewById(R.id.owner_order_final_num);
				LinearLayout mRootLayout = (LinearLayout) view.findViewById(R.id.owner_order_root);

				mRootLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null or empty product type makes the tap do nothing. Otherwise the
						// product id is handed on under CarProductId: RealGoods opens the product
						// detail, Package opens the package detail, and any other type opens the
						// service detail.
						String productType = firstModel.getProductType();
						LogUtil.e(this, "-- productType = " + productType);

						if (!TextUtils.isEmpty(productType)) {
							mBaseFragment.put("CarProductId", firstModel.getProductId());

							if (productType.equals(EnumProductType.RealGoods)) {
								mBaseFragment.launch(true,FragmentEnum.OwnerStoreProductDetailFragment);
							} else if (productType.equals(EnumProductType.Package)) {
								mBaseFragment.launch(true,FragmentEnum.OwnerStorePackageDetailFragment);
							} else {
								mBaseFragment.launch(true,FragmentEnum.OwnerStoreServiceDetailFragment);
							}
						}
					}
				});

				mProductStatus.setText(DisplayUtil.handleOrderStatus(orderViewModel.getStatus()));
				mStoreName.setText(orderViewModel.getStore().getStoreName());
				mProductName.setText(firstModel.getName());

				mFinalNum.setText("共 " + orderViewModel.getAllProductCount() + " 件商品");
				mFinalPrice.setText("￥" + orderViewModel.getAmount());

				RatingBarCtrl ratingBarCtrl = (RatingBarCtrl) view.findViewById(R.id.store_rating_ctrl);
				// Sets up a five-star bar, then shows the store's score on it.
				ratingBarCtrl.initView(5);
				ratingBarCtrl.setInputValue(Integer.valueOf(orderViewModel.getStore().getScore()));

				// 评价按钮
				reviewBtn = (Button) view.findViewById(R.id.owner_order_review_btn);
				// The button appears only when all four conditions hold: the seller has completed
				// the order, the order type is ServiceOrProduct, the first product has an id, and
				// it has not been reviewed yet. Otherwise it is removed from layout with GONE.
				if(orderViewModel.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)
						&&orderViewModel.getOrderType().equals(EnumOrderType.ServiceOrProduct) 
						&& orderViewModel.getProducts().get(0).getProductId() != null
						&& !orderViewModel.getProducts().get(0).isReview()){
					reviewBtn.setVisibility(View.VISIBLE);
					reviewBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// These are the keys passed to the review fragment: the first
							// product's service order detail id, the review type OrderDetail and a
							// source tag naming this screen.
							mBaseFragment.put("model_id", orderViewModel.getProducts().get(0).getServiceOrderDetailId());//订单子项的id
							mBaseFragment.put("enumType", EnumReviewType.OrderDetail);//评价的父级订单类型
							mBaseFragment.put("source", "Owner_User_Order_Detail");//评价页面来源
							mBaseFragment.launch(true, FragmentEnum.OwnerSendReviewFragment);
						}
					});
				}else {
					reviewBtn.setVisibility(View.GONE);
				}

				requestImg(mProductIv, orderViewModel, firstModel, orderViewModel.getOrderType());
				addView(view, params);
				// Registered after the row exists, since the receiver hides reviewBtn, which is
				// only assigned in this branch.
				registerSendReviewed();
			}
		}
	}

	/**
	 * 加载网络图片
	 */
	private void requestImg(ImageView imageView, final OrderViewModel orderViewModel, OrderProductViewModel firstModel, String type) {
		// Service or product orders, including the coupon variant, show the first product's first
		// picture with a product placeholder. Every other order type shows the store's first
		// picture with a store placeholder.
		if (type.equals(EnumOrderType.ServiceOrProduct) || type.equals(EnumOrderType.ServiceOrProductAsCoupon)) {
			// 加载商品
			ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(firstModel.getProductPics()), R.drawable.sp_unupload);
		} else {
			// 加载店铺
			ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(orderViewModel.getStore().getStorePics()),R.drawable.sj_unupload);
		}
	}

	private BroadcastReceiver mReceiver;

	private void registerSendReviewed() {
		// Drops the receiver from a previous initView, so repeated calls leave one registration
		// rather than several.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A null intent is ignored; an intent with the refresh action hides the review
				// button.
				if (intent == null) {
					return;
				}

				if (intent.getAction().equals("OWNER_USER_ORDER_LIST_REFRESH")) {
					reviewBtn.setVisibility(View.GONE);
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("OWNER_USER_ORDER_LIST_REFRESH");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		localBroadcastManager.registerReceiver(mReceiver, intentFilter);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Unregistering first keeps a receiver already registered by initView from being added
		// twice, and after a detach this restores the registration. Before initView has created a
		// receiver, nothing happens.
		if (mReceiver != null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
			localBroadcastManager.unregisterReceiver(mReceiver);
			localBroadcastManager.registerReceiver(mReceiver, new IntentFilter("OWNER_USER_ORDER_LIST_REFRESH"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops listening while off screen but keeps mReceiver, so onAttachedToWindow can register
		// it again.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public OrderViewModel getInputValue() {
		return null;
	}

	public void setInputValue(OrderViewModel v) {
	}

	public void cleanInput() {
	}

	@Override
	public void setEditable(boolean isReadOnly) {
	}

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;
	}

	@Override
	public String validateCtrlInput() {

		// Returns the validator's message, or null when no validator is set or the validator
		// returns null.
		if (validator != null && validator.validateInput() != null)
			return validator.validateInput();
		else
			return null;
	}
}
