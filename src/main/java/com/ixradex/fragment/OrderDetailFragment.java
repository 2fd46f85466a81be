/*
 * Shows one order's details and the actions allowed for its current status. onCreate reads the
 * order id, onCreateView inflates the layout and starts an asynchronous fetch, and only when a
 * non-null model arrives does init build the custom detail view, bind and hide every status
 * section, set the title icons and reveal the sections that match the status for the current app
 * role. Action methods build requests from the cached mModel, send them through the network
 * factory and toast on success. Several also pop the back stack and send local broadcasts so other
 * screens reload. A local receiver re-fetches the order when "ACR_ORDER_REFRESH_DETAIL" is
 * broadcast, and onDestroy unregisters it.
 */
package com.ixradex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuAcrStringControl2;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.ChangeRemarkRequest;
import com.ixradex.model.acrorder.RemindRequest;
import com.ixradex.model.enums.EnumAcrOrderStatus;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.util.dialog.SetPayPwdDialog;
import com.ixradex.view.OrderDetailView;

import java.util.ArrayList;

import net.draberex.components.ExiuStringControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import org.joda.time.DateTime;

public class OrderDetailFragment extends BaseFragment {
	private static final String TAG = OrderDetailFragment.class.getSimpleName();
	/**
	 * Order id read in onCreate and reused by every fetch, including refreshes and the re-fetch
	 * after payment; it stays null if no "orderId" value was supplied.
	 */
	private String mOrderNo;
	/**
	 * Detail status copied from the model on each successful fetch; displayUI branches on it, so
	 * it must be non-null by the time init runs.
	 */
	private String mStatus;
	/**
	 * Latest fetched order, null until the first fetch succeeds. Every request method dereferences
	 * it, so these methods may only be reached after init has run.
	 */
	private AcrOrderViewModel mModel;
	private OrderDetailView orderDetailView;
	/**
	 * Root view from onCreateView, kept so that the refresh receiver and the payment-finish
	 * listener can rebuild the same hierarchy later.
	 */
	private View view;

	// 下面是静态资源
	private ScrollView scrollView;

	/**
	 * The layouts and buttons from here on are bound in initStaticView. Each layout starts GONE
	 * and displayUI shows only those for the current status, and every button shares
	 * onClickListener.
	 */
	private LinearLayout order_wait_pay_layout;
	private Button order_wait_pay_close_btn;
	private LinearLayout order_wait_delivery_get_layout;
	private Button order_wait_get_btn_only;
	private LinearLayout order_wait_delivery_layout;
	private Button order_wait_get_btn;
	private Button order_wait_refund_btn;
	private LinearLayout order_look_express_layout;
	private Button order_look_express_btn;

	private LinearLayout mer_order_wait_pay_layout;
	private Button mer_order_wait_pay_close_btn;
	private Button mer_order_wait_pay_pay_btn;
	private LinearLayout mer_order_wait_delivery_layout;
	private Button mer_order_wait_apply_refund_btn;
	private Button mer_order_wait_remind_refund_btn;
	private LinearLayout mer_order_look_express_layout;
	private Button mer_order_allready_send_confirm_btn;
	private Button mer_order_allready_send_look_express_btn;

	private LinearLayout order_pay_date_layout;
	private View pay_date_line;
	private LinearLayout order_deliveried_date_layout;
	private View order_deliveried_date_line;

	private LinearLayout order_finish_date_layout;
	private View finish_date_line;
	private TextView mer_order_detail_refund_tip;

	private RelativeLayout order_remind_buy_pay_layout;
	private RelativeLayout order_remind_buy_receive_layout;

	private LinearLayout order_refund_state_layout;
	private LinearLayout title_order_refund_layout;
	private LinearLayout mer_order_refund_reason_layout;
	private LinearLayout order_remark_layout;
	private LinearLayout order_seller_remark_layout;
	private LinearLayout mer_order_remark_layout;

	/**
	 * Buyer-remark editor in the Mer layout; its save button sends the buyer remark, and closed or
	 * complete orders hide its edit button.
	 */
	private ExiuAcrStringControl2 remarkCtrl;

	/**
	 * The single refresh receiver; registerRefresh unregisters any earlier instance before
	 * replacing it, so a recreated view does not leave duplicate receivers behind.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the value stored under "orderId" through the base-class get; a value that is not a
		// String would fail the cast below.
		Object obj = get("orderId");
		if (obj != null) {
			mOrderNo = (String) obj;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order_detail, container,
				false);
		// The fetch is asynchronous, so this view is returned before any data arrives; widgets are
		// bound later, in init, from the fetch callback.
		requestModelByOrderId(view, mOrderNo);
		// Registered each time the view is created; the receiver reads the view field when it
		// fires, so it always rebuilds the latest hierarchy.
		registerRefresh();

		return view;
	}

	private void init(View view) {
		// Skips all setup until a model exists, because every step below reads mModel or mStatus.
		if (mModel != null) {

			// 1.初始化动态视图(对应订单的状态视图)
			initView(view);

			// 2.初始化静态视图(不同订单状态下都有)
			initStaticView(view);

			// 3.初始化公共项，各种标题图片
			initTitleImg(view);

			// 4.根据当前视图显示状态
			displayUI(mStatus);
		}

	}

	@Override
	public void clickBack() {
		super.clickBack();
		// Hides the soft keyboard, which can still be open from a remark editor when the user
		// leaves.
		CommonUtil.hideImm(BaseMainActivity.getActivity(), orderDetailView);
	}

	/*
	 * 初始化动态试图
	 */
	private void initView(View view) {
		orderDetailView = (OrderDetailView) view
				.findViewById(R.id.order_detail_view);
		// Hands this fragment, the order model and the inner layout to the custom view, which
		// builds the status-dependent part of the page.
		orderDetailView.initView(OrderDetailFragment.this, mModel,
				R.layout.view_order_detail);
	}

	/*
	 * 初始化静态试图
	 */
	private void initStaticView(View view) {
		// Runs again on every successful fetch, so each refresh first resets all status sections
		// to GONE. Without this reset, sections from an earlier status would stay visible after
		// the status changes.
		scrollView = (ScrollView) view.findViewById(R.id.order_detail_scrollView);

		order_wait_pay_layout = (LinearLayout) view
				.findViewById(R.id.order_wait_pay_layout);
		order_wait_pay_layout.setVisibility(View.GONE);
		order_wait_pay_close_btn = (Button) view
				.findViewById(R.id.order_wait_pay_close_btn);
		order_wait_pay_close_btn.setOnClickListener(onClickListener);

		order_wait_delivery_get_layout = (LinearLayout) view
				.findViewById(R.id.order_wait_delivery_get_layout);
		order_wait_delivery_get_layout.setVisibility(View.GONE);
		order_wait_get_btn_only = (Button) view
				.findViewById(R.id.order_wait_get_btn_only);
		order_wait_get_btn_only.setOnClickListener(onClickListener);

		order_wait_delivery_layout = (LinearLayout) view
				.findViewById(R.id.order_wait_delivery_layout);
		order_wait_delivery_layout.setVisibility(View.GONE);
		order_wait_get_btn = (Button) view.findViewById(R.id.order_wait_get_btn);
		order_wait_get_btn.setOnClickListener(onClickListener);
		order_wait_refund_btn = (Button) view
				.findViewById(R.id.order_wait_refund_btn);
		order_wait_refund_btn.setOnClickListener(onClickListener);

		order_look_express_layout = (LinearLayout) view
				.findViewById(R.id.order_look_express_layout);
		order_look_express_layout.setVisibility(View.GONE);
		order_look_express_btn = (Button) view
				.findViewById(R.id.order_look_express_btn);
		order_look_express_btn.setOnClickListener(onClickListener);

		mer_order_wait_pay_layout = (LinearLayout) view
				.findViewById(R.id.mer_order_wait_pay_layout);
		mer_order_wait_pay_layout.setVisibility(View.GONE);
		mer_order_wait_pay_close_btn = (Button) view
				.findViewById(R.id.mer_order_wait_pay_close_btn);
		mer_order_wait_pay_close_btn.setOnClickListener(onClickListener);
		mer_order_wait_pay_pay_btn = (Button) view
				.findViewById(R.id.mer_order_wait_pay_pay_btn);
		mer_order_wait_pay_pay_btn.setOnClickListener(onClickListener);

		mer_order_wait_delivery_layout = (LinearLayout) view
				.findViewById(R.id.mer_order_wait_delivery_layout);
		mer_order_wait_delivery_layout.setVisibility(View.GONE);
		mer_order_wait_apply_refund_btn = (Button) view
				.findViewById(R.id.mer_order_wait_apply_refund_btn);
		mer_order_wait_apply_refund_btn.setOnClickListener(onClickListener);
		mer_order_wait_remind_refund_btn = (Button) view
				.findViewById(R.id.mer_order_wait_remind_refund_btn);
		mer_order_wait_remind_refund_btn.setOnClickListener(onClickListener);

		mer_order_look_express_layout = (LinearLayout) view
				.findViewById(R.id.mer_order_look_express_layout);
		mer_order_look_express_layout.setVisibility(View.GONE);
		mer_order_allready_send_confirm_btn = (Button) view
				.findViewById(R.id.mer_order_allready_send_confirm_btn);
		mer_order_allready_send_confirm_btn.setOnClickListener(onClickListener);
		mer_order_allready_send_look_express_btn = (Button) view
				.findViewById(R.id.mer_order_allready_send_look_express_btn);
		mer_order_allready_send_look_express_btn
				.setOnClickListener(onClickListener);

		order_pay_date_layout = (LinearLayout) view
				.findViewById(R.id.order_pay_date_layout);
		order_pay_date_layout.setVisibility(View.GONE);
		pay_date_line = view.findViewById(R.id.order_pay_date_line);
		pay_date_line.setVisibility(View.GONE);
		order_deliveried_date_layout = (LinearLayout) view
				.findViewById(R.id.order_deliveried_date_layout);
		order_deliveried_date_layout.setVisibility(View.GONE);
		order_deliveried_date_line = view
				.findViewById(R.id.order_deliveried_date_line);
		order_deliveried_date_line.setVisibility(View.GONE);

		order_finish_date_layout = (LinearLayout) view
				.findViewById(R.id.order_finish_date_layout);
		order_finish_date_layout.setVisibility(View.GONE);
		finish_date_line = view.findViewById(R.id.order_finish_date_line);
		finish_date_line.setVisibility(View.GONE);

		mer_order_detail_refund_tip = (TextView) view
				.findViewById(R.id.mer_order_detail_refund_tip);
		mer_order_detail_refund_tip.setVisibility(View.GONE);

		order_seller_remark_layout = (LinearLayout) view
				.findViewById(R.id.order_seller_remark_layout);
		order_seller_remark_layout.setVisibility(View.GONE);
		ExiuAcrStringControl2 sub_ctrl_order_seller_remark = (ExiuAcrStringControl2) view
				.findViewById(R.id.order_seller_remark);
		sub_ctrl_order_seller_remark
				.setCtrlHint("建议填写20字左右");
		// Saving the seller remark trims the typed value and sends it at once; an empty input is
		// still sent, as an empty string.
		sub_ctrl_order_seller_remark
				.setOnClickSaveBtnListener(new ExiuAcrStringControl2.OnClickSaveBtnListener() {
					@Override
					public void onClickSaveBtn(ExiuStringControl btn) {
						String content = btn.getInputValue().trim();
						requestSellerRemark(content);
					}
				});

		order_remind_buy_pay_layout = (RelativeLayout) view
				.findViewById(R.id.order_remind_buy_pay_layout);
		order_remind_buy_pay_layout.setVisibility(View.GONE);
		Button remind_buy_pay_btn = (Button) view
				.findViewById(R.id.order_remind_buy_pay_btn);
		remind_buy_pay_btn.setOnClickListener(onClickListener);

		order_remind_buy_receive_layout = (RelativeLayout) view
				.findViewById(R.id.order_remind_buy_receive_layout);
		order_remind_buy_receive_layout.setVisibility(View.GONE);
		Button remind_buy_receive_btn = (Button) view
				.findViewById(R.id.order_remind_buy_receive_btn);
		remind_buy_receive_btn.setOnClickListener(onClickListener);

		order_refund_state_layout = (LinearLayout) view
				.findViewById(R.id.order_refund_state_layout);
		order_refund_state_layout.setVisibility(View.GONE);
		// The refund-state row is clickable itself and shares the common click listener with the
		// buttons.
		order_refund_state_layout.setOnClickListener(onClickListener);
		title_order_refund_layout = (LinearLayout) view
				.findViewById(R.id.order_refund_info_layout);
		title_order_refund_layout.setVisibility(View.GONE);

		mer_order_refund_reason_layout = (LinearLayout) view
				.findViewById(R.id.mer_order_refund_reason_layout);
		mer_order_refund_reason_layout.setVisibility(View.GONE);

		order_remark_layout = (LinearLayout) view
				.findViewById(R.id.order_remark_layout);
		order_remark_layout.setVisibility(View.GONE);
		mer_order_remark_layout = (LinearLayout) view
				.findViewById(R.id.mer_order_remark_layout);
		mer_order_remark_layout.setVisibility(View.GONE);
		remarkCtrl = (ExiuAcrStringControl2) view
				.findViewById(R.id.mer_order_buy_remark);
		remarkCtrl.setCtrlHint("建议填写20字左右");
		// Saving the buyer remark reads getText instead of getInputValue, trims it and sends it
		// through requestBuyerRemark.
		remarkCtrl
				.setOnClickSaveBtnListener(new ExiuAcrStringControl2.OnClickSaveBtnListener() {
					@Override
					public void onClickSaveBtn(ExiuStringControl ctrl) {
						String content = ctrl.getText().toString().trim();
						requestBuyerRemark(content);
					}
				});

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
		}
	};

	/*
	 * 根据状态显示界面
	 */
	private void displayUI(String status) {
		// The role comes from Const; if neither role matches, nothing is made visible and every
		// status section stays hidden.
		if (Const.isAcr()) {
			displayAcrUI(status);
		} else if (Const.isMer()) {
			displayMerUI(status);
		}
	}

	/**
	 * For the Acr role both remark rows are always shown, and then exactly one status branch adds
	 * its sections. For example, Seller_Delivered shows the pay and delivery dates with their
	 * divider lines, the remind-to-receive row and the express row, and it adds 45 dp of bottom
	 * padding.
	 */
	private void displayAcrUI(String status) {
		order_seller_remark_layout.setVisibility(View.VISIBLE);
		order_remark_layout.setVisibility(View.VISIBLE);

		if (status.equals(EnumAcrOrderStatus.Waiting_Buyer_ToPay)) {
			order_wait_pay_layout.setVisibility(View.VISIBLE);
			order_remind_buy_pay_layout.setVisibility(View.VISIBLE);

			// Statuses that show a bottom action bar pad the scroll view so the bar does not cover
			// the last content; the refund-confirm and complete branches add no padding.
			setScrollViewPadding();
		} else if (status.equals(EnumAcrOrderStatus.Buyer_Complete_Pay)) {
			order_wait_delivery_get_layout.setVisibility(View.VISIBLE);
			order_pay_date_layout.setVisibility(View.VISIBLE);
			pay_date_line.setVisibility(View.VISIBLE);

			setScrollViewPadding();

		} else if (status.equals(EnumAcrOrderStatus.Seller_Delivered)) {
			order_pay_date_layout.setVisibility(View.VISIBLE);
			pay_date_line.setVisibility(View.VISIBLE);
			order_deliveried_date_layout.setVisibility(View.VISIBLE);
			order_deliveried_date_line.setVisibility(View.VISIBLE);

			order_remind_buy_receive_layout.setVisibility(View.VISIBLE);

			order_look_express_layout.setVisibility(View.VISIBLE);

			setScrollViewPadding();

		} else if (status.equals(EnumAcrOrderStatus.Buyer_Refund_Apply)) {
			order_pay_date_layout.setVisibility(View.VISIBLE);
			pay_date_line.setVisibility(View.VISIBLE);
			order_wait_delivery_layout.setVisibility(View.VISIBLE);

			setScrollViewPadding();

		} else if (status.equals(EnumAcrOrderStatus.Seller_Refund_Confirm)) {
			// After the seller confirms a refund, only the refund state and refund information are
			// shown; there is no action bar, so no padding is added.
			order_refund_state_layout.setVisibility(View.VISIBLE);
			title_order_refund_layout.setVisibility(View.VISIBLE);
		} else if (status.equals(EnumAcrOrderStatus.Refunded)) {

		} else if (status.equals(EnumAcrOrderStatus.Closed)) {

		} else if (status.equals(EnumAcrOrderStatus.Complete)) {
			// A completed order shows only the finish date and its divider line.
			order_finish_date_layout.setVisibility(View.VISIBLE);
			finish_date_line.setVisibility(View.VISIBLE);
		}
	}

	private void setScrollViewPadding() {
		// Pads only the bottom edge. The 45 dp value is converted to pixels with the current
		// activity, and the other edges are reset to 0.
		scrollView.setPadding(0, 0, 0, ScreenUtil.dp2px(
				BaseMainActivity.getActivity(), 45));
	}

	private void displayMerUI(String status) {
		// For the Mer role the buyer-remark row is shown first; the refund-apply branch hides it
		// again.
		mer_order_remark_layout.setVisibility(View.VISIBLE);

		if (status.equals(EnumAcrOrderStatus.Waiting_Buyer_ToPay)) {
			mer_order_wait_pay_layout.setVisibility(View.VISIBLE);
			adjustBottomPadding();

		} else if (status.equals(EnumAcrOrderStatus.Buyer_Complete_Pay)) {
			order_pay_date_layout.setVisibility(View.VISIBLE);
			mer_order_wait_delivery_layout.setVisibility(View.VISIBLE);
			adjustBottomPadding();

		} else if (status.equals(EnumAcrOrderStatus.Seller_Delivered)) {
			order_pay_date_layout.setVisibility(View.VISIBLE);
			pay_date_line.setVisibility(View.VISIBLE);
			order_deliveried_date_layout.setVisibility(View.VISIBLE);
			order_deliveried_date_line.setVisibility(View.VISIBLE);

			mer_order_look_express_layout.setVisibility(View.VISIBLE);
			adjustBottomPadding();

		} else if (status.equals(EnumAcrOrderStatus.Buyer_Refund_Apply)) {
			// While a refund is being applied for, the refund tip and refund information are
			// shown, and the reason and remark rows are explicitly hidden, overriding the remark
			// row set above.
			mer_order_detail_refund_tip.setVisibility(View.VISIBLE);
			title_order_refund_layout.setVisibility(View.VISIBLE);

			mer_order_refund_reason_layout.setVisibility(View.GONE);
			mer_order_remark_layout.setVisibility(View.GONE);
		} else if (status.equals(EnumAcrOrderStatus.Refunded)) {
			title_order_refund_layout.setVisibility(View.VISIBLE);

		} else if (status.equals(EnumAcrOrderStatus.Closed)) {
			mer_order_remark_layout.setVisibility(View.VISIBLE);
			// Closed and completed orders keep the buyer remark visible but read-only by hiding
			// its edit button.
			remarkCtrl.hideEditButton();
		} else if (status.equals(EnumAcrOrderStatus.Complete)) {
			order_pay_date_layout.setVisibility(View.VISIBLE);
			pay_date_line.setVisibility(View.VISIBLE);
			order_deliveried_date_layout.setVisibility(View.VISIBLE);

			mer_order_remark_layout.setVisibility(View.VISIBLE);
			remarkCtrl.hideEditButton();
		}
	}

	/**
	 * Applies the same 45 dp bottom padding as setScrollViewPadding; the Mer branches call this
	 * one and the Acr branches call the other.
	 */
	private void adjustBottomPadding() {
		scrollView.setPadding(0, 0, 0, ScreenUtil.dp2px(BaseMainActivity.getActivity(), 45));
	}

	/**
	 * Picks a role-specific icon and sets it as the left compound drawable of all four section
	 * titles.
	 */
	private void initTitleImg(View view) {
		TextView order_info_tv = (TextView) view
				.findViewById(R.id.order_detail_title_info_tv);
		TextView order_product_tv = (TextView) view
				.findViewById(R.id.order_detail_title_product_tv);
		TextView order_address_tv = (TextView) view
				.findViewById(R.id.order_detail_title_address_tv);
		TextView order_refund_tv = (TextView) view
				.findViewById(R.id.order_detail_title_refund_tv);
		Drawable drawable = null;
		if (Const.isAcr()) {
			drawable = BaseMainActivity.getActivity().getResources()
					.getDrawable(R.drawable.vertical_line);

		} else if (Const.isMer()) {
			drawable = BaseMainActivity.getActivity().getResources()
					.getDrawable(R.drawable.mer_title_img);

		}
		// setCompoundDrawables draws a drawable with its existing bounds, so they are first set to
		// the drawable's minimum size; without this step the icons would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// One Drawable instance is shared by all four TextViews.
		order_info_tv.setCompoundDrawables(drawable, null, null, null);
		order_product_tv.setCompoundDrawables(drawable, null, null, null);
		order_address_tv.setCompoundDrawables(drawable, null, null, null);
		order_refund_tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Asks for confirmation before the refund request is sent; only the confirm callback does
	 * anything.
	 */
	private void showRepickDialog() {
		RepickDialog dialog = new RepickDialog(
				BaseMainActivity.getActivity());
		dialog.show("确定退款吗？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestAcrOrderApply();
					}

				});
	}

	/**
	 * Asks the server to remind the buyer that an unpaid order will close automatically.
	 */
	private void requestRemindBuyerToClose() {

		final RemindRequest request = new RemindRequest();
		request.setAcrOrderNo(mModel.getAcrOrderNo());
		request.setSenderName(mModel.getContact());
		request.setSenderPhone(mModel.getPhone());

		// The closing time shown is the creation time plus one day. It is formatted as "yyyy-MM-dd
		// HH", so minutes are dropped and the message names only the hour.
		DateTime dt = new DateTime(mModel.getCreateDate()).plusDays(1);
		String timeStr = dt.toString("yyyy-MM-dd HH");
		request.setMsgCnt("订单" + mModel.getAcrOrderNo() + "将于" + timeStr + "时自动关闭");

		// Only the success callback is overridden here; a failure shows no toast from this method.
		ExiuNetWorkFactory.getInstance().remindBuyer(request,
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("提醒买家自动关闭订单成功");
					}
				});

	}

	/**
	 * Reminds the buyer that receipt will be confirmed automatically. The time in the message is
	 * the delivery date plus seven days, formatted to the hour in the same way.
	 */
	private void requestRemindBuyerToReceive() {

		final RemindRequest request = new RemindRequest();
		request.setAcrOrderNo(mModel.getAcrOrderNo());
		request.setSenderName(mModel.getContact());
		request.setSenderPhone(mModel.getPhone());

		DateTime dt = new DateTime(mModel.getDeliveryDate()).plusDays(7);
		String timeStr = dt.toString("yyyy-MM-dd HH");
		request.setMsgCnt("订单" + mModel.getAcrOrderNo() + "将于" + timeStr + "时自动确认收货");

		ExiuNetWorkFactory.getInstance().remindBuyer(request,
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("提醒买家自动确认收货成功");
					}
				});

	}

	/**
	 * Saves the seller remark for this order; the length hint on the editor is not enforced here.
	 */
	private void requestSellerRemark(String content) {
		ChangeRemarkRequest changeRemarkRequest = new ChangeRemarkRequest();
		changeRemarkRequest.setAcrOrderNo(mModel.getAcrOrderNo());
		changeRemarkRequest.setSellerRemark(content);

		ExiuNetWorkFactory.getInstance().updateAcrOrderRemark(
				changeRemarkRequest, new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("卖家备注保存成功");
					}
				});
	}

	/**
	 * Confirmation dialog for the seller's side of a refund; only confirm sends the request.
	 */
	private void showRefundAcrOrderConfirmDialog() {
		RepickDialog dialog = new RepickDialog(
				BaseMainActivity.getActivity());
		dialog.show("确认退款？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestRefundAcrOrderConfirm();
					}

				});
	}

	private void requestRefundAcrOrderConfirm() {
		// On success it toasts, broadcasts "ACR_ORDER_CENTER_REFUNDING_REFRESH" so receivers of
		// that action reload, and then leaves this page.
		ExiuNetWorkFactory.getInstance().refundAcrOrderConfirm(
				mModel.getAcrOrderNo(), new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("卖家确认退款");
						// Listeners match on this exact action string, so the string must stay
						// identical on the sending and receiving sides.
						Intent intent = new Intent(
								"ACR_ORDER_CENTER_REFUNDING_REFRESH");
						LocalBroadcastManager.getInstance(getActivity())
								.sendBroadcast(intent);

						popStack();
					}
				});
	}

	private void requestCloseAcrOrder() {
		// On success it leaves the page first and then broadcasts
		// "MER_ORDER_CENTER_CLOSE_REFRESH", the reverse of the order used in
		// requestRefundAcrOrderConfirm.
		ExiuNetWorkFactory.getInstance().closeAcrOrder(mModel.getAcrOrderNo(),
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("关闭订单成功");
						popStack();

						Intent intent = new Intent(
								"MER_ORDER_CENTER_CLOSE_REFRESH");
						LocalBroadcastManager.getInstance(getActivity())
								.sendBroadcast(intent);
					}
				});
	}

	/**
	 * Asks for confirmation before the order is closed.
	 */
	private void showCloseAcrOrderDialog() {
		RepickDialog dialog = new RepickDialog(
				BaseMainActivity.getActivity());
		dialog.show("确定关闭订单？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestCloseAcrOrder();

					}
				});
	}

	/**
	 * Pays for this single order. The order number is wrapped in a one-element list with the
	 * AcrOrder trade type, stored under "OrderPaymentViewModel" for the payment screen, and then
	 * that screen is launched.
	 */
	private void requestPayAcrOrder() {
		ArrayList<String> orders = new ArrayList<String>();
		orders.add(mModel.getAcrOrderNo());

		OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
		orderPaymentViewModel.setOrderId(orders);
		orderPaymentViewModel.setTradeType(TradeType.AcrOrder.getValue());

		put("OrderPaymentViewModel", orderPaymentViewModel);
		launch(true, OwnerPaymentFragment.class);

		// The finish listener is set through a static setter on the payment fragment, so it
		// replaces any listener set before it.
		OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {

			@Override
			public void onPayFinished(Boolean successful) {
				// Pops back to this fragment and re-fetches the order whether or not payment
				// succeeded, so the page shows the status the server reports.
				popStack(OrderDetailFragment.class.getName());
				requestModelByOrderId(view, mOrderNo);// 更新订单详情
			}
		});

	}

	/**
	 * Buyer refund request. On success it toasts, leaves the page and broadcasts
	 * "MER_ORDER_DETAIL_CENTER_FINISH_REFRESH".
	 */
	private void requestAcrOrderApply() {
		ExiuNetWorkFactory.getInstance().refundAcrOrderApply(
				mModel.getAcrOrderNo(), new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("申请退款成功");
						popStack();

						Intent intent = new Intent(
								"MER_ORDER_DETAIL_CENTER_FINISH_REFRESH");
						LocalBroadcastManager.getInstance(getActivity())
								.sendBroadcast(intent);
					}
				});
	}

	/**
	 * Asks for delivery. The sender's phone comes from the logged-in user, and the sender's name
	 * comes from the order's store name.
	 */
	private void requestRemindAcrOrderDeliver() {

		RemindRequest reRemindRequest = new RemindRequest();
		reRemindRequest.setAcrOrderNo(mModel.getAcrOrderNo());
		reRemindRequest.setSenderPhone(Const.getUSER().getPhone());
		reRemindRequest.setSenderName(mModel.getStoreName());
		reRemindRequest.setMsgCnt("订单" + mModel.getAcrOrderNo() + "发货成功");

		ExiuNetWorkFactory.getInstance().remindAcrOrderDeliver(reRemindRequest,
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("提醒发货成功");
					}
				});
	}

	/**
	 * Settles the order as an AcrOrder trade, using the wallet password typed in the password
	 * dialog. The item passed in is the mModel captured when the dialog opened.
	 */
	private void requestConfirmOrder(final AcrOrderViewModel item,
			String psw) {
		SettleOrderRequest settleOrderRequest = new SettleOrderRequest();
		settleOrderRequest.setOrderId(item.getAcrOrderNo());
		settleOrderRequest.setTradeType(TradeType.AcrOrder);
		settleOrderRequest.setWalletPassword(psw);

		ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(
				settleOrderRequest, new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("确认收货成功");
						popStack();

						Intent intent = new Intent(
								"MER_ORDER_DETAIL_CENTER_FINISH_REFRESH");
						LocalBroadcastManager.getInstance(getActivity())
								.sendBroadcast(intent);
					}
				});
	}

	/**
	 * Confirm-receipt flow: this dialog leads to doSettle, which either opens the password dialog
	 * and then requestConfirmOrder, or prompts the user to set a password.
	 */
	private void showConfirmOrderDialog() {
		RepickDialog dialog = new RepickDialog(
				BaseMainActivity.getActivity());
		dialog.show("确认收货？",
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						doSettle(mModel);
					}
				});
	}

	private void doSettle(AcrOrderViewModel item) {
		// Users without a payment password are sent to set one instead. The settlement is not
		// resumed afterwards, so the user has to confirm again.
		if (Const.getUSER().isHavePaymentPassword()) {
			showInputPwdDialog(item);
		} else {
			showSetPayPwdDialog();
		}
	}

	private void showInputPwdDialog(final AcrOrderViewModel item) {
		InputPayPwdDialog dialog = new InputPayPwdDialog(
				BaseMainActivity.getActivity());
		// The password dialog shows the settlement title and the order's final amount.
		dialog.show(BaseMainActivity.getActivity()
				.getString(R.string.title_settlement_price),
				item.getFinalAmount(), new InputPayPwdDialog.OnInputFinishListenerIml() {

					@Override
					public void onInputFinish(String psw) {
						requestConfirmOrder(item, psw);
					}
				});
	}

	private void showSetPayPwdDialog() {
		SetPayPwdDialog dialog = new SetPayPwdDialog(
				BaseMainActivity.getActivity());
		dialog.show(getContext().getString(com.ixradex.exiucarowner.R.string.desc_set_pay_pwd),
				new SetPayPwdDialog.SetPayPwdListener() {

					@Override
					public void confirm() {
						// Opens the screen for setting a payment password when the user accepts
						// the prompt.
						launch(true, SetPayPwdFragment.class);
					}
				});
	}

	/**
	 * Saves the buyer remark through the same remark endpoint; only the buyer-remark field is set
	 * on this request.
	 */
	private void requestBuyerRemark(String content) {
		ChangeRemarkRequest changeRemarkRequest = new ChangeRemarkRequest();
		changeRemarkRequest.setAcrOrderNo(mModel.getAcrOrderNo());
		changeRemarkRequest.setBuyerRemark(content);
		ExiuNetWorkFactory.getInstance().updateAcrOrderRemark(
				changeRemarkRequest, new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("买家备注保存成功");
					}
				});
	}

	/**
	 * The single loader for this page, used at creation, after payment and on refresh broadcasts.
	 * A non-null result replaces the model and status and rebuilds the whole UI, while a null
	 * result leaves the current page unchanged.
	 */
	private void requestModelByOrderId(final View view, String orderId) {
		ExiuNetWorkFactory.getInstance().acrOrderGet(orderId,
				new ExiuCallBack<AcrOrderViewModel>() {

					@Override
					public void onSuccess(AcrOrderViewModel result) {
						if (result != null) {
							mModel = result;
							mStatus = mModel.getDetailStatus();

							init(view);
						}
					}
				});
	}

	private void registerRefresh() {
		// Drops any earlier receiver so that only one listens at a time.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// The filter admits only this action, so getAction is non-null whenever the
					// receiver fires.
					String action = intent.getAction();
					if (action.equals("ACR_ORDER_REFRESH_DETAIL")) {
						requestModelByOrderId(view, mOrderNo);
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter(
				"ACR_ORDER_REFRESH_DETAIL");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		localBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LocalBroadcastManager.getInstance returns one instance per application, so the manager
		// fetched through a different context here is the same one the receiver was registered
		// with.
		if (mReceiver != null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(BaseMainActivity.getActivity());
			localBroadcastManager.unregisterReceiver(mReceiver);
		}
	}
}
