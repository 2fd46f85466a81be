/*
 * Shows one repair order's breakdown inside a dialog view: the car code, the final amount, the
 * name of the participating expert, the pre-discount total, the discount and a list of line items.
 * initView stores the order model and inflates the layout; initData and initList then read that
 * model. initData fills the header and fetches the expert asynchronously. initList sorts the
 * order's repair items by type, sums the pre-discount total, and hands the ordered rows to
 * InventoryAdapter. The adapter formats each row differently for accessory, hourly-pay and other
 * items.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.model.enums.EnumOrderRepairType;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.order.OrderRepaireViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;

public class OrderRepairDetailsView extends FrameLayout {

	public OrderRepairDetailsView(Context context) {
		super(context);
	}

	/**
	 * Order being displayed; set by initView and read by both initData and initList.
	 */
	private OrderViewModel mModel;
	

	/**
	 * Rows given to the adapter, in display order: accessories, then the single hourly-pay entry,
	 * then other items.
	 */
	private List<OrderRepaireViewModel> repaireItemsAll = new ArrayList<OrderRepaireViewModel>();
	private List<OrderRepaireViewModel> repaireItems = new ArrayList<OrderRepaireViewModel>();
	private List<OrderRepaireViewModel> otherRepaireItems = new ArrayList<OrderRepaireViewModel>();
	/**
	 * Default instances stand in when the order has no hourly-pay or discount item, so later
	 * getPrice calls have an object to read; initList overwrites them with the matching item.
	 */
	private OrderRepaireViewModel hourlyPayItem = new OrderRepaireViewModel();
	private OrderRepaireViewModel favourablePayItem = new OrderRepaireViewModel();
	/**
	 * Pre-discount sum of accessory, other and hourly-pay prices. It is recomputed in initList and
	 * shown beside the separate discount.
	 */
	private double totalPrice;

	/**
	 * The layout must be inflated before initData and initList run, because both find their
	 * TextViews and list through findViewById on this view.
	 */
	public void initView(OrderViewModel orderRepairDetails,Dialog dialog) {
		this.mModel = orderRepairDetails;
		View.inflate(getContext(), R.layout.view_orderrepairdetails_dialog, this);
		initData();
		initList();
		
	}

	/**
	 * Fills the header from the model: the car code and the final amount, which comes from the
	 * model and is not derived from the items. The expert name arrives later through a network
	 * callback.
	 */
	private void initData() {
		TextView carname= (TextView) findViewById(R.id.carname);
		TextView totalTextPrice= (TextView) findViewById(R.id.totalPrice);
		final TextView expert = (TextView) findViewById(R.id.expert);
		carname.setText(mModel.getRepairUserCarCode());
		totalTextPrice.setText(FormatHelper.formatNotScientific(mModel.getFinalAmount()));
		// The lookup runs only for a non-null, positive expert id; otherwise the expert TextView
		// keeps its layout text.
		if(mModel.getParticipateExpertId() !=null&&mModel.getParticipateExpertId()>0){
			ExiuNetWorkFactory.getInstance().getExpert(mModel.getParticipateExpertId(), new ExiuCallBack<ExpertViewModel>() {

				@Override
				public void onSuccess(ExpertViewModel result) {
					expert.setText(result.getRealName());
				}
			});
		}
	}

	private void initList() {
		ScrollListView listView = (ScrollListView) findViewById(R.id.listView);
		TextView totalTextprice = (TextView) findViewById(R.id.marketprice);
		TextView favourableTextPrice = (TextView) findViewById(R.id.favourablePrice);
		// The total is reset here before the items are summed.
		totalPrice=0;
		if (mModel.getOrderRepairDetails() != null) {
			for (OrderRepaireViewModel item : mModel.getOrderRepairDetails()) {
				if (EnumOrderRepairType.Accessory.equals(item.getType())) {
					repaireItems.add(item);
					// Accessories are priced per unit, so count 2 at 50 adds 100.
					totalPrice = totalPrice+(item.getCount()*item.getPrice());
				} else if (EnumOrderRepairType.Other.equals(item.getType())) {
					otherRepaireItems.add(item);
					// Other items add their price once, ignoring count.
					totalPrice = totalPrice+(item.getPrice());
				} else if (EnumOrderRepairType.HourlyPay.equals(item.getType())) {
					hourlyPayItem = item;
					totalPrice = totalPrice+(item.getPrice());
				} else if (EnumOrderRepairType.Favourable.equals(item.getType())) {
					// A discount item is kept aside and not added to totalPrice; it is shown on
					// its own line below.
					favourablePayItem = item;
				}
			}
			// The row order set here is the order the list shows; a later hourly-pay item replaces
			// an earlier one, so only the last is listed.
			repaireItemsAll.addAll(repaireItems);
			repaireItemsAll.add(hourlyPayItem);
			repaireItemsAll.addAll(otherRepaireItems);
		} 
		// Example: accessory 2 × 50, hourly pay 80 and other 30 give a displayed total of 210.
		totalTextprice.setText(FormatHelper.formatNotScientific(totalPrice));
		// The discount is shown with a leading minus sign; with no discount item the default
		// instance's price is used.
		favourableTextPrice.setText("-"+FormatHelper.formatNotScientific(favourablePayItem.getPrice()));
		listView.setAdapter(new InventoryAdapter(repaireItemsAll));
	}

	class InventoryAdapter extends MyBaseAdapter<OrderRepaireViewModel> {

		public InventoryAdapter(List<OrderRepaireViewModel> data) {
			super(data);
		}

		@Override
		public MyViewHolder<OrderRepaireViewModel> getMyViewHolder() {
			return new MyViewHolder<OrderRepaireViewModel>() {
				private TextView order_name;
				private TextView order_unit_price;
				private TextView total_price;

				@Override
				public View getView() {
					View view = View.inflate(getContext(), R.layout.view_orderrepairdetails_lv_item, null);
					order_name = (TextView) view.findViewById(R.id.order_name);
					order_unit_price = (TextView) view.findViewById(R.id.order_unit_price);
					total_price = (TextView) view.findViewById(R.id.total_price);
					return view;
				}

				@Override
				public void setData(OrderRepaireViewModel data, int position, View convertView, ViewGroup parent) {
					// A quantity suffix is appended only when the count is above 1, e.g. "Brake
					// pad*2".
					if (data.getCount() > 1) {
						order_name.setText(data.getName() + "*" + data.getCount());
					} else {
						order_name.setText(data.getName());
					}
					
					// Hourly-pay and other rows show only their flat price as the row total.
					// Accessory rows show the unit price and count × price, e.g. 3 × 20 = 60.
					if(EnumOrderRepairType.HourlyPay.equals(data.getType())||EnumOrderRepairType.Other.equals(data.getType())){
						total_price.setText(FormatHelper.formatNotScientific(data.getPrice()));
					}else {
						order_unit_price.setText(FormatHelper.formatNotScientific(data.getPrice()));
						total_price.setText(FormatHelper.formatNotScientific(data.getCount()*data.getPrice()));
					}
					
				}

			};
		}
	}
}
