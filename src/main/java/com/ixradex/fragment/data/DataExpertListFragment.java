/*
 * Wraps an ExiuDataExpertListView for the store passed under DATA_EXPERT_STORE and forwards the
 * header's right button to it.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.view.ExiuDataExpertListView;

/**
 * 名匠编辑/进入
 */
public class DataExpertListFragment extends BaseFragment implements IDataConst {

	public static final String DATA_EXPERT_STORE = genkey(DataExpertListFragment.class, "data_expert_store");

	private ExiuDataExpertListView editView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The store goes to initView as read, with no default when nothing was put under the key.
		StoreForListItemDViewModel store = (StoreForListItemDViewModel) get(DATA_EXPERT_STORE);
		editView = new ExiuDataExpertListView(BaseMainActivity.getActivity(), this);
		editView.initView(store);
		return editView;
	}

	@Override
	public void clickRight() {
		editView.clickRight();
	}

}
