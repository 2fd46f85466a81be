/*
 * Lets the user choose a product or service in a two-level selector and then opens
 * OwnerCarProductFragment with the choice. The "CarProductType" argument selects the data: 0 loads
 * the product model, and any other value loads the service model. The selector asks for that model
 * through a callback, which also stores it in the model field and posts a header title update.
 * When a choice is done, the model's selected values are stored under "CarProduct" before the next
 * fragment is launched.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.newexiu.newcomment.ExiuTwoLevelSelectView;

import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;

public class OwnerProductFragment extends BaseFragment {
	private String mSelectDefault;
	private IExiuSelectView.SelectItemModel model;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this default is non-empty, the selector's left list is hidden.
		mSelectDefault = (String)get("default_selected");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here into a final local so the anonymous model getter can use it.
		final int mCarProductType = (Integer)get("CarProductType");
		LinearLayout view =(LinearLayout)View.inflate(getContext(),R.layout.fragment_owner_product, null);
		final TitleHeader header = (TitleHeader) view
				.findViewById(net.draberex.R.id.header);

		// getModel stores the model in the field, and selectDone reads it later, so a selection
		// depends on getModel having run first.
		ExiuTwoLevelSelectView exiuTwoLevelSelectView = new ExiuTwoLevelSelectView(getContext(),new ExiuTwoLevelSelectView.GetModel() {
			@Override
			public IExiuSelectView.SelectItemModel getModel() {
				if (mCarProductType == 0) {
					model = ProductCategory.getProductModel();
				} else {
					model = ProductCategory.getServiceModel();
				}
				// The title is applied in a runnable posted to the application handler, not set
				// directly inside getModel.
				ExiuApplication.getHandler().post(new Runnable() {

					@Override
					public void run() {
						header.setTitle(model.getHeadTitle());
					}
				});
				return model;
			}
		},mSelectDefault);
		if(!TextUtils.isEmpty(mSelectDefault)) {
			exiuTwoLevelSelectView.hideLeftListView();
		}
		exiuTwoLevelSelectView.setSelectCallback(new IExiuSelectView.ISelectDone() {
			@Override
			public void selectDone(boolean flag) {
				// The values are put before launch so the next fragment can read "CarProduct"; the
				// flag argument is ignored.
				put("CarProduct", model.getSelectedValues());
				launch(true, OwnerCarProductFragment.class);
			}
		});
		// The selector is appended to the inflated LinearLayout below its existing children.
		view.addView(exiuTwoLevelSelectView);
		return view;
	}
}
