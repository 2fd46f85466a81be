/*
 * Lists the current store's packages and lets the user add, edit and delete them. onCreateView
 * builds two requests scoped to the store id, gets the network instance and loads the list. Add
 * and edit first fetch the products that can go into a package, then open an edit dialog. Delete
 * asks for confirmation first. Every successful add, update or delete calls refresh, which queries
 * again and replaces the list adapter.
 */
package com.ixradex.fragment.mer.publishproduct;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackageableProductsRequest;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.MerProductPackageEditView;
import com.ixradex.view.MerProductServiceEditView;

import java.util.ArrayList;
import java.util.List;

public class PackagePublishFragment extends BaseFragment {

	private ListView listView;

	private IExiuNetWork instance;

	private QueryPackagesRequest request;

	/**
	 * Shared by the add and edit paths to query packageable products; its store id is set once in
	 * onCreateView.
	 */
	protected QueryPackageableProductsRequest baseRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_mer_product_package_publish,
				null);

		
		baseRequest = new QueryPackageableProductsRequest();
		baseRequest.setStoreId(Const.STORE.getStoreId());
		// The listener reads instance only when tapped, and by then onCreateView has already
		// assigned it further down.
		view.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Packageable products are fetched on every tap, so the dialog offers the current
				// set.
				instance.productQueryPackageableProducts(baseRequest,new ExiuCallBack<List<ProductViewModel>>() {
				
					@Override
					public void onSuccess(List<ProductViewModel> result) {
						
						showAddDialog(result);
					}
				});
			}


		});
		this.listView = (ListView) view.findViewById(R.id.elvShow);
		this.request = new QueryPackagesRequest();
		this.request.setStoreId(Const.STORE.getStoreId());
		instance = ExiuNetWorkFactory.getInstance();
		// Must run after instance and request are set above, since refresh uses both.
		refresh();
		return view;
	}

	private void refresh() {
		instance.queryPackages(this.request, new ExiuCallBack<List<ProductViewModel>>() {

			@Override
			public void onSuccess(List<ProductViewModel> pkg) {
				// A new adapter over the fresh list replaces the old one on every refresh, rather
				// than the old one being updated.
				listView.setAdapter(new MyBaseAdapter<ProductViewModel>(pkg) {

					@Override
					public MyViewHolder<ProductViewModel> getMyViewHolder() {
						return getPackageHolder();
					}
				});
			}

		});
	}

	/**
	 * getView inflates a row and caches its widgets in the holder. setData then binds one package
	 * and sets new click listeners that capture that package, so a recycled row acts on its
	 * current item.
	 */
	private MyViewHolder<ProductViewModel> getPackageHolder() {
		return new MyViewHolder<ProductViewModel>() {
			private TextView price;
			private TextView name;
			private View edit;
			private View delete;

			@Override
			public View getView() {
				View view = View.inflate(BaseActivity.getActivity(), R.layout.item_mer_product_package, null);
				this.name = (TextView) view.findViewById(R.id.tvProductName);
				this.price = (TextView) view.findViewById(R.id.tvPrice);
				this.edit = view.findViewById(R.id.btnEdit);
				this.delete = view.findViewById(R.id.btnDelete);
				return view;
			}

			@Override
			public void setData(final ProductViewModel data, int position, View convertView, ViewGroup parent) {
				this.name.setText(data.getName());
				// The price is appended to the currency sign exactly as getPrice returns it.
				this.price.setText("￥" + data.getPrice());
				this.edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						instance.productQueryPackageableProducts(baseRequest,new ExiuCallBack<List<ProductViewModel>>() {
						
							@Override
							public void onSuccess(List<ProductViewModel> result) {
								
								showEditDialog(data,result);
							}
						});
					}

				});

				this.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing is deleted until the confirm dialog's confirm callback runs.
						new RepickDialog(getActivity()).show(getActivity().getString(R.string.deleteConfrim), new RepickDialog.RepickDialogListener() {
							@Override
							public void confirm() {
								instance.productDelete(data.getProductId(), new ExiuCallBack<Void>(){

									@Override
									public void onSuccess(Void result) {
										refresh();
									}
								});
							}
						});

					}

				});
			}
		};

	}

	/**
	 * Builds an empty package model for the store, with an empty item list and the Package type,
	 * for the edit view to fill. Confirm posts it and closes the dialog only on success. Cancel
	 * hides the keyboard and closes. The false flag here is where the edit path passes true.
	 */
	protected void showAddDialog(final List<ProductViewModel> result) {
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		final MerProductPackageEditView serviceEditView = new MerProductPackageEditView(BaseActivity.getActivity(), null);

		final ProductViewModel model = new ProductViewModel();
		model.setStoreId(Const.STORE.getStoreId());
		model.setPackageItems(new ArrayList<>());
		model.setProductType(EnumProductType.Package);
		serviceEditView.initView(model, new MerProductServiceEditView.MerProductOnClickListener() {

			@Override
			public void confirm() {
				instance.productAddPackage(model,new ExiuCallBack<Integer>() {

					@Override
					public void onSuccess(Integer result) {
						dialog.dismiss();
						refresh();
					}
					
				});
				
			}

			@Override
			public void cancel() {
				CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
				dialog.dismiss();
			}

		}, false,result);
		dialog.setContentView(serviceEditView);
		dialog.show();
	}
	
	private void showEditDialog(final ProductViewModel data,final List<ProductViewModel> list){
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		final MerProductPackageEditView serviceEditView = new MerProductPackageEditView(BaseActivity.getActivity(), null);
		serviceEditView.initView(data, new MerProductServiceEditView.MerProductOnClickListener() {

			@Override
			public void confirm() {

				// Sends the same object that was handed to the edit view and bound to the list
				// row.
				instance.productUpdatePackage(data, new ExiuCallBack<Void>(){

					@Override
					public void onSuccess(Void result) {
						dialog.dismiss();
						refresh();
					}
					
				});
			}

			@Override
			public void cancel() {
				CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
				dialog.dismiss();
			}

		}, true, list);
		dialog.setContentView(serviceEditView);
		dialog.show();
		
	}

}
