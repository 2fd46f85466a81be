package com.ixradex.fragment.mer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.MerTradeView;

/**
 * 订单中心 tab of MerMainFragment: the orders placed with this store. Details open through the
 * main fragment, as this one is a pager page.
 */
@SuppressLint("ValidFragment")
public class MerOrderMainFragment extends BaseFragment {
	private MerMainFragment merMainFragment;

	public MerOrderMainFragment(MerMainFragment merMainFragment) {
		this.merMainFragment = merMainFragment;
	}

	public static MerOrderMainFragment newInstance(MerMainFragment merMainFragment) {
		return new MerOrderMainFragment(merMainFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MerTradeView tradeView = new MerTradeView(getActivity());
		tradeView.initView(merMainFragment, 1);
		return tradeView;
	}
}
