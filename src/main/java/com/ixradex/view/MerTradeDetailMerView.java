/*
 * Renders the merchant-side detail of one order and drives its cancel and pay actions. A host
 * fragment calls initView with an order model; the view keeps the fragment and model, inflates its
 * layout, and displayUI fills the fields from the order and its first product. The pay/cancel bar
 * shows only while the order waits for the buyer to pay, and the payment summary shows only once
 * the seller has completed it. Cancel goes through a confirmation dialog to an order-process
 * request. Pay registers a listener on OwnerPaymentFragment and launches that fragment with the
 * trade number. Both button handlers read the fields set in initView, so it must run first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.mer.MerTradeDetailFragment;
import com.ixradex.fragment.owner.OwnerPaymentFragment;
import com.ixradex.model.coupon.CouponParaViewModel;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.EnumOrderBusinessType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DisplayUtil;
import com.ixradex.util.LogUtil;
import net.draberex.components.utils.ScreenUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.sql.Timestamp;

/**
 * 商家交易记录明细界面
 * 
 */
public class MerTradeDetailMerView extends RelativeLayout {
	/**
	 * Order being shown; set in initView and read by the display, cancel and pay methods.
	 */
	private OrderViewModel mModel;
	/**
	 * Host fragment, used to pop the back stack, store shared values and launch the payment
	 * screen.
	 */
	private BaseFragment mBaseFragment;

	public MerTradeDetailMerView(Context context) {
		super(context);
	}

	public MerTradeDetailMerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null model returns at once and leaves whatever content an earlier call produced.
	 */
	public void initView(BaseFragment baseFragment, OrderViewModel model) {
		if (model == null) {
			return;
		}
		this.mBaseFragment = baseFragment;
		this.mModel = model;
		// Clears content from an earlier call so that repeated initView calls replace the layout
		// instead of stacking copies.
		this.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_mer_trade_detail_by_mer, null);
		this.addView(view);
		displayUI(view);
	}

	/**
	 * 显示UI内容
	 * 
	 * @param view
	 */
	private void displayUI(View view) {
		// 滚动窗口
		ScrollView mScrollView = (ScrollView) view
				.findViewById(R.id.mer_scrollview);
		// 底部布局
		LinearLayout mBottomMer = (LinearLayout) view
				.findViewById(R.id.mer_bottom_layout);
		Button cancelBtn = (Button) view.findViewById(R.id.mer_bottom_cancel_btn);
		Button payBtn = (Button) view.findViewById(R.id.mer_bottom_pay_btn);
		cancelBtn.setOnClickListener(onClickListener);
		payBtn.setOnClickListener(onClickListener);
		// getStatus must be non-null here, since equals is called on it.
		if (mModel.getStatus().equals(EnumOrderStatus.Waiting_Buyer_ToPay)) {
			mBottomMer.setVisibility(View.VISIBLE);
			// While the bar is shown, a 50dp bottom padding keeps the last rows of the scroll area
			// from sitting under it; the else branch resets the padding to zero.
			mScrollView.setPadding(
					0,
					0,
					0,
					ScreenUtil.dp2px(getContext().getApplicationContext(),
							50.0F));
		} else {
			mBottomMer.setVisibility(View.GONE);
			mScrollView.setPadding(0, 0, 0, 0);
		}

		// 订单产品
		OrderProductViewModel couponModel = mModel.getProducts().get(0);
		// 卡券名称
		TextView mName = (TextView) view.findViewById(R.id.mer_name);
		mName.setText(couponModel.getName());
		// 购买数量
		TextView mCount = (TextView) view.findViewById(R.id.mer_count);
		// Concatenating "" gives the value's text form, e.g. a count of 3 shows as "3".
		mCount.setText(couponModel.getCount() + "");
		// 卡券单价
		TextView mPrice = (TextView) view.findViewById(R.id.mer_price);
		mPrice.setText(couponModel.getPrice() + "");
		// 商家名称
		TextView mBuyer = (TextView) view.findViewById(R.id.mer_buyer);
		// The receiving store must be non-null here; no fallback name is used.
		mBuyer.setText(mModel.getRecieveStore().getStoreName());
		// 交易状态
		TextView mStatus = (TextView) view.findViewById(R.id.mer_status);
		String status = mModel.getStatus();
		mStatus.setText(DisplayUtil.handleOrderStatus(status));
		// 付款方式
		RelativeLayout mPayWayLayout = (RelativeLayout) view
				.findViewById(R.id.mer_pay_way_layout);
		TextView mPayWay = (TextView) view.findViewById(R.id.mer_pay_way);
		// The payment mode row is shown only for seller-completed orders.
		if (status.equals(EnumOrderStatus.Seller_Complete_Order)) {
			mPayWayLayout.setVisibility(View.VISIBLE);
			mPayWay.setText(mModel.getPaymentMode());
		} else {
			mPayWayLayout.setVisibility(View.GONE);
		}
		// 实缴
		TextView mFinalPrice = (TextView) view.findViewById(R.id.mer_final_price);
		mFinalPrice.setText(mModel.getFinalAmount() + "");
		// 优惠券卡片开始
		// 优惠券面值
		TextView mCouponPrice = (TextView) view.findViewById(R.id.price);
		// The coupon card's face value reuses the product's unit price.
		mCouponPrice.setText(couponModel.getPrice() + "");
		// 优惠券
		TextView mCouponScope = (TextView) view.findViewById(R.id.name);
		CouponParaViewModel para = couponModel.getCouponPara();
		// A missing coupon parameter object and an empty scope type both leave the scope label
		// blank.
		if (para == null) {
			mCouponScope.setText("");
		} else {
			String scope = para.getScopeType();
			mCouponScope.setText(TextUtils.isEmpty(scope) ? "" : scope);
		}
		// 数量
		TextView mCouponCount = (TextView) view.findViewById(R.id.count);
		// A count of 2 shows as "数量2".
		mCouponCount.setText("数量" + couponModel.getCount());
		// 优惠券类型
		TextView mCouponType = (TextView) view.findViewById(R.id.coupon_type);
		mCouponType.setText(couponModel.getCouponType());
		// 优惠券统计
		displayBottom(view, mModel);
	}

	/**
	 * 显示支付等数据
	 * 
	 * @param view
	 */
	private void displayBottom(View view, OrderViewModel model) {
		// 支付，实缴等信息
		LinearLayout mBottomLayout = (LinearLayout) view
				.findViewById(R.id.mer_coupon_lv_bottom);
		// The summary block, with dates and final amount, is visible only for seller-completed
		// orders.
		if (model.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)) {
			// 订单完成状态要显示
			mBottomLayout.setVisibility(View.VISIBLE);
			// 交易创建日期
			TextView mCreateDate = (TextView) mBottomLayout
					.findViewById(R.id.mer_coupon_lv_create_date);
			Timestamp createDate = model.getCreateDate();
			// A null date skips setText, so the label keeps whatever text the layout gives it;
			// non-null dates use the yyyy-MM-dd pattern.
			if (createDate != null) {
				mCreateDate.setText(DateUtil.formatTimestamp(createDate,
						"yyyy-MM-dd"));
			}

			// 支付日期
			Timestamp payDate = model.getOrderPayDate();
			TextView mPayDate = (TextView) mBottomLayout
					.findViewById(R.id.mer_coupon_lv_pay_date);

			if (payDate != null) {
				mPayDate.setText(DateUtil.formatTimestamp(payDate, "yyyy-MM-dd"));
			}
			// 最终支付金额
			TextView mFinalAmount = (TextView) mBottomLayout
					.findViewById(R.id.final_amount);
			mFinalAmount.setText(model.getFinalAmount() + "");
		} else {
			mBottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求取消订单
	 */
	private void requestCancel() {
		// The cancel request is keyed by order id and tagged with the cancel business type.
		ProcessOrderRequest request = new ProcessOrderRequest();
		request.setOrderId(mModel.getOrderId());
		request.setBusinessType(EnumOrderBusinessType.OrderCancel.getValue());

		ExiuNetWorkFactory.getInstance().orderProcess(request,
				new ExiuCallBack<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						// Only the toast depends on a TRUE result; the pop and the refresh
						// broadcast run for any success callback, including a false or null
						// result.
						if (Boolean.TRUE.equals(result))
							ToastUtil.showToast(getContext(), "取消订单成功");
						// The fragment is popped first, then list screens are told to reload
						// through the local broadcast action "MER_TRADE_LIST_REFRESH", which
						// receivers must match exactly.
						mBaseFragment.popStack();
						//通知更新列表
						Intent intent = new Intent("MER_TRADE_LIST_REFRESH");
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
					}
				});
	}

	/**
	 * 取消对话框
	 */
	private void showCancelDialog() {
		// Nothing is sent unless the user confirms in the dialog.
		RepickDialog cancelDialog = new RepickDialog(getContext());
		cancelDialog.show("确定取消订单？",
				new RepickDialog.RepickDialogListener() {
					@Override
					public void confirm() {
						requestCancel();
					}
				});
	}

	/**
	 * One listener serves both bottom buttons and dispatches on the clicked view's id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			
			if (id == R.id.mer_bottom_cancel_btn) {
				showCancelDialog();
			} else if (id == R.id.mer_bottom_pay_btn) {
				requestPay();
			}
		}
	};

	/**
	 * 支付
	 */
	private void requestPay() {
		// The static field holds a single listener, so assigning it here replaces any listener set
		// earlier. When payment finishes, the code pops back to the MerTradeDetailFragment entry
		// and reloads the order. The cast requires the host fragment to be a
		// MerTradeDetailFragment.
		OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
			@Override
			public void onPayFinished(Boolean successful) {
				LogUtil.e(this, "---- 支付回调：successful = " + successful);
				mBaseFragment.popStack(MerTradeDetailFragment.class.getName());
				// 这里刷新数据
				MerTradeDetailFragment fragment = (MerTradeDetailFragment)mBaseFragment;
				fragment.getModelFromId(mBaseFragment.getView());
			}
		};
		// 全局化
		mBaseFragment.put("PayOrderNo", mModel.getTradeNo());
		mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
	}
}
