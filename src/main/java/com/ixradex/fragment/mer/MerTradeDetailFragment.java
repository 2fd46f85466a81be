package com.ixradex.fragment.mer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.view.MerTradeDetailMerView;
import com.ixradex.view.MerTradeDetailOwnerView;

/**
 * 交易详情: loads the order put under "orderId". Coupons pushed between stores show in the store
 * view (pay or cancel), other orders in the buyer view (confirm or reject).
 */
public class MerTradeDetailFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mer_fragment_trade_detail, container, false);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		header.initView("交易详情", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		}, BaseActivity.getMainColor());
		getModelFromId(view);
		return view;
	}

	/**
	 * Loads the order again and redraws it in the content area of the given root view.
	 */
	public void getModelFromId(View view) {
		final ViewGroup content = (ViewGroup) view.findViewById(R.id.trade_detail_content);
		ExiuNetWorkFactory.getInstance().orderGet((Integer) get("orderId"), new ExiuCallBack<OrderViewModel>() {
			@Override
			public void onSuccess(OrderViewModel result) {
				content.removeAllViews();
				if (EnumOrderType.StoreCoupon.equals(result.getOrderType())) {
					MerTradeDetailMerView merView = new MerTradeDetailMerView(getActivity());
					merView.initView(MerTradeDetailFragment.this, result);
					content.addView(merView);
				} else {
					MerTradeDetailOwnerView ownerView = new MerTradeDetailOwnerView(getActivity());
					ownerView.initView(MerTradeDetailFragment.this, result);
					content.addView(ownerView);
				}
			}
		});
	}
}
