/*
 * Lists the store's real goods in groups in an editable expandable list and lets the user add,
 * edit and delete them. refresh loads the groups with the stored request. Clicking a group opens
 * an add dialog for that group, and getCellView builds each product row with edit and delete
 * buttons. Edit fetches the full product before opening its dialog, and delete asks for
 * confirmation first. Every successful add, update or delete calls refresh with the same request,
 * so the list reloads under the same store filter.
 */
package com.ixradex.fragment.mer.publishproduct;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuExpandListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.MerProductRealGoodsEditView;
import com.ixradex.view.MerProductServiceEditView;

import java.util.List;

public class ProductPublishFragment extends BaseFragment {

	private ExiuExpandListView expandListView;
	private IExiuNetWork instance;
	/**
	 * Kept in a field so that callbacks from dialogs and rows can reload with the same request.
	 */
	private QueryStoreRealGoodsRequest realGoodsRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_mer_product_publish, null);
		this.expandListView = (ExiuExpandListView) view.findViewById(R.id.elvShow);
		this.instance = ExiuNetWorkFactory.getInstance();
		QueryRealGoodsRequest request = new QueryRealGoodsRequest();
		request.setStoreId(Const.STORE.getStoreId());

		this.realGoodsRequest = new QueryStoreRealGoodsRequest();
		this.realGoodsRequest.setStoreId(Const.STORE.getStoreId());
		refresh(this.realGoodsRequest);
		expandListView.setEditable(true);
		return view;
	}

	private void refresh(QueryStoreRealGoodsRequest realGoodsRequest) {
		instance.productQueryStoreRealGoods(realGoodsRequest, new ExiuCallBack<List<QueryStoreRealGoodsViewModel>>() {

			@Override
			public void onSuccess(List<QueryStoreRealGoodsViewModel> data) {
				// Group clicks arrive as plain objects and are cast to the group type; child rows
				// come from getCellView.
				expandListView.initView(data, "name", "products", new ExiuExpandListView.IExiuExpendListViewListener() {
					@Override
					public void onClick(Object obj) {
						QueryStoreRealGoodsViewModel model = (QueryStoreRealGoodsViewModel) obj;
						showAddDialog(model);
					}

					@Override
					public View getItemView(Object parentObj, Object childObj) {
						return getCellView(parentObj, childObj);
					}
				});
			}

		});
	}

	/**
	 * Builds a new real-goods model for the store and passes the clicked group to the edit view.
	 * Confirm posts it and closes the dialog only on success. Cancel hides the keyboard and
	 * closes.
	 */
	private void showAddDialog(QueryStoreRealGoodsViewModel parentModel) {
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		final MerProductRealGoodsEditView serviceEditView = new MerProductRealGoodsEditView(BaseActivity.getActivity(), null);
		final ProductViewModel model = new ProductViewModel();
		model.setStoreId(Const.STORE.getStoreId());
		model.setProductType(EnumProductType.RealGoods);
		serviceEditView.initView(model, new MerProductServiceEditView.MerProductOnClickListener() {

			@Override
			public void confirm() {
				instance.productAddRealGoods(model, new ExiuCallBack<Integer>() {

					@Override
					public void onSuccess(Integer result) {
						dialog.dismiss();
						refresh(realGoodsRequest);
					}

				});
			}

			@Override
			public void cancel() {
				CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
				dialog.dismiss();
			}

		}, false, parentModel);
		dialog.setContentView(serviceEditView);
		dialog.show();
	}

	/**
	 * Casts the child to ProductViewModel and builds its row. The price is a double joined to the
	 * text, so 12.5 shows as "￥ 12.5" and 10 shows as "￥ 10.0". The inventory count fills the
	 * quantity text.
	 */
	private View getCellView(final Object parentObj, Object childObj) {
		final ProductViewModel model = (ProductViewModel) childObj;
		View view = View.inflate(BaseActivity.getActivity(), R.layout.item_mer_product, null);
		TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
		tvProductName.setText(model.getName());
		TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		double price = model.getPrice();
		tvPrice.setText("￥ " + price);
		TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
		tvNum.setText("数量" + model.getInventory() + "件");

		view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fetches the product by id instead of reusing the row's model, then opens the
				// edit dialog with the result and the row's group.
				instance.productGetRealGoods(model.getProductId(), new ExiuCallBack<ProductViewModel>() {

					@Override
					public void onSuccess(ProductViewModel result) {
						showEditDialog(result, (QueryStoreRealGoodsViewModel)parentObj);
					}
				});

			}

		});
		view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RepickDialog(getActivity()).show(getActivity().getString(R.string.deleteConfrim), new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {

						// Runs only after confirmation; a successful delete reloads the whole
						// list.
						instance.productDelete(model.getProductId(), new ExiuCallBack<Void>() {
							@Override
							public void onSuccess(Void result) {
								refresh(realGoodsRequest);
							}
						});
					}
				});
			}

		});
		return view;
	}


	/**
	 * Opens the same edit view in edit mode (true) on the fetched model. Confirm sends that model
	 * as an update, and the dialog closes only on success.
	 */
	protected void showEditDialog(final ProductViewModel model,QueryStoreRealGoodsViewModel parentObj) {
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		final MerProductRealGoodsEditView serviceEditView = new MerProductRealGoodsEditView(BaseActivity.getActivity(), null);
		serviceEditView.initView(model, new MerProductServiceEditView.MerProductOnClickListener() {

			@Override
			public void confirm() {
				instance.productUpdateRealGoods(model, new ExiuCallBack<Void>() {

					@Override
					public void onSuccess(Void result) {
						dialog.dismiss();
						refresh(realGoodsRequest);
					}

				});
			}

			@Override
			public void cancel() {
				CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
				dialog.dismiss();
			}

		},true,parentObj);
		dialog.setContentView(serviceEditView);
		dialog.show();
	
		
	}

}
