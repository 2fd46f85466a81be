/*
 * Second step of pushing a coupon: shows the coupon read from the shared store under
 * STORE_COUPON_VIEW_MODEL, lets the merchant pick a count and a total price, and turns them into a
 * SubmitOrderRequest. The count control's listener keeps the price equal to the count times the
 * face value. The Next button checks both inputs and then builds a request with a single coupon
 * entry. The request is stored under CouponPushSelectFragment.SUBMIT_ORDER_REQUEST just before
 * that fragment is launched, and that fragment reads it from there.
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
import com.ixradex.component.ExiuIntegerControl;
import com.ixradex.component.ExiuNumSpinCtrl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.util.ToastUtil;
import com.ixradex.view.CouponCreateEditView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置
 * 
 */
public class CouponPushConfigFragment extends BaseFragment implements ICouponConst
{
	/**
	 * Key that hands the coupon to this page; CouponPushResultFragment reads the same key, so the
	 * value found here is also what the result page shows.
	 */
	public static final String STORE_COUPON_VIEW_MODEL = genkey(CouponPushConfigFragment.class, "store_coupon_view_model");

	private StoreCouponViewModel mModel;
	private CouponCreateEditView view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mModel = (StoreCouponViewModel) get(STORE_COUPON_VIEW_MODEL);
		View view = inflater.inflate(R.layout.coupon_push_config, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.coupon_header);
		header.initView("推送券卡", 0, new View.OnClickListener()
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

		TextView tvType = (TextView) view.findViewById(R.id.coupon_push_config_tv_type);
		TextView tvName = (TextView) view.findViewById(R.id.coupon_push_config_tv_name);
		final ExiuNumSpinCtrl ctrlNum = (ExiuNumSpinCtrl) view.findViewById(R.id.coupon_push_config_ctrl_num);
		final ExiuIntegerControl ctrlPrice = (ExiuIntegerControl) view.findViewById(R.id.coupon_push_config_ctrl_price);

		tvType.setText(mModel.getCouponDefine().getCouponType());
		tvName.setText(mModel.getCouponDefine().getCouponName());
		// Starts the total at one coupon's face value to match the starting count of 1; intValue
		// drops any fraction, so a face value of 12.5 shows as 12.
		ctrlPrice.setInputValue(mModel.getCouponDefine().getCouponFaceValue().intValue());
		ctrlPrice.requestFocus();
		ctrlNum.initView(1, false, mModel.getCurrentAvailableCount());
		ctrlNum.setNumListener(new ExiuNumSpinCtrl.changeNumListener()
		{
			public void getNum(Number num)
			{
				// Both factors go through Double.toString so BigDecimal gets decimal text rather
				// than a binary double, and the count is cut to an int first. The product is
				// truncated by intValue, so a count of 3 at 12.5 gives 37.5 and a total of 37.
				BigDecimal count = new BigDecimal(Double.toString(num.intValue()));
				BigDecimal faceValue = new BigDecimal(Double.toString(mModel.getCouponDefine().getCouponFaceValue()));
				ctrlPrice.setInputValue(count.multiply(faceValue).intValue());
			}
		});

		Button btNext = (Button) view.findViewById(R.id.coupon_push_config_bt_next);
		btNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null count is caught before intValue is called, and zero or negative counts
				// are refused with a toast. The price check below allows zero, so only a null or
				// negative total stops the request, and nothing is stored or launched then.
				if (ctrlNum.getInputValue() == null || ctrlNum.getInputValue().intValue() < 1)
				{
					ToastUtil.showToast(BaseActivity.getActivity(), "推送数量不能小于1");
				} else if (ctrlPrice.getInputValue() == null || ctrlPrice.getInputValue().intValue() < 0)
				{
					ToastUtil.showToast(BaseActivity.getActivity(), "请输入正确的推送总价");
				} else
				{
					SubmitOrderRequest request = new SubmitOrderRequest();
					request.setStoreId(Const.STORE.getStoreId());
					// The final amount is whatever the price control holds at click time; it is
					// not recomputed from the count here.
					request.setFinalAmount((double) ctrlPrice.getInputValue().intValue());

					SubmitOrderProductOrCoupon temp = new SubmitOrderProductOrCoupon();
					temp.setCouponStoreId(mModel.getCouponStoreId());
					// This one entry ties the count to the coupon through its couponStoreId; later
					// pages read the count back from index 0 of this list.
					temp.setCount((Integer) ctrlNum.getInputValue());

					List<SubmitOrderProductOrCoupon> list = new ArrayList<SubmitOrderProductOrCoupon>();
					list.add(temp);
					request.setProductsOrCoupons(list);

					// Must run before launch, because CouponPushSelectFragment fetches the request
					// from this key in its onCreateView.
					put(CouponPushSelectFragment.SUBMIT_ORDER_REQUEST, request);
					launch(true, FragmentEnum.CouponPushSelectFragment);
				}
			}
		});

		return view;
	}
}
