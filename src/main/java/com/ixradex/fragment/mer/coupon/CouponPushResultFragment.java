/*
 * Last page of the coupon push flow: confirms the push and redraws the pushed coupon as a card. It
 * reads the coupon from CouponPushConfigFragment's key and the submitted request from
 * CouponPushTargetFragment's key, so both must be stored earlier in the flow. The count it shows
 * twice comes from the request's first coupon entry. The header's back button and the left button
 * return to CouponMainFragment and broadcast a refresh; the right button pops only this page.
 */
package com.ixradex.fragment.mer.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;

/**
 * 推送结果
 * 
 */
public class CouponPushResultFragment extends BaseFragment implements ICouponConst
{
	private StoreCouponViewModel mModel;
	private SubmitOrderRequest mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mModel = (StoreCouponViewModel) get(CouponPushConfigFragment.STORE_COUPON_VIEW_MODEL);
		mRequest = (SubmitOrderRequest) get(CouponPushTargetFragment.SUBMIT_ORDER_REQUEST);

		View view = inflater.inflate(R.layout.coupon_push_result, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.coupon_header);
		header.initView("送券成功", 0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				if (id == ExiuViewHeader1.BACK_ID)
				{
					// Pops the stack using CouponMainFragment's class name and only then sends the
					// refresh broadcast to it.
					popStack(CouponMainFragment.class.getName());
					CouponMainFragment.sendBroadcastRefresh();
				}
			}
		}, BaseActivity.getMainColor());

		setCouponView(view);

		TextView tvNum = (TextView) view.findViewById(R.id.coupon_push_result_tv_num);
		TextView tvDesc = (TextView) view.findViewById(R.id.coupon_push_result_tv_desc);

		tvDesc.setText("恭喜您," + mModel.getCouponDefine().getCouponType() + "发送成功!");
		tvNum.setText("本次推送" + mRequest.getProductsOrCoupons().get(0).getCount() + "张");

		view.findViewById(R.id.coupon_push_result_bt_left).setOnClickListener(onClickListener);
		view.findViewById(R.id.coupon_push_result_bt_right).setOnClickListener(onClickListener);

		return view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.coupon_push_result_bt_left)
			{
				popStack(CouponMainFragment.class.getName());
				CouponMainFragment.sendBroadcastRefresh();
			} else if (id == R.id.coupon_push_result_bt_right)
			{
				// Pops just this page, without the refresh broadcast that the other two exits
				// send.
				popStack();
			}
		}
	};

	private void setCouponView(View view)
	{
		// Text colors for cash and discount coupons, paired with the card backgrounds chosen
		// below.
		int mColorXJ = Color.parseColor("#ee5d5d");
		int mColorYH = Color.parseColor("#f18037");

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.layout = (LinearLayout) view.findViewById(R.id.coupon_list_item_layout);

		viewHolder.tvNum = (TextView) view.findViewById(R.id.coupon_list_item_tv_num);
		viewHolder.tvName = (TextView) view.findViewById(R.id.coupon_list_item_tv_name);
		viewHolder.tvPricePre = (TextView) view.findViewById(R.id.coupon_list_item_tv_price_pre);
		viewHolder.tvPrice = (TextView) view.findViewById(R.id.coupon_list_item_tv_price);
		viewHolder.tvType = (TextView) view.findViewById(R.id.coupon_list_item_tv_type);
		viewHolder.tvDesc = (TextView) view.findViewById(R.id.coupon_list_item_tv_desc);

		viewHolder.cb = (CheckBox) view.findViewById(R.id.coupon_list_item_checkbox);
		// The card's checkbox is hidden because nothing is picked on this page.
		viewHolder.cb.setVisibility(View.GONE);

		String couponType = mModel.getCouponDefine().getCouponType();
		// Only Discount and Cash coupons get colors and a background here; any other type keeps
		// the layout's defaults.
		if (couponType.equals(EnumCouponType.Discount))
		{
			viewHolder.tvPricePre.setTextColor(mColorYH);
			viewHolder.tvPrice.setTextColor(mColorYH);
			viewHolder.tvType.setTextColor(mColorYH);
			viewHolder.tvDesc.setTextColor(mColorYH);
			viewHolder.layout.setBackgroundResource(R.drawable.coupon_item_bg_yh);
		} else if (couponType.equals(EnumCouponType.Cash))
		{
			viewHolder.tvPricePre.setTextColor(mColorXJ);
			viewHolder.tvPrice.setTextColor(mColorXJ);
			viewHolder.tvType.setTextColor(mColorXJ);
			viewHolder.tvDesc.setTextColor(mColorXJ);
			viewHolder.layout.setBackgroundResource(R.drawable.coupon_item_bg_xj);
		}

		// Reads the count from index 0, the single entry CouponPushConfigFragment put in the
		// request.
		viewHolder.tvNum.setText("推送数量 " + mRequest.getProductsOrCoupons().get(0).getCount());
		viewHolder.tvName.setText(mModel.getCouponDefine().getCouponName());
		viewHolder.tvPrice.setText(formatDouble(mModel.getCouponDefine().getCouponFaceValue()));
		viewHolder.tvType.setText(mModel.getCouponDefine().getCouponType());
		viewHolder.tvDesc.setText("有效期" + mModel.getCouponDefine().getPeriodOfValidity() + "天   适用范围: " + mModel.getCouponDefine().getCouponScopeType() + "\n"
				+ mModel.getCouponDefine().getCouponDesc());
	}

	private class ViewHolder
	{
		LinearLayout layout;
		TextView tvNum;
		TextView tvName;
		TextView tvPricePre;
		TextView tvPrice;
		TextView tvType;
		TextView tvDesc;
		CheckBox cb;
	}

	/**
	 * Whole values lose their decimal part, so 50.0 shows as 50 while 12.5 stays 12.5. A value
	 * outside the int range saturates in the cast and no longer equals source, so it keeps
	 * Double's own text, such as 3.0E10.
	 */
	private String formatDouble(double source)
	{
		int result = (int) source;
		if (result == source)
		{
			return String.valueOf(result);
		} else
		{
			return String.valueOf(source);
		}
	}

}
