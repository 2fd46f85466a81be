/*
 * Third step of the push flow: the merchant picks who receives the coupons. The choice is recorded
 * twice: as a target type for CouponPushTargetFragment, and as the order type on the request built
 * by CouponPushConfigFragment. The request read from this class's key is changed in place and
 * stored again under the target fragment's key before that page is launched.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.view.CouponCreateEditView;

/**
 * 推送对象选择
 * 
 */
public class CouponPushSelectFragment extends BaseFragment implements ICouponConst
{
	/**
	 * Key under which CouponPushConfigFragment hands over the request; it is read once, in
	 * onCreateView.
	 */
	public static final String SUBMIT_ORDER_REQUEST = genkey(CouponPushSelectFragment.class, "submit_order_request");

	private CouponCreateEditView view;
	private SubmitOrderRequest mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRequest = (SubmitOrderRequest) get(SUBMIT_ORDER_REQUEST);

		View view = inflater.inflate(R.layout.coupon_push_select, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.coupon_header);
		header.initView("选择推送", 0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				if (id == ExiuViewHeader1.BACK_ID)
				{
					popStack();
				}
			}
		}, BaseActivity.getMainColor());

		view.findViewById(R.id.coupon_push_select_bt_one).setOnClickListener(onClickListener);
		view.findViewById(R.id.coupon_push_select_bt_two).setOnClickListener(onClickListener);
		view.findViewById(R.id.coupon_push_select_bt_three).setOnClickListener(onClickListener);

		return view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// The first two buttons both make car owner coupon orders and differ only in target
			// type, 0 or 1. The third makes a store coupon order with target type 2.
			if (id == R.id.coupon_push_select_bt_one)
			{
				put(CouponPushTargetFragment.TARGET_TYPE, 0);
				mRequest.setOrderType(EnumOrderType.CarOwnerCoupon);
			} else if (id == R.id.coupon_push_select_bt_two)
			{
				put(CouponPushTargetFragment.TARGET_TYPE, 1);
				mRequest.setOrderType(EnumOrderType.CarOwnerCoupon);
			} else if (id == R.id.coupon_push_select_bt_three)
			{
				put(CouponPushTargetFragment.TARGET_TYPE, 2);
				mRequest.setOrderType(EnumOrderType.StoreCoupon);
			} 
			// Each click stores the request and launches. Going back and picking again overwrites
			// the order type on the same mRequest object.
			put(CouponPushTargetFragment.SUBMIT_ORDER_REQUEST, mRequest);
			launch(true, FragmentEnum.CouponPushTargetFragment);
		}
	};

}
