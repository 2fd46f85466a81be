/*
 * Hosts an order search screen with a SearchHeader on top and an OrderSearchView that runs the
 * search. The starting keyword comes from get("keyword") in onCreate and reaches the view in
 * initView. Later searches from the header go through clickSearch, which replaces the keyword,
 * asks the view to request it and calls CommonUtil.hideImm. Back also calls hideImm after the base
 * handling.
 */
package com.ixradex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.util.CommonUtil;
import com.ixradex.view.OrderSearchView;

import net.draberex.components.sdk.view.SearchHeader;

public class OrderSearchFragment extends BaseFragment {

	private static final String TAG = OrderSearchFragment.class.getSimpleName();
	private String mKeyword;
	private OrderSearchView pageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects a keyword entry to be present, since toString is called on it directly.
		mKeyword = get("keyword").toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_search, container, false);
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		SearchHeader mSearchTop = (SearchHeader) view.findViewById(R.id.order_search_top);
		// Only acr and mer flavours set a hint; others keep the layout's.
		if (Const.isAcr()){
			mSearchTop.setSearchEditHint("请输入商品名称或订单号");
		} else if (Const.isMer()){
			mSearchTop.setSearchEditHint("请输入商品名称或店铺名称");
		}
	}

	private void initView(View view) {
		pageView = (OrderSearchView) view.findViewById(R.id.order_search_page_view);
		pageView.initView(this, mKeyword);
	}

	@Override
	public void clickBack() {
		super.clickBack();
		CommonUtil.hideImm(BaseMainActivity.getActivity(), pageView);
	}

	@Override
	public void clickSearch(String string) {
		mKeyword = string;
		pageView.request(mKeyword);
		CommonUtil.hideImm(BaseMainActivity.getActivity(), pageView);
	}
}
