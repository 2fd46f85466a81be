package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.model.store.StoreViewModel;

/**
 * 服务 tab of OwnerStoreMainFragment: the services of the store held under Keys.StoreDetailModel.
 * As a pager page it opens the next screen through the store fragment.
 */
@SuppressLint("ValidFragment")
public class OwnerStoreServiceFragment extends OwnerStoreServiceFragment2 {
	private OwnerStoreMainFragment fragment;

	public OwnerStoreServiceFragment() {
	}

	public OwnerStoreServiceFragment(OwnerStoreMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system through the no-argument constructor: the hosting page is the parent.
		if (fragment == null && getParentFragment() instanceof OwnerStoreMainFragment) {
			fragment = (OwnerStoreMainFragment) getParentFragment();
		}
		put(Keys.STORE_ID, ((StoreViewModel) get(Keys.StoreDetailModel)).getStoreId());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void launch(boolean save, Class fragment) {
		this.fragment.launch(save, fragment);
	}
}
