package com.ixradex.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.view.ExiuProductEditView;

/**
 * 商品编辑: edits the product put under PRODUCT_MODEL, or adds a new one when none was put.
 * isEdit tells ExiuProductEditView which of the two it is saving.
 */
public class AcrProductEditFragment extends BaseFragment {
	public static final String PRODUCT_MODEL = genkey(AcrProductEditFragment.class, "product_model");
	public static boolean isEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AcrProductViewModel model = (AcrProductViewModel) get(PRODUCT_MODEL);
		isEdit = model != null;
		View view = inflater.inflate(R.layout.fragment_acr_product_edit, null);
		ExiuProductEditView editView = (ExiuProductEditView) view.findViewById(R.id.product_edit_view);
		editView.setFragment(this);
		editView.initView(isEdit ? model : new AcrProductViewModel(), R.layout.view_acr_product_edit);
		return view;
	}
}
