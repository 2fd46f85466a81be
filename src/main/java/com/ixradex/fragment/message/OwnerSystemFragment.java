/*
 * Wraps an OwnerSystemView as a titled page. The fragment given to setFragment is passed to the
 * view before initView runs, so setFragment must be called before the view is created, or the view
 * receives null.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerSystemView;

public class OwnerSystemFragment extends BaseFragment {
	
	private BaseFragment fragment;

	public void setFragment(BaseFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		OwnerSystemView ownerSystemView=new OwnerSystemView(getActivity());
		ownerSystemView.setFragment(fragment);
		ownerSystemView.initView();
		return ownerSystemView;
	}
	
	@Override
	public CharSequence getPageTitle() {
		return "系统消息";
	}
}
