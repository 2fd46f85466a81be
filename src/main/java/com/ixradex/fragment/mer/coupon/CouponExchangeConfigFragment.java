/*
 * Shows one store coupon passed in through the arguments and lets the merchant redeem it for a
 * price. The next button submits a StoreRedeemCoupon order for that coupon. On success the flow
 * moves to the exchange result screen.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.ArrayList;
import java.util.List;

public class CouponExchangeConfigFragment extends BaseFragment implements ICouponConst {
	/**
	 * Callers must store a StoreCouponViewModel under this key; onCreateView dereferences it
	 * without a null check.
	 */
	public final static String STORE_COUPON_VIEW_MODEL = genkey(CouponExchangeConfigFragment.class,
			"store_coupon_view_model");

	private StoreCouponViewModel mModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mModel = (StoreCouponViewModel) get(STORE_COUPON_VIEW_MODEL);
		View view = inflater.inflate(R.layout.coupon_exchange_config, null);

		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.coupon_header);
		header.initView("推送券卡", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		},BaseActivity.getMainColor());

		TextView tvType = (TextView) view
				.findViewById(R.id.coupon_exchange_config_tv_type);
		TextView tvName = (TextView) view
				.findViewById(R.id.coupon_exchange_config_tv_name);
		TextView tvStore = (TextView) view
				.findViewById(R.id.coupon_exchange_config_tv_store);
		
		final ExiuDoubleControl ctrlPrice = (ExiuDoubleControl) view
				.findViewById(R.id.coupon_exchange_config_ctrl_price);

		// Type, name and issuing store all come from the coupon's definition.
		tvType.setText(mModel.getCouponDefine().getCouponType());
		tvName.setText(mModel.getCouponDefine().getCouponName());
		tvStore.setText(mModel.getCouponDefine().getIssueStoreName());

		Button btNext = (Button) view
				.findViewById(R.id.coupon_exchange_config_bt_next);
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitOrderRequest request = new SubmitOrderRequest();
				request.setStoreId(Const.STORE.getStoreId());
				// The final amount is whatever the price control holds when the button is pressed.
				request.setFinalAmount(ctrlPrice.getInputValue());
				request.setOrderType(EnumOrderType.StoreRedeemCoupon);
				SubmitOrderProductOrCoupon temp = new SubmitOrderProductOrCoupon();
				// The single order line identifies the coupon by its couponStoreId and redeems its
				// whole redeemable count.
				temp.setCouponStoreId(mModel.getCouponStoreId());
				temp.setCount(mModel.getRedeemableCount());
				List<SubmitOrderProductOrCoupon> list = new ArrayList<SubmitOrderProductOrCoupon>();
				list.add(temp);
				request.setProductsOrCoupons(list);
				ExiuNetWorkFactory.getInstance().orderSubmit(request,new ExiuCallBack<OrderViewModel>() {
					@Override
					public void onSuccess(OrderViewModel result) {
						// Only a successful submit moves on to the result fragment; this fragment
						// stays on screen until then.
						launch(true, FragmentEnum.CouponExchangeResultFragment);
					}
				});
			}
		});
		return view;
	}
}
