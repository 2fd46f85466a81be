/*
 * Builds the renter home screen of the car rental feature: a header with a price link, an ad
 * banner, the user's rental, fault and review counts, and three action entries. onCreateView sets
 * up the header, the banner and the body in that order. The banner's view is attached at once and
 * filled later, once ads and their images arrive. One shared click listener routes every tap.
 * Count taps and header taps always go through, while the three action entries are gated by a
 * check of the current user's qualifications.
 */
package com.ixradex.fragment.owner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuAutoViewPager;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.rent.RentalServicePrice;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.model.enums.EnumApplyStatus;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.AdUtil;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

public class OwnerRentCarFindFragment extends BaseFragment{

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_rent_find, null);
		initTop(view);
		initBanner(view);
		initView(view);
		return view;
	}

	/**
	 * The pager is added to the head layout straight away, so it is visible but empty until both
	 * asynchronous steps finish. A null ad reply leaves it empty for good.
	 */
	private void initBanner(View view)
	{
		final RelativeLayout head= (RelativeLayout)view.findViewById(R.id.head);

		final ExiuAutoViewPager exiuAutoViewPager=new ExiuAutoViewPager();

		QueryAdRequest request=new QueryAdRequest();
		request.setAdType(EnumAdType.Seek_RC_Index);
		ExiuNetWorkFactory.getInstance().queryAd(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object response) {
				if(response!=null)
				{
					// The ads are turned into PicStorage entries and downloaded at a 300 by 100
					// size. Only then is setData called, so the pager shows images that have
					// already been fetched.
					final java.util.List<AdViewModel> adList=(java.util.List<AdViewModel>)response;
					final java.util.List<PicStorage> picStorages= AdUtil.createPS(adList);
					ImageSize imageSize= ImageViewHelper.customImageSize(300,100);
					ImageViewHelper.downloadPicStorages(picStorages, imageSize, new ExiuCallBack() {
						@Override
						public void onSuccess(Object response) {
							exiuAutoViewPager.setData(picStorages);
						}
					});
				}
			}
		});

		head.addView(exiuAutoViewPager.getRootView());
	}

	private void initTop(View view) {
		ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		// The back and right-hand header buttons share onClickListener, which tells them apart by
		// BACK_ID and the id 100 branch.
		mTop.initView("全民租车*乘客", "服务价格", 1, onClickListener, null); 
		mTop.setBgColor(getResources().getColor(R.color._f4712d));
	}
		
	private void initView(View view) {
		view.findViewById(R.id.find_rent_num_layout).setOnClickListener(onClickListener);//租车次数
		view.findViewById(R.id.find_rent_fault_num_layout).setOnClickListener(onClickListener);//故障次数
		view.findViewById(R.id.find_rent_review_layout).setOnClickListener(onClickListener);//评价
		view.findViewById(R.id.find_rent_look_car_iv).setOnClickListener(onClickListener);//寻找车源
		view.findViewById(R.id.find_rent_rental_my_iv).setOnClickListener(onClickListener);//我的招租
		view.findViewById(R.id.find_rent_my_order_iv).setOnClickListener(onClickListener);//我的订单
		
		TextView mfindRentNumTv = (TextView) view.findViewById(R.id.find_rent_num_tv);//租车次数
		TextView mfindRentFaultNumTv = (TextView) view.findViewById(R.id.find_rent_fault_num_tv);//故障次数
		TextView mfindRentReviewTv = (TextView) view.findViewById(R.id.find_rent_review_tv);//评价次数
		
		// Each count from the current user is joined with an empty string so setText receives a
		// String.
		mfindRentNumTv.setText(Const.USER.getRC_RenterTimes() +"");
		mfindRentFaultNumTv.setText(Const.USER.getRC_RenterBrokenTimes() +"");
		mfindRentReviewTv.setText(Const.USER.getRC_RenterReceiveReviewTimes() +"");
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            // Taps that come too soon after the previous one are dropped before any routing.
            if(ClickUtil.isFastClick()) {
            	return;
            }
			int id = v.getId();
			// Branch order matters. The header and the three count layouts are matched before the
			// qualification check and always open their screens, each count passing type 5. Any id
			// not matched by then, including the three action entries, goes to personal info when
			// the user is unqualified.
			if(id == ExiuViewHeader1.BACK_ID) {
				popStack();
			} else if(id == 100){//价格
				launch(true, RentalServicePrice.class);
			} else if(id == R.id.find_rent_num_layout) {//租车次数
				put("type", 5);
				launch(true, BaseFragment.FragmentEnum.RentalCarOrderCenterFragment);
			} else if(id == R.id.find_rent_fault_num_layout) {//故障次数
				put("type", 5);
				launch(true, BaseFragment.FragmentEnum.OwnerFaultFragment);
			} else if(id == R.id.find_rent_review_layout) {//评价
				put("type", 5);
				launch(true, BaseFragment.FragmentEnum.OwnerAllReviewFragment);
			} else if(!checkQualification()) {
				// Unqualified users are sent to personal info with a source tag, type 5 and a null
				// target.
				put("source", "DPR_To_PersonalInfo");
				put("type",5);
				put("target", null);
				launch(true, BaseFragment.FragmentEnum.OwnerUserPersonalInfoFragment);
			} else if(id == R.id.find_rent_look_car_iv) {//寻找车源
				// The match screen starts from an empty MatchPublishRequest.
				put("FindRentalModel", new MatchPublishRequest());
				launch(true, BaseFragment.FragmentEnum.OwnerRentalMatchFragment);
			} else if(id == R.id.find_rent_rental_my_iv) {//我的招租
				launch(true, BaseFragment.FragmentEnum.OwnerMyRentalFragment);
			} else if(id == R.id.find_rent_my_order_iv) {//我的订单
				put("type", 5);
				launch(true, BaseFragment.FragmentEnum.RentalCarOrderCenterFragment);
			}
		}
	};
	/**检测资质**/
	private boolean checkQualification() {
		// Real name, phone and ID number must all be non-empty, and both the ID and the driver
		// licence statuses must equal Approval. If any condition fails, the result is false.
		return (!TextUtils.isEmpty(Const.USER.getRealName())
				&& !TextUtils.isEmpty(Const.USER.getPhone())
				&& !TextUtils.isEmpty(Const.USER.getIdNumber())
				&& Const.USER.getIdNumberAuthStatus().equals(EnumApplyStatus.Approval)
				&& Const.USER.getDriverLicenseAuthStatus().equals(EnumApplyStatus.Approval));
	}
}
