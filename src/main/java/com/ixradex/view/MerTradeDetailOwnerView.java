/*
 * Renders the owner-side detail of one order, including the product image, buyer or store name,
 * status and payment mode, plus either a deduction-coupon list or the final amount. A host
 * fragment calls initView with an order model; displayUI fills the layout from the order and its
 * first product. Confirm and reject buttons appear only when the buyer has completed payment. Each
 * button opens a confirmation dialog and then sends a request. On success, each request shows a
 * toast, broadcasts a list refresh and pops the host fragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.MerCouponListViewCtrl;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.EnumOrderBusinessType;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DisplayUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.util.List;

/**
 * 业主交易记录明细界面
 * 
 */
public class MerTradeDetailOwnerView extends RelativeLayout {
	/**
	 * Host fragment, popped after a confirm or reject succeeds.
	 */
	private BaseFragment mBaseFragment;
	/**
	 * Order being shown; set in initView and read by the display and request methods.
	 */
	private OrderViewModel mModel;

	public MerTradeDetailOwnerView(Context context) {
		super(context);
	}

	public MerTradeDetailOwnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null model returns at once and leaves any content from an earlier call unchanged.
	 */
	public void initView(BaseFragment baseFragment, OrderViewModel model) {
		if(model == null){
			return;
		}
		this.mBaseFragment = baseFragment;
		this.mModel = model;
		// Clears content from an earlier call so that re-initialising replaces the layout instead
		// of stacking copies.
		this.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_mer_trade_detail_by_owner, null);
		this.addView(view);
		displayUI(view);
	}

	/**
	 * 显示UI内容
	 * 
	 * @param view
	 */
	private void displayUI(View view) {
		// 订单产品信息
		OrderProductViewModel productModel = mModel.getProducts().get(0);
		// 产品图片
		requestImg((ImageView) view.findViewById(R.id.owner_img),
				productModel.getProductPics());
		// 产品名称
		TextView mName = (TextView) view.findViewById(R.id.owner_name);
		mName.setText(productModel.getName());
		// 产品数量
		TextView mCount = (TextView) view.findViewById(R.id.owner_count);
		// A count of 2 shows as "×2".
		mCount.setText("×" + productModel.getCount());
		// 产品价格
		TextView mPrice = (TextView) view.findViewById(R.id.owner_price);
		mPrice.setText(productModel.getPrice() + "");
		// 业主账户
		TextView buyer = (TextView) view.findViewById(R.id.owner_account);
		// The receiving store's name is preferred; without a store, the user's name is passed
		// through DisplayUtil.handleUserName, so getUser must then be non-null.
		if (mModel.getRecieveStore() != null) {
			buyer.setText(mModel.getRecieveStore().getStoreName());
		} else {
			buyer.setText(DisplayUtil.handleUserName(mModel.getUser()
					.getUserName()));
		}
		// 交易状态
		String status = mModel.getStatus();
		TextView mStatusTv = (TextView) view.findViewById(R.id.owner_status);
		mStatusTv.setText(DisplayUtil.handleOrderStatus(status));
		// Seller-completed orders get one color and every other status gets another. Both colors
		// are read through BaseActivity.getActivity(), which must return a live activity.
		mStatusTv
				.setTextColor(status
						.equals(EnumOrderStatus.Seller_Complete_Order) ? BaseActivity
						.getActivity().getResources().getColor(R.color._646464)
						: BaseActivity.getActivity().getResources()
								.getColor(R.color._5fbe2c));
		// 支付方式
		String payMode = mModel.getPaymentMode();
		TextView payWayTv = (TextView) view.findViewById(R.id.owner_pay_way);
		// A null or empty payment mode shows "无".
		payWayTv.setText(TextUtils.isEmpty(payMode) ? "无" : payMode);
		LinearLayout mFinalAmountLayout = (LinearLayout) view
				.findViewById(R.id.final_amount_layout);
		TextView mFinalAmount = (TextView) view.findViewById(R.id.final_amount);
		MerCouponListViewCtrl mCouponListViewCtrl = (MerCouponListViewCtrl) view
				.findViewById(R.id.coupon_lv_ctrl);
		List<OrderCouponViewModel> couponList = mModel.getDeductionCoupons();
		// 有抵扣券时显示券列表，否则显示实付金额
		if (couponList == null || couponList.isEmpty()) {
			mFinalAmountLayout.setVisibility(View.VISIBLE);
			mFinalAmount.setText(mModel.getFinalAmount() + "");
		} else {
			mCouponListViewCtrl.initView(mModel);
			mFinalAmountLayout.setVisibility(View.GONE);
		}
		// 底部确认按钮布局
		LinearLayout btnLayout = (LinearLayout) view
				.findViewById(R.id.owner_bottom_layout);
		Button btnConfirm = (Button) view.findViewById(R.id.owner_confirm_btn);
		Button btnReject = (Button) view.findViewById(R.id.owner_reject_btn);
		btnConfirm.setOnClickListener(onClickListener);
		btnReject.setOnClickListener(onClickListener);
		// getStatus must be non-null here; the confirm/reject bar shows only for the
		// buyer-completed-payment status.
		if (status.equals(EnumOrderStatus.Buyer_Complete_Pay)) {
			btnLayout.setVisibility(View.VISIBLE);
		} else {
			btnLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 确定订单
	 */
	private void requestConfirm() {
		// Confirmation is sent as a payment notification keyed by trade number with success set to
		// true, not as an order-process request.
		PaymentResult request = new PaymentResult();
		request.setTradeNo(mModel.getTradeNo());
		request.setSuccess(true);

		ExiuNetWorkFactory.getInstance().paymentApiNotify(request,
				new ExiuCallBack<Void>() {
					@Override
					public void onSuccess(Void result) {
						// The broadcast goes out before the fragment is popped, using the same
						// "MER_TRADE_LIST_REFRESH" action as the other order actions.
						ToastUtil.showToast(getContext(), "确认订单成功");
						//通知更新列表
						Intent intent = new Intent("MER_TRADE_LIST_REFRESH");
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
						mBaseFragment.popStack();
					}
				});
	}

	/**
	 * 确定订单对话框
	 */
	private void showConfirmDialog() {
		RepickDialog confirmDialog = new RepickDialog(getContext());
		confirmDialog.show("确定确认订单？",
				new RepickDialog.RepickDialogListener() {
					@Override
					public void confirm() {
						requestConfirm();
					}
				});
	}

	/**
	 * 拒绝订单
	 */
	private void requestReject() {
		// The reject request is keyed by order id and tagged with the reject business type.
		ProcessOrderRequest request = new ProcessOrderRequest();
		request.setOrderId(mModel.getOrderId());
		request.setBusinessType(EnumOrderBusinessType.OrderReject.getValue());

		ExiuNetWorkFactory.getInstance().orderProcess(request,
				new ExiuCallBack<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						// The toast is shown on any success callback, without checking the Boolean
						// result.
						ToastUtil.showToast(getContext(), "拒绝订单成功");
						//通知更新列表
						Intent intent = new Intent("MER_TRADE_LIST_REFRESH");
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
						mBaseFragment.popStack();
					}
				});
	}

	/**
	 * 显示拒绝订单对话框
	 */
	private void showRejectDialog() {
		RepickDialog rejectDialog = new RepickDialog(getContext());
		rejectDialog.show("确定拒绝订单？",
				new RepickDialog.RepickDialogListener() {
					@Override
					public void confirm() {
						requestReject();
					}
				});
	}

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id to the matching
	 * dialog.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (id == R.id.owner_confirm_btn) {
				showConfirmDialog();
			} else if (id == R.id.owner_reject_btn) {
				showRejectDialog();
			}
		}
	};

	/**
	 * 显示产品图片
	 * 
	 * @param imageView
	 * @param picStorages
	 */
	private void requestImg(ImageView imageView, List<PicStorage> picStorages) {
		// Shows the first URL taken from the picture list, with sp_unupload as the placeholder
		// drawable.
		ImageViewHelper.displayImage(imageView,
				ImageViewHelper.getFirstUrlFromPicStorages(picStorages),
				R.drawable.sp_unupload);
	}
}
