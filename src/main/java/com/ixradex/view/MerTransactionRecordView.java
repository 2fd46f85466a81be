/*
 * Lists a store's completed orders as transaction records in a pull-to-refresh list. initView
 * inflates the layout into this view and gives the list a listener. That listener requests pages
 * of Seller_Complete_Order orders for the current store and binds each order to a row through
 * getStoreOrderCellView.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import net.draberex.components.utils.Page;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.TimeUtils;

public class MerTransactionRecordView extends LinearLayout {
	public MerTransactionRecordView(Context context) {
		super(context);
	}

	public MerTransactionRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Page<StoreTradeStatisticViewModel> page;

	/**
	 * Inflating with this as root attaches the layout directly, so root is this view itself. The
	 * storeId argument is sent as the request's user id, while the store id comes from
	 * Const.STORE.
	 */
	public void initView(final int storeId) {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View root = mInflater.inflate(
				R.layout.exiu_personmessage_listview, this);

		ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) root
				.findViewById(R.id.personmessage);

		exiuPullToRefresh
				.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
					public void getData(Page newPage,
							ExiuCallBack newExiuCallBack) {
						QueryOrderRequest mQueryOrderRequest = new QueryOrderRequest();
						mQueryOrderRequest.setUserId(storeId);
						mQueryOrderRequest.setStoreId(Const.STORE
								.getStoreId());
						mQueryOrderRequest.setStatus(EnumOrderStatus.Seller_Complete_Order);
						ExiuNetWorkFactory.getInstance().orderGetList(
								newPage, mQueryOrderRequest,
								newExiuCallBack);
					}

					public View getItemView(int position,
							View convertView, ViewGroup parent,
							Object object) {
						return getStoreOrderCellView(convertView,object);
					}
				});
	}

	/**
	 * A recycled convertView reuses the ViewHolder in its tag, so the lookups run only on first
	 * inflation. Only the first product of an order is shown. Null or empty products set the three
	 * product fields to empty text, so a recycled row keeps none of the previous order's values.
	 */
	private View getStoreOrderCellView(View convertView, Object object) {
		
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.mer_transaction_record_item,
					null);

			// 交易时间
			holder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			// 交易商品描述
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.productname);
			// 交易数量
			holder.countView = (TextView) convertView
					.findViewById(R.id.count);
			// 交易价格
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price);
			
			holder.allprice = (TextView) convertView
					.findViewById(R.id.allprice);
		
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderViewModel orderViewModel = (OrderViewModel) object;
		
		//订单支付时间
		holder.timeView.setText(TimeUtils.timestampToDate(orderViewModel.getOrderPayDate()));
		
		//商品描述、交易数量、交易价格
		if(orderViewModel.getProducts()!= null && !orderViewModel.getProducts().isEmpty()){
			OrderProductViewModel product = orderViewModel.getProducts().get(0);
			holder.productNameView.setText(product.getName());
			holder.countView.setText(product.getCount() + "");
			holder.priceView.setText(product.getPrice() + "");
		}else{
			holder.productNameView.setText("");
			holder.countView.setText("");
			holder.priceView.setText("");
		}
		
		//交易总价格
		holder.allprice.setText(orderViewModel.getAmount() + "");

		return convertView;

	}

	class ViewHolder {
		TextView timeView;
		TextView productNameView;
		TextView countView;
		TextView priceView;
		TextView allprice;
	}
}
