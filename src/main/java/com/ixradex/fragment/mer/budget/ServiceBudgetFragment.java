/*
 * Lists the store's standard services grouped under headings and lets a merchant push one service
 * to a client as an order. onCreateView asks refresh to load the store's services into an
 * expandable list, and getCellView builds each product row. A row's edit button opens
 * showPushDialog. That dialog collects a client and a quantity, keeps a running total, and submits
 * a ServiceOrProduct order. The fields count and intValue are shared between the quantity listener
 * and the push handler of the dialog that is open.
 */
package com.ixradex.fragment.mer.budget;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import net.draberex.components.ExiuExpandListView;
import com.ixradex.component.ExiuNumSpinCtrl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.enums.QueryStoreServiceItemType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.ToastHelper;
import com.ixradex.view.MerClientEditView;

import java.util.ArrayList;
import java.util.List;

public class ServiceBudgetFragment extends BaseFragment {
	
	/**
	 * Network client, assigned in onCreateView before refresh runs and reused by the push handler
	 * in showPushDialog.
	 */
	private IExiuNetWork instance;
	
	/**
	 * Quantity spinner of the most recent non-customized dialog; the push handler reads it only
	 * for non-customized products.
	 */
	private ExiuNumSpinCtrl count;
	/**
	 * Quantity sent with the order; the spinner listener writes it and the push handler reads it.
	 */
	private int intValue = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_mer_service_budget, null);
		ExiuExpandListView expandListView = (ExiuExpandListView)view.findViewById(R.id.elvShow);
		instance = ExiuNetWorkFactory.getInstance();
		QueryStoreServicesRequest queryStoreServicesRequest = new QueryStoreServicesRequest();
		queryStoreServicesRequest.setStoreId(Const.STORE.getStoreId());
		// Only the Standard query type is requested, scoped to the store held in Const.STORE.
		queryStoreServicesRequest.setQueryType(QueryStoreServiceItemType.Standard);
		refresh(expandListView,queryStoreServicesRequest);
		expandListView.setEditable(false);
		return view;
	}
	
	private void refresh(final ExiuExpandListView expandListView, QueryStoreServicesRequest queryStoreServicesRequest){
		instance.productQueryStoreServices(queryStoreServicesRequest, new ExiuCallBack<List<QueryStoreServicesViewModel>>() {
			@Override
			public void onSuccess(List<QueryStoreServicesViewModel> result) {
				// Groups take their title from the "name" property and their children from the
				// "products" list, and each child row is built by getCellView.
				expandListView.initView(result, "name", "products", new ExiuExpandListView.IExiuExpendListViewListener() {
					@Override
					public View getItemView(Object parentObj, Object childObj) {
						return getCellView(parentObj, childObj);
					}

					@Override
					public void onClick(Object model) {
						
					}
				});
			}
		});
	}

	/**
	 * Casts the child to ProductViewModel, so each child in the loaded data must be of that type.
	 */
	private View getCellView(Object parentObj, Object childObj) {
		final ProductViewModel model = (ProductViewModel)childObj;
		View view = View.inflate(BaseActivity.getActivity(), R.layout.item_mer_product_service_budget, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvProductName);
		tvName.setText(model.getName());
		
		TextView tvNewPrice = (TextView) view.findViewById(R.id.tvNewPrice);
		TextView tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
		// A standard service shows its price plus a struck-through market price, and a customized
		// service hides both. Any other product type leaves the layout's default price views as
		// they are.
		if(EnumProductType.StandardService.equals(model.getProductType())){
			double price = model.getPrice();
			tvNewPrice.setText("￥ "+price);
			tvOldPrice.setText("￥"+model.getMarketPrice());
			// The strike flag is OR'd into the existing paint flags so other flags stay set.
			tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else if(EnumProductType.CustomizeService.equals(model.getProductType())){
			tvNewPrice.setVisibility(View.GONE);
			tvOldPrice.setVisibility(View.GONE);
		}
		
		TextView desc = (TextView) view.findViewById(R.id.desc);
		desc.setText(model.getDesc());
		
		View btnEdit = view.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPushDialog(model);
			}
		});
		return view;
	}
	
	/**
	 * Each call builds a fresh request and dialog, so nothing from an earlier push carries over
	 * except the count field.
	 */
	protected void showPushDialog(final ProductViewModel model) {
		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		View view = View.inflate(BaseActivity.getActivity(), R.layout.dialog_mer_service_budget, null);

		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
		header.initView("服务推送", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		},BaseActivity.getMainColor());
		
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(model.getName());
		
		// Shared by the client picker, which fills in the user id, and the push handler, which
		// adds the product line and the amount.
		final SubmitOrderRequest orderRequest = new SubmitOrderRequest();
		orderRequest.setStoreId(Const.STORE.getStoreId());
		orderRequest.setOrderType(EnumOrderType.ServiceOrProduct);
		
		final TextView client = (TextView)view.findViewById(R.id.client);
		final ExiuDoubleControl totalPrice = (ExiuDoubleControl)view.findViewById(R.id.totalPrice);
		
		// each dialog starts with a quantity of one
		intValue = 1;
		View linearlayout = view.findViewById(R.id.linearlayout);
		// A customized service hides the quantity row and starts at a total of "0". Because
		// intValue is reset just above and the spinner listener is never attached, its order is
		// sent with a count of 1.
		if(EnumProductType.CustomizeService.equals(model.getProductType())){
			linearlayout.setVisibility(View.GONE);
			totalPrice.setText("0");
		}else {
			linearlayout.setVisibility(View.VISIBLE);
			count = (ExiuNumSpinCtrl) view.findViewById(R.id.count);
			count.initView(1, false);
			count.setNumListener(new ExiuNumSpinCtrl.changeNumListener() {
				@Override
				public void getNum(Number num) {
					intValue = num.intValue();
					// Recomputes the total on each quantity change. For example, price 50.0 and
					// quantity 3 display "150.0".
					totalPrice.setText(""+model.getPrice()*intValue);
				}
			});
			totalPrice.setText(""+model.getPrice());
		}
		
		client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local dialog shadows the outer push dialog, so confirming or cancelling the
				// picker closes only the picker.
				final Dialog dialog = new Dialog(BaseActivity.getActivity(),R.style.Transparent);
				MerClientEditView editView = new MerClientEditView(BaseActivity.getActivity(),null);
				editView.initView(new MerClientEditView.MerClientEditViewListener() {
					@Override
					public void onConfirm(String userRealName, int userId) {
						orderRequest.setUserId(userId);
						client.setText(userRealName);
						dialog.dismiss();
					}
					
					@Override
					public void onCancel() {
						dialog.dismiss();
					}
				});
				dialog.setContentView(editView);
				dialog.show();
			}
		});
		
		View btnPush = view.findViewById(R.id.push);
		btnPush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A client must be picked first, which means a user id that is neither null nor 0;
				// otherwise the clientIsEmpty toast is shown.
				if(orderRequest.getUserId() != null && orderRequest.getUserId() !=0){
					// The && short-circuits, so count is read only for non-customized products,
					// where this call just assigned it. A missing or non-positive quantity shows
					// numIsEmpty.
					if((!EnumProductType.CustomizeService.equals(model.getProductType())) && 
							(count.getInputValue() == null || count.getInputValue().intValue()<=0)){
						ToastHelper.show(getActivity().getString(R.string.numIsEmpty));
					}else{
						List<SubmitOrderProductOrCoupon> list = new ArrayList<SubmitOrderProductOrCoupon>();
						SubmitOrderProductOrCoupon object = new SubmitOrderProductOrCoupon();
						object.setProductId(model.getProductId());
						// The order carries exactly one line, with the product id and the last
						// quantity reported by the spinner.
						object.setCount(intValue);
						list.add(object);
						orderRequest.setProductsOrCoupons(list);
						// The final amount is taken from the total control's current input rather
						// than recomputed from price and count.
						orderRequest.setFinalAmount(totalPrice.getInputValue());
						instance.orderSubmit(orderRequest, new ExiuCallBack<OrderViewModel>() {
							@Override
							public void onSuccess(OrderViewModel result) {
								// The fragment may have detached while the request ran, so the
								// success toast is shown only while an activity is still attached.
								if(getActivity() != null){
									ToastHelper.show(getActivity().getString(R.string.pushSucceed));
								}
								// Closes the outer push dialog once the order is accepted.
								dialog.dismiss();
							}
						});
					}
				}else{
					ToastHelper.show(getActivity().getString(R.string.clientIsEmpty));
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
