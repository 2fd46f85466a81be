/*
 * Shows a paged, pull-to-refresh list of the signed-in user's coupon deductions and opens the
 * matching order's detail page when a row is tapped. onCreateView builds one
 * CouponDeductionRequest holding the user id, and the list's getData callback reuses it for every
 * page it asks for. getItemView builds rows through getHolder and reuses them through the view
 * tag. The click handler must store the order id with put before it launches the detail page.
 */
package com.ixradex.fragment.owner.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerCouponUsageFragment extends BaseFragment {
	/**
	 * Stays null after the no-argument constructor, and the click handler then falls back to this
	 * fragment.
	 */
	private BaseFragment ctx;
	public OwnerCouponUsageFragment(){}
	/**
	 * Order detail pages are launched through ctx when this constructor was used, otherwise
	 * through this fragment itself.
	 */
	public OwnerCouponUsageFragment(BaseFragment ctx1){
		ctx=ctx1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(BaseMainActivity.getActivity(),
				R.layout.fragment_owner_coupon_all, null);
		final ExiuPullToRefresh refresh = (ExiuPullToRefresh) view
				.findViewById(com.ixradex.exiucarowner.R.id.listView);
		final IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
		// Built once per view creation, so the user id is read here only once. Every page and
		// every refresh fetched by getData sends this same request.
		final CouponDeductionRequest request = new CouponDeductionRequest();
		request.setUserId(Const.getUSER().getUserId());
		refresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<CouponDeductionViewModel>() {

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				instance.orderGetCouponDeductions(page, request, exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, CouponDeductionViewModel object) {

				MyViewHolder<CouponDeductionViewModel> holder = null;
				// A new row gets a fresh holder, and the holder is stored in the tag. A recycled
				// row takes its holder back from the tag, so it skips inflation and the view
				// lookups that getView does.
				if (convertView == null) {
					holder = getHolder();
					convertView = holder.getView();
					convertView.setTag(holder);
				} else {
					holder =  (MyViewHolder<CouponDeductionViewModel>) convertView.getTag();
				}
				holder.setData(object, position, convertView, parent);
				return convertView;
			}

		});

		refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The clicked position is shifted down by one before indexing the items: tapping
				// position 1 reads item 0. The code therefore treats the list as having one row
				// ahead of the data rows.
				CouponDeductionViewModel recordViewModel = (CouponDeductionViewModel) refresh.getItems().get(position-1);
				// The order id has to be in place before launch, because the detail page is
				// started right after this.
				put("orderId",recordViewModel.getOrderId());
				BaseFragment host = ctx != null ? ctx : OwnerCouponUsageFragment.this;
				host.launch(true,OwnerUserOrderDetailFragment.class);	
			}

		});

		return view;
	}

	/**
	 * Each call returns a new holder whose TextView fields are set only by getView. setData uses
	 * those fields, so it must run after getView on the same holder, which is the order
	 * getItemView follows.
	 */
	protected MyViewHolder<CouponDeductionViewModel> getHolder() {
		MyViewHolder<CouponDeductionViewModel> holder = new MyViewHolder<CouponDeductionViewModel>() {
			private TextView type;
		

			private TextView money;
			private TextView date;
			private TextView store;
			

			public View getView() {
				View view = View.inflate(BaseMainActivity.getActivity(),
						R.layout.fragment_owner_coupon_usage_lv_item, null);
				money=(TextView)view.findViewById(R.id.money);
				date=(TextView)view.findViewById(com.ixradex.exiucarowner.R.id.date);
				store=(TextView)view.findViewById(R.id.store);
				type = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.type);
				return view;
			}

			public void setData(CouponDeductionViewModel data, int position,
					View convertView, ViewGroup parent) {
				
					date.setText(DateUtil.timestampToDate(data.getDeductionDate()));
					
					// Prefixes the face value with the yuan sign and ends it with 元. A face value
					// of 50 gives "￥ 50元".
					money.setText("￥ "+data.getCouponFaceValue()+"元");
					store.setText("使用商家："+data.getReceiveStoreName());
					
					
					// The enum constant is the receiver of equals, so a null coupon type simply
					// falls to the else branch. Cash coupons get a fixed label, and any other type
					// shows the coupon's own name.
					if(EnumCouponType.Cash.equals(data.getCouponType())){
						type.setText("现金卡");
					}else{
						type.setText(data.getName());
					}

					
			}
		};
		return holder;

	}

}
