/*
 * Hosts an ExiuDataStoreDetailView built from three optional arguments: a store model, an edit
 * mode and a completion callback. The header's right-button click is forwarded to that view.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.view.ExiuDataStoreDetailView;

/**
 * 新增或编辑商户详情
 * 
 */
public class DataStoreEditFragment extends BaseFragment implements
		IDataConst {
	
	public static final String VIEW_MODEL = genkey(DataStoreEditFragment.class,
			"view_model");

	public static final String EDIT_MODE = genkey(DataStoreEditFragment.class,
			"edit_mode");
	
	public static final String IPROCESS_DONE = genkey(
			DataStoreEditFragment.class, "iprocess_done");
	
	private ExiuDataStoreDetailView storeView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		StoreViewModel model = (StoreViewModel) get(VIEW_MODEL);
		Integer editmode = (Integer) get(EDIT_MODE);
		IProcessDone done = (IProcessDone) get(IPROCESS_DONE);
		
		// With no model argument, the view starts from an empty StoreViewModel. A missing edit
		// mode falls back to 0.
		if (model == null) {
			model = new StoreViewModel();
		}
		
		if (editmode == null) {
			editmode = 0;
		}
		
		// The completion callback is passed through as is and may be null. The detail view itself
		// becomes the fragment's root view.
		storeView = new ExiuDataStoreDetailView(BaseMainActivity.getActivity(), this, editmode, done);
	
		storeView.initView(model , R.layout.view_dat_store_edit);
		
		return storeView;
	}
	
	@Override
	public void clickRight() {
		storeView.clickRight();
	}
	
}
