package com.ixradex.fragment.mer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.MerTradeView;

/**
 * 结算中心（商家交易）: the store's trades, received (tab 1) or paid (tab 2).
 */
public class MerTradeFragment extends BaseFragment {
	private View mTabIn;
	private View mTabOut;
	private MerTradeView mTradeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mer_fragment_trade, container, false);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		header.initView("结算中心", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		}, BaseActivity.getMainColor());
		mTabIn = view.findViewById(R.id.trade_tab_in);
		mTabOut = view.findViewById(R.id.trade_tab_out);
		mTabIn.setOnClickListener(onClickListener);
		mTabOut.setOnClickListener(onClickListener);
		mTradeView = (MerTradeView) view.findViewById(R.id.trade_view);
		mTradeView.initView(this, 1);
		mTabIn.setSelected(true);
		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean in = v.getId() == R.id.trade_tab_in;
			mTabIn.setSelected(in);
			mTabOut.setSelected(!in);
			mTradeView.request(in ? 1 : 2);
		}
	};
}
