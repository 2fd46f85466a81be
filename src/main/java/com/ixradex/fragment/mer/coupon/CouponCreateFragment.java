/*
 * Opens the coupon-issuing form. It reads the coupon type and a completion callback from the
 * fragment's arguments, then hands them to a CouponCreateEditView that starts from a request
 * pre-filled with the current store id.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.IssueCouponRequest;
import com.ixradex.view.CouponCreateEditView;

public class CouponCreateFragment extends BaseFragment implements ICouponConst {
	/**
	 * Argument keys are scoped to this class through genkey, and callers store the type and the
	 * callback under them before launching.
	 */
	public final static String COUPON_TYPE = genkey(CouponCreateFragment.class,"coupon_type");
	public final static String CALLBACK_CREATE_COUPON = genkey(CouponCreateFragment.class,"callback_create_coupon");
	
	private CouponCreateEditView view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Integer couponType = (Integer)get(COUPON_TYPE);
		IProcessDone done = (IProcessDone)get(CALLBACK_CREATE_COUPON);
		// The edit view also receives this fragment and the IProcessDone callback read from
		// CALLBACK_CREATE_COUPON.
		view = new CouponCreateEditView(BaseActivity.getActivity(),this, couponType, done);
		IssueCouponRequest model = new IssueCouponRequest();
		model.setStoreId(Const.STORE.getStoreId());
		view.initView(model,R.layout.coupon_create);
		return view;
	}
}
