/*
 * Shows the success page after a coupon exchange. The header back arrow and the page's own back
 * button do the same thing: they pop the back stack to the coupon main page, then send the
 * coupon-list refresh broadcast so its lists drop their old selection and reload.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;

// 优惠券兑换结果

public class CouponExchangeResultFragment extends BaseFragment implements ICouponConst{
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.coupon_exchange_result,null);
		ExiuViewHeader1 titteView = (ExiuViewHeader1) parentView.findViewById(R.id.coupon_header);
		titteView.initView("兑换成功", 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					// Pops to the main page by its class name and then broadcasts, so the counts
					// shown after an exchange are rebuilt.
					popStack(CouponMainFragment.class.getName());
					CouponMainFragment.sendBroadcastRefresh();
				}
			}
		}, BaseActivity.getMainColor());
		parentView.findViewById(R.id.coupon_exchange_result_bt_back).setOnClickListener(onClickListener);
		return parentView;
	}
	
	/**
	 * Same path as the header back arrow, kept in step with it.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.coupon_exchange_result_bt_back){
				popStack(CouponMainFragment.class.getName());
				CouponMainFragment.sendBroadcastRefresh();
			}
		}
	};
	
	

}
