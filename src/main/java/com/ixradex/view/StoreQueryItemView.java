/*
 * Binds StoreViewModel properties to the views of store_query_item_view: onCreateView supplies the
 * layout, and bindId pairs each view id with the name of the property it shows.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixradex.exiucarowner.R;
import com.ixradex.model.store.StoreViewModel;

import net.draberex.components.sdk.DisplayView;

public class StoreQueryItemView extends DisplayView<StoreViewModel> {

	public StoreQueryItemView(Context context) {
		super(context);
	}

	public StoreQueryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StoreQueryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void bindId() {
		// Ids come from the module's own R, com.ixradex.R and net.draberex.R, each matched to the
		// property named beside it.
		put(R.id.name, "name");
		put(com.ixradex.R.id.rating, "score");
		put(R.id.address, "address");
		put(R.id.distance, "distanceStr");
		put(net.draberex.R.id.icon, "storePics");
		put(com.ixradex.R.id.read_num, "m_PvPretty");
	}
	@Override
	protected int onCreateView() {
		return com.ixradex.R.layout.store_query_item_view;
	}

}
