/*
 * Shows a store's orders in a pull-to-refresh list and lets the merchant act on them. initView
 * inflates the layout and calls request, which gives the list a listener that fetches order pages
 * filtered by the current tab and builds each row through getCellView. Tab 1 rows come from
 * showTradeIn and tab 2 rows from showTradeOut. Each row button opens a RepickDialog whose confirm
 * sends a confirm, reject or cancel request, and a successful reply reloads the list. Tapping a
 * row, or finishing a payment started from a row, puts the order id in the fragment and opens the
 * trade detail screen.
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
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import net.draberex.components.utils.Page;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerPaymentFragment;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.EnumOrderBusinessType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DisplayUtil;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class MerTradeView extends LinearLayout {

	private List<OrderViewModel> mList = new ArrayList<OrderViewModel>();

	private ExiuPullToRefresh mListView;
	private BaseFragment mBaseFragment;

	/**
	 * Set by request and read at fetch and render time: 1 and 2 choose both the query filter and
	 * the row layout.
	 */
	private int mTab;

	public MerTradeView(Context context) {
		super(context);
	}

	public MerTradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before request or any click, because it sets mBaseFragment and mListView, which
	 * those use.
	 */
	public void initView(BaseFragment baseFragment,int tab) {

		mBaseFragment = baseFragment;

		View view = View.inflate(getContext(), R.layout.mer_trade_list, null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		mListView = (ExiuPullToRefresh) view.findViewById(R.id.trade_order_lv);
		mListView.setOnItemClickListener(onItemClickListener);

		request(tab);
	}

	/**
	 * Clears before adding, so the held list ends up equal to data with nothing left from the
	 * previous load.
	 */
	public void refresh(List data) {
		mList.clear();
		mList.addAll(data);
		mListView.notifyAdapter();
	}

	public void request(int tab) {

		LogUtil.e(this, "--- tab = " + tab);
		mTab = tab;

		// getData reads mTab at fetch time. Tab 1 filters by the current store as store id, tab 2
		// as receiving store id, and any other tab sets neither.
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				QueryOrderRequest request = new QueryOrderRequest();
				if (mTab == 1) {
					request.setStoreId(Const.STORE.getStoreId());
				} else if (mTab == 2) {
					request.setReceiveStoreId(Const.STORE.getStoreId());
				}
				ExiuNetWorkFactory.getInstance().orderGetList(page, request,
						exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				return getCellView(position, convertView, parent, object);
			}
		});
	}

	/**
	 * A recycled convertView keeps its ViewHolder in the tag, so the fourteen findViewById lookups
	 * run only when a row is first inflated.
	 */
	private View getCellView(int position, View convertView,
			ViewGroup parent, Object object) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.view_mer_trade_list_item, null);
			holder.accountTitle = (TextView) convertView.findViewById(R.id.trade_account_title);
			holder.account = (TextView) convertView.findViewById(R.id.trade_account);
			holder.accountMark = (ImageView) convertView.findViewById(R.id.trade_account_mark);
			holder.priceTitle = (TextView) convertView.findViewById(R.id.trade_price_title);
			holder.price = (TextView) convertView.findViewById(R.id.trade_price);
			holder.btnInLayout = (LinearLayout) convertView.findViewById(R.id.trade_in_btn_layout);
			holder.btnInConfirm = (Button) convertView.findViewById(R.id.trade_in_confirm_btn);
			holder.btnInReject = (Button) convertView.findViewById(R.id.trade_in_reject_btn);
			holder.btnOutLayout = (LinearLayout) convertView.findViewById(R.id.trade_out_btn_layout);
			holder.btnOutPay = (Button) convertView.findViewById(R.id.trade_out_pay_btn);
			holder.btnOutCancel = (Button) convertView.findViewById(R.id.trade_out_cancel_btn);
			holder.status = (TextView) convertView.findViewById(R.id.trade_status);
			holder.createTime = (TextView) convertView.findViewById(R.id.trade_create_time);
			holder.payTime = (TextView) convertView.findViewById(R.id.trade_pay_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderViewModel item = (OrderViewModel) object;

		// Only tabs 1 and 2 fill the row; any other tab returns the view unchanged.
		if (mTab == 1) {
			showTradeIn(holder, item);
		} else if (mTab == 2) {
			showTradeOut(holder, item);
		}

		return convertView;

	}

	/**
	 * Labels the row as the paying side. If the order has a receiving store, its name is shown
	 * with the account mark; otherwise the user's name is shown through DisplayUtil.handleUserName
	 * with the mark hidden.
	 */
	private void showTradeIn(ViewHolder holder, final OrderViewModel model) {

		holder.accountTitle.setText("付款账号");
		holder.priceTitle.setText("付款金额");

		if (model.getRecieveStore() != null) {
			holder.account.setText(model.getRecieveStore().getStoreName());
			holder.accountMark.setVisibility(VISIBLE);
		} else {
			holder.account.setText(DisplayUtil.handleUserName(model.getUser().getUserName()));
			holder.accountMark.setVisibility(GONE);
		}

		holder.price.setText("" + model.getFinalAmount());

		String status = model.getStatus();
		holder.status.setText(DisplayUtil.handleOrderStatus(status));

		// status must be non-null because equals is called on it. Confirm and reject appear only
		// for Buyer_Complete_Pay.
		holder.btnInLayout
				.setVisibility(status
						.equals(EnumOrderStatus.Buyer_Complete_Pay) ? VISIBLE
						: GONE);
		holder.btnOutLayout.setVisibility(GONE);

		// Listeners are replaced on every bind because holders are recycled; without this, a
		// reused row's buttons would act on its previous order.
		holder.btnInConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog(model.getTradeNo());
			}
		});
		holder.btnInReject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRejectDialog(model.getOrderId());
			}
		});

		handleTradeInStatusColor(holder, status);

		Timestamp creatTime = model.getCreateDate();
		holder.createTime.setText(DateUtil.formatTimestamp(creatTime, "yyyy-MM-dd"));
		Timestamp payTime = model.getOrderPayDate();
		// An order with no pay date shows the "-- --" placeholder.
		if (payTime != null) {
			holder.payTime.setText(DateUtil.formatTimestamp(payTime, "yyyy-MM-dd"));
		} else {
			holder.payTime.setText("-- --");
		}

	}

	/**
	 * Labels the row as the receiving side. The account is always the order's store name, so
	 * getStore() must be non-null. Pay and cancel show only while the status is
	 * Waiting_Buyer_ToPay.
	 */
	private void showTradeOut(ViewHolder holder, final OrderViewModel model) {

		holder.accountTitle.setText("收款账号");
		holder.priceTitle.setText("收款金额");

		holder.account.setText(model.getStore().getStoreName());
		holder.accountMark.setVisibility(VISIBLE);

		holder.price.setText("" + model.getFinalAmount());

		String status = model.getStatus();
		holder.status.setText(DisplayUtil.handleOrderStatus(status));
		handleTradeOutStatusColor(holder,status);

		holder.btnInLayout.setVisibility(GONE);
		holder.btnOutLayout
				.setVisibility(status
						.equals(EnumOrderStatus.Waiting_Buyer_ToPay) ? VISIBLE
						: GONE);

		holder.btnOutPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPay(model);
			}
		});
		holder.btnOutCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(model.getOrderId());
			}
		});

		Timestamp createTime = model.getCreateDate();
		holder.createTime.setText(DateUtil.formatTimestamp(createTime, "yyyy-MM-dd"));
		Timestamp payTime = model.getOrderPayDate();
		if (payTime == null) {
			holder.payTime.setText("-- --");
		} else {
			holder.payTime.setText(DateUtil.formatTimestamp(payTime, "yyyy-MM-dd"));
		}
	}

	/**
	 * Only Seller_Complete_Order gets _646464, and every other status gets _5fbe2c. The tab 2 rule
	 * below is the inverse: only Waiting_Buyer_ToPay gets _5fbe2c.
	 */
	private void handleTradeInStatusColor(ViewHolder holder,String status) {
		if (status.equals(EnumOrderStatus.Seller_Complete_Order)) {
			holder.status.setTextColor(getResources().getColor(R.color._646464));
		} else {
			holder.status.setTextColor(getResources().getColor(R.color._5fbe2c));
		}
	}

	private void handleTradeOutStatusColor(ViewHolder holder,String status) {
		if (status.equals(EnumOrderStatus.Waiting_Buyer_ToPay)) {
			holder.status.setTextColor(getResources().getColor(R.color._5fbe2c));
		} else {
			holder.status.setTextColor(getResources().getColor(R.color._646464));
		}
	}

	class ViewHolder {
		TextView accountTitle;
		TextView account;
		ImageView accountMark;
		TextView priceTitle;
		TextView price;
		LinearLayout btnInLayout;
		Button btnInConfirm;
		Button btnInReject;
		LinearLayout btnOutLayout;
		Button btnOutPay;
		Button btnOutCancel;
		TextView status;
		TextView createTime;
		TextView payTime;
	}

	/**
	 * Reports a successful payment for the trade number through paymentApiNotify.
	 * showConfirmDialog fills the argument from getTradeNo, not the order id.
	 */
	private void requestConfirm(String orderNo) {
		PaymentResult request = new PaymentResult();
		request.setTradeNo(orderNo);
		request.setSuccess(true);
		ExiuNetWorkFactory.getInstance().paymentApiNotify(request,
				new ExiuCallBack<Void>() {
					@Override
					public void onSuccess(Void result) {
						ToastUtil.showToast(getContext(), "确认订单成功");
						mListView.refresh();
					}
				});
	}

	private void showConfirmDialog(final String orderNo) {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确定确认订单？",
				new RepickDialog.RepickDialogListener() {
					@Override
					public void confirm() {
						requestConfirm(orderNo);
					}
				});
	}

	/**
	 * Sends the OrderReject business type for the order id; on success it shows a toast and
	 * reloads, so the row's status and buttons are rebuilt.
	 */
	private void requestReject(final int orderId) {
		ProcessOrderRequest request = new ProcessOrderRequest();
		request.setOrderId(orderId);
		request.setBusinessType(EnumOrderBusinessType.OrderReject.getValue());
		ExiuNetWorkFactory.getInstance().orderProcess(request,
				new ExiuCallBack<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						ToastUtil.showToast(getContext(), "拒绝订单成功");
						mListView.refresh();
					}
				});
	}

	private void showRejectDialog(final int orderId) {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确定拒绝订单？",
				new RepickDialog.RepickDialogListener() {
					@Override
					public void confirm() {
						requestReject(orderId);
					}
				});
	}

	/**
	 * Position is reduced by one before indexing getItems(), so position 1 opens the first loaded
	 * order. The id is put under "orderId" before launch is called.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mBaseFragment.put("orderId",
					((OrderViewModel) mListView.getItems().get(position-1)).getOrderId());
			mBaseFragment
					.launch(true, BaseFragment.FragmentEnum.MerTradeDetailFragment);
		}
	};

	/**
	 * Puts the trade number under "PayOrderNo" and opens the payment screen. The finish listener
	 * goes into a static field of OwnerPaymentFragment, so the field holds whichever listener was
	 * assigned last. When called, it opens this order's detail whatever the successful flag is.
	 */
	private void requestPay(final OrderViewModel model) {
		OwnerPaymentFragment.OnPayFinishListener payFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
			@Override
			public void onPayFinished(Boolean successful) {
				LogUtil.e(this, "---- 支付回调：successful = " + successful);
				mBaseFragment.put("orderId",
						model.getOrderId());
				mBaseFragment
						.launch(true, BaseFragment.FragmentEnum.MerTradeDetailFragment);
			}
		};
		OwnerPaymentFragment.onPayFinishListener = payFinishListener;
		mBaseFragment.put("PayOrderNo", model.getTradeNo());
		mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
	}

	/**
	 * The toast shows only when result is Boolean.TRUE. The list reloads for any reply reaching
	 * onSuccess, including false or null.
	 */
	private void requestCancel(final int orderId) {
		ProcessOrderRequest request = new ProcessOrderRequest();
		request.setOrderId(orderId);
		request.setBusinessType(EnumOrderBusinessType.OrderCancel.getValue());
		ExiuNetWorkFactory.getInstance().orderProcess(request,
				new ExiuCallBack<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						if (Boolean.TRUE.equals(result))
							ToastUtil.showToast(getContext(), "取消订单成功");
						mListView.refresh();
					}
				});
	}

	private void showCancelDialog(final int orderId) {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确定取消订单？", new RepickDialog.RepickDialogListener() {
			@Override
			public void confirm() {
				requestCancel(orderId);
			}
		});
	}

}
