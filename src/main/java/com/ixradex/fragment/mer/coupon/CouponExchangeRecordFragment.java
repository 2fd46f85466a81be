/*
 * Shows a paged list of this store's completed coupon-redemption orders. onCreateView inflates the
 * layout and finds the list, and onActivityCreated then attaches the listener. The listener's
 * getData builds the order query for each page, and getItemView renders each order row.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;

/**
 * 兑换记录
 */
public class CouponExchangeRecordFragment extends BaseFragment implements ICouponConst {

	private ExiuPullToRefresh mListView;
	private View mParentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.coupon_exchange_record, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) mParentView.findViewById(R.id.coupon_header);
		header.initView("兑换记录", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		},BaseActivity.getMainColor());
		// This reuses the list id from the issue-record layout, which coupon_exchange_record must
		// also define.
		mListView = (ExiuPullToRefresh) mParentView
				.findViewById(R.id.coupon_create_record_listview);
		
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run after onCreateView, which assigns mListView.
		mListView.initView(pullToRefreshListener);
	}

	ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
			OrderViewModel model = (OrderViewModel) object;
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_exchange_record_item, null);
				viewHolder.tvType = (TextView) convertView
						.findViewById(R.id.coupon_exchange_record_item_tv_type);
				viewHolder.tvNum = (TextView) convertView
						.findViewById(R.id.coupon_exchange_record_item_tv_num);
				viewHolder.tvStore = (TextView) convertView
						.findViewById(R.id.coupon_exchange_record_item_tv_store);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.coupon_exchange_record_item_tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the first product of each order is shown, so every order must carry at least
			// one product.
			OrderProductViewModel productModel = model.getProducts().get(0);
			viewHolder.tvType.setText(model.getOrderType());
			// The quantity column shows that first product's count.
			viewHolder.tvNum.setText(new StringBuilder(String
					.valueOf(productModel.getCount())).toString());
			viewHolder.tvStore.setText(model.getRecieveStore().getStoreName());
			String time = ""+model.getCreateDate();
			// Drops the last two characters of the creation date's string form, which must
			// therefore be at least two characters long.
			viewHolder.tvTime.setText(time.substring(0, time.length()-2));
			return convertView;
		}
		
		@Override
		public void getData(Page page, final ExiuCallBack exiuCallBack) {
			// A fresh query is built for every page, filtered to this store, the StoreRedeemCoupon
			// order type and the Seller_Complete_Order status.
			QueryOrderRequest request = new QueryOrderRequest();
			request.setStoreId(Const.STORE.getStoreId());
			request.setOrderType(EnumOrderType.StoreRedeemCoupon);
			request.setStatus(EnumOrderStatus.Seller_Complete_Order);
			ExiuNetWorkFactory.getInstance().orderGetList(page, request, exiuCallBack);
		}

		// Caches a recycled row's four TextViews so getItemView skips repeated findViewById calls.
		class ViewHolder {
			TextView tvType;
			TextView tvNum;
			TextView tvStore;
			TextView tvTime;
		}
	};
}
