/*
 * Shows one order's detail screen and drives the buyer-side actions allowed by its status. `init`
 * binds model field names to view ids in the inherited `m_ViewMap`. When the base view is ready,
 * `findView` runs before `restoreFromModel`, which takes the model from `m_ViewModel`, fills the
 * first-product control and chooses which bottom bars and rows are visible. `setFragment` must be
 * called before that point, because the product control and every click handler rely on
 * `mBaseFragment`. Cancel, request-refund and settle go through confirm dialogs and then network
 * calls; pay launches the payment fragment. On success, each network call shows a toast, sends a
 * local refresh broadcast and pops the fragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentActivity;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.EnumOrderBusinessType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.util.dialog.SetPayPwdDialog;

import net.draberex.components.ExiuEditView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerUserOrderDetailView extends ExiuEditView {

	/**
	 * Host fragment for navigation and argument passing; it must be an
	 * `OwnerUserOrderDetailFragment`, because `reqeustPayOrder` casts it.
	 */
	private BaseFragment mBaseFragment;

	public OwnerUserOrderDetailView(Context context) {
		super(context);
		init();
	}

	public OwnerUserOrderDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setFragment(BaseFragment mBaseFragment) {
		this.mBaseFragment = mBaseFragment;
	}

	private void init() {
		// Keys are field names of the order model, each paired with the view id that shows it.
		m_ViewMap.put("consigneeContact",R.id.receive_info_name);//收货人
		m_ViewMap.put("consigneePhone",R.id.receive_info_phone);//电话
		m_ViewMap.put("consigneeAdd4Show",R.id.receive_info_address);//地址
		
		m_ViewMap.put("orderId", R.id.order_store_orderno);
		m_ViewMap.put("storeAddress", R.id.order_store_address);
		m_ViewMap.put("storePhone", R.id.order_store_phone);
		
		m_ViewMap.put("createDate", R.id.order_create_date);
		m_ViewMap.put("paymentMode", R.id.order_pay_way);
		m_ViewMap.put("amount", R.id.order_amount);
		m_ViewMap.put("usedCard", R.id.order_used_card);
		m_ViewMap.put("finalAmount", R.id.order_real_pay);
		m_ViewMap.put("refundAmount", R.id.order_refund);

	}

	/**
	 * Null until `findView` casts `m_ViewModel`, so the click handlers only work after the view is
	 * ready.
	 */
	private OrderViewModel mModel;

	@Override
	protected void doAfterViewReady() {
		// The superclass runs first; then views are found and bound before `restoreFromModel`.
		super.doAfterViewReady();
		findView();
		restoreFromModel();
	}

	private void findView() {
		// 第一个列表
		final OwnerUserOrderDetailFirstCtrl mDetailCtrl = (OwnerUserOrderDetailFirstCtrl) findViewById(R.id.detail_ctrl);
		// `m_ViewModel` must be an `OrderViewModel`, or this cast fails.
		mModel = (OrderViewModel) m_ViewModel;
		mDetailCtrl.initView(mBaseFragment, mModel);

		LinearLayout mBottomLayout1 = (LinearLayout) findViewById(R.id.order_detail_wait_pay_layout);
		// Both action bars start hidden, so at most one is shown by the status check below.
		mBottomLayout1.setVisibility(View.GONE);
		findViewById(R.id.order_detail_cancel_btn).setOnClickListener(
				onClickListener);
		findViewById(R.id.order_detail_pay_btn).setOnClickListener(
				onClickListener);

		final LinearLayout mBottomLayout2 = (LinearLayout) findViewById(R.id.order_detail_wait_settle_layout);
		mBottomLayout2.setVisibility( View.GONE);
		findViewById(R.id.order_detail_wait_settle_cancel_btn)
				.setOnClickListener(onClickListener);
		findViewById(R.id.order_detail_wait_settle_confirm_btn)
				.setOnClickListener(onClickListener);

		final LinearLayout pay_way_layout = (LinearLayout) findViewById(R.id.order_pay_way_layout);
		
		final LinearLayout used_card_layout = (LinearLayout) findViewById(R.id.order_used_card_layout);
		// The used-card row is hidden when the model has no used card, whether null or empty.
		if(TextUtils.isEmpty(mModel.getUsedCard())){
			used_card_layout.setVisibility(View.GONE);
		}

		final TextView tv_status_price_text = (TextView) findViewById(R.id.tv_status_price_text);

		String status = mModel.getStatus();
		
		// `status` must not be null. Waiting_Buyer_ToPay shows the cancel/pay bar and hides the
		// payment-method row. Canceled_Order hides the payment-method row. Buyer_Complete_Pay
		// shows the cancel/settle bar. Any other status keeps both bars hidden.
		if (status.equals(EnumOrderStatus.Waiting_Buyer_ToPay)) {
			//待付款
			mBottomLayout1.setVisibility(View.VISIBLE);
			pay_way_layout.setVisibility(View.GONE);
			tv_status_price_text.setText("待  付  款");

		} else if (status.equals(EnumOrderStatus.Canceled_Order)) {
			//已取消
			pay_way_layout.setVisibility(View.GONE);
			tv_status_price_text.setText("待  付  款");

		} else if (status.equals(EnumOrderStatus.Buyer_Complete_Pay)) {
			//已付款，待结算
			mBottomLayout2.setVisibility(View.VISIBLE);
		}
		
		
		LinearLayout refund_layout = (LinearLayout) findViewById(R.id.order_refund_layout);
		// The refund row appears only for Refunded orders.
		if(status.equals(EnumOrderStatus.Refunded)){
			refund_layout.setVisibility(View.VISIBLE);
		}else{
			refund_layout.setVisibility(View.GONE);
		}
		
		//返回首页
		TextView back_to_home = (TextView) findViewById(R.id.back_to_home);
		// The return-home link appears only for completed orders.
		back_to_home.setVisibility(status.equals(EnumOrderStatus.Seller_Complete_Order) ? View.VISIBLE : View.GONE);
		back_to_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pops back to `OwnerMainFragment` and broadcasts `OWNER_BACK_TO_HOME` through the
				// main activity's local broadcast manager. When hosted in the quick-payment
				// activity, it also finishes that activity.
				mBaseFragment.popStack(OwnerMainFragment.class.getName());
				
				Intent intent = new Intent("OWNER_BACK_TO_HOME");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
				if(getContext() instanceof OwnerQuickPaymentActivity){
					((OwnerQuickPaymentActivity)getContext()).finish();
				}
			}
		});
		
		//如果没有收货人，不显示收货信息
		LinearLayout receiveLayout = (LinearLayout) findViewById(R.id.receive_info_layout);
		View receiveGap = findViewById(R.id.receive_info_gap);
		// With no consignee contact, both the receive-info block and its spacer are hidden.
		if(TextUtils.isEmpty(mModel.getConsigneeContact())){
			receiveLayout.setVisibility(View.GONE);
			receiveGap.setVisibility(View.GONE);
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all four bottom buttons and dispatches by view id.
			int id = v.getId();
			if (id == R.id.order_detail_cancel_btn) {
				// 取消订单
				showCancelOrderDialog();
			} else if (id == R.id.order_detail_pay_btn) {
				// 去付款
				reqeustPayOrder();
			} else if (id == R.id.order_detail_wait_settle_cancel_btn) {
				// Cancel during the paid, waiting-to-settle stage sends a refund request, not an
				// order cancel.
				showCancelSettleDialog();
			} else if (id == R.id.order_detail_wait_settle_confirm_btn) {
				showSettleDialog();
			}

		}
	};

	/**
	 * 取消订单的请求
	 */
	private void requestCancelOrder() {
		// Sent with business type `OrderCancel`. The toast, pop and
		// `OWNER_USER_ORDER_CENTER_CANCELED_REFRESH` broadcast happen only when the server returns
		// true; false leaves the screen as it is.
		ProcessOrderRequest request = new ProcessOrderRequest();
		request.setOrderId(mModel.getOrderId());
		request.setBusinessType(EnumOrderBusinessType.OrderCancel.getValue());

		ExiuNetWorkFactory.getInstance().orderProcess(request,
				new ExiuCallBack<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						if (result) {
							ToastUtil.showShort("取消订单成功");
							mBaseFragment.popStack();
							Intent intent = new Intent(
									"OWNER_USER_ORDER_CENTER_CANCELED_REFRESH");
							LocalBroadcastManager.getInstance(
									OwnerUserOrderDetailView.this.getContext())
									.sendBroadcast(intent);
						}
					}
				});
	}

	/**
	 * 弹出dialog
	 */
	private void showCancelOrderDialog() {
		// Each action needs confirmation; nothing is sent unless confirm is pressed.
		new RepickDialog(getContext()).show("确定取消订单？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestCancelOrder();
					}
				});
	}

	/**
	 * 弹出dialog
	 */
	private void showCancelSettleDialog() {
		new RepickDialog(getContext()).show("确定申请取消？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestCancelSettle();
					}
				});
	}

	/**
	 * 弹出dialog
	 */
	private void showSettleDialog() {
		new RepickDialog(getContext()).show("确定结算给商家？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						// Orders needing a settle password go through the password flow. Otherwise
						// settlement is sent at once with a null wallet password.
						if(mModel.isNeedSettlePwd()){
							doSettle();
						}else{
							requestSettle(null);
						}
					}
				});
	}

	/**
	 * 请求支付
	 */
	private void reqeustPayOrder() {
		// Registers the host fragment as the static pay-finish listener before launching payment,
		// with the order id and the service-order trade type.
		OwnerPaymentFragment.setOnPayFinishListener(((OwnerUserOrderDetailFragment)mBaseFragment));
		mBaseFragment.put("OrderPaymentViewModel", new OrderPaymentViewModel(
				mModel.getOrderId(), TradeType.ServiceOrder));
		mBaseFragment.launch(true, OwnerPaymentFragment.class);

	}

	/**
	 * 申请取消
	 */
	private void requestCancelSettle() {
		// On success it broadcasts the list refresh, which also hides the review button in
		// `OwnerUserOrderDetailFirstCtrl`, then pops the screen.
		ExiuNetWorkFactory.getInstance().orderRequestRefund(
				mModel.getOrderId(), new ExiuCallBack<Void>() {

					@Override
					public void onSuccess(Void result) {
						ToastUtil.showShort("请求申请取消成功");
						Intent intent = new Intent(
								"OWNER_USER_ORDER_LIST_REFRESH");
						LocalBroadcastManager.getInstance(
								OwnerUserOrderDetailView.this.getContext())
								.sendBroadcast(intent);
						mBaseFragment.popStack();
					}
				});
	}
	
	private void doSettle(){
		// A user without a payment password is asked to set one and is not settled in this pass. A
		// user with one is asked to enter it.
		if(Const.getUSER().isHavePaymentPassword()){
			showInputPwdDialog();	
		}else{
			showSetPayPwdDialog();
		}
	
	}
	
	private void showSetPayPwdDialog(){
		 // The prompt text comes from com.ixradex.exiucarowner.R, not com.ixradex.R.
		 new SetPayPwdDialog(mBaseFragment.getActivity()).show(getContext().getString(com.ixradex.exiucarowner.R.string.desc_set_pay_pwd), new SetPayPwdDialog.SetPayPwdListener() {
			@Override
			public void confirm() {
				// Only opens the set-password screen; settlement must be started again afterwards.
				mBaseFragment.launch(true,SetPayPwdFragment.class);
			}
		});

		
	}
	
	private void showInputPwdDialog(){
		InputPayPwdDialog inputPwdDialog = new InputPayPwdDialog(mBaseFragment.getActivity());
		// The dialog shows the settlement title and the order's final amount, and passes the typed
		// password on to `requestSettle`.
		inputPwdDialog.show(getContext().getString(R.string.title_settlement_price),mModel.getFinalAmount(),new InputPayPwdDialog.OnInputFinishListenerIml() {

			@Override
			public void onInputFinish(String psw) {
				requestSettle(psw);
			}
		});
	}

	private void requestSettle(String pwd) {
		SettleOrderRequest request = new SettleOrderRequest();
		// Concatenating with "" turns the order id into the string the request takes.
		request.setOrderId(mModel.getOrderId() + "");
		request.setTradeType(TradeType.ServiceOrder);
		// Null when no password is required, from the `showSettleDialog` branch.
		request.setWalletPassword(pwd);
		// A raw callback whose result is ignored. Any success toasts, broadcasts
		// `OWNER_USER_ORDER_LIST_REFRESH` and pops the screen.
		ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request,
				new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("请求结算给商家成功");
						Intent intent = new Intent(
								"OWNER_USER_ORDER_LIST_REFRESH");
						LocalBroadcastManager.getInstance(
								OwnerUserOrderDetailView.this.getContext())
								.sendBroadcast(intent);
						mBaseFragment.popStack();
					}
				});
	}

}
