/*
 * List view of per-customer trade totals for one store. initView inflates a pull-to-refresh list
 * into this layout and wires it so that each page is fetched from the network by page and store
 * id. Each row is then built by getSystemMessageItem.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class CustomerTradingView extends LinearLayout {
	Page<StoreTradeStatisticViewModel> page;

	public CustomerTradingView(Context context) {
		super(context);
	}

	public CustomerTradingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(int storeId) {
		// The layout is attached to this view, so each call to initView adds another copy.
		ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) LayoutInflater.from(getContext()).inflate(R.layout.view_personmessage_listview, this).findViewById(R.id.personmessage);
		exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
                // storeId is captured by the listener, so every page load queries the same store.
                ExiuNetWorkFactory.getInstance().acrOrderQueryStoreTrade(page,storeId, exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				return getSystemMessageItem(convertView, object);
			}
		});
	}

	private View getSystemMessageItem(View convertView, Object object) {
		StoreTradeStatisticViewModel customerOrderStViewModel = (StoreTradeStatisticViewModel) object;
		ViewHodler hodler;
		// Row views are reused: the holder is created along with a new view and kept in its tag,
		// then read back on reuse, so lookups happen once per view.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_mer_customer_trading_item, null);
			hodler.usernameTextView=(TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.username);
			hodler.countTextView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.count);
			hodler.allmoneyTextView = (TextView) convertView.findViewById(R.id.moneny);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.usernameTextView.setText(customerOrderStViewModel.getName());
		// The count and amount are shown as returned, wrapped in fixed Chinese text for the total
		// number of trades and the total amount.
		hodler.countTextView.setText("共"+customerOrderStViewModel.getTradeCount()+"笔交易");
		hodler.allmoneyTextView.setText("总计："+customerOrderStViewModel.getTradeAmount());
		
		return convertView;
	}

	static class ViewHodler {
		public TextView countTextView;
		public TextView usernameTextView;
		public TextView userIdTextView;
		public TextView allmoneyTextView;

	}
}
