package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.owner.StoreAllianceFragmentOwner;
import com.ixradex.model.store.StoreViewModel;

/**
 * 联盟 tab of OwnerStoreMainFragment: the alliances of the store held under Keys.StoreDetailModel.
 * As a pager page it opens the next screen through the store fragment.
 */
@SuppressLint("ValidFragment")
public class StoreAllianceFragment extends StoreAllianceFragmentOwner {
	private OwnerStoreMainFragment fragment;

	public StoreAllianceFragment() {
	}

	public StoreAllianceFragment(OwnerStoreMainFragment fragment) {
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
