/*
 * Shows a customer's details: head image, nickname, first car image, car model and a masked VIN
 * and plate number. It also has a chat button that opens a conversation with that user. The user
 * model must have been stored under USER_VIEW_MODEL before this page is launched, because
 * onCreateView reads it through get and uses it without a null check.
 */
package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.CouponCreateEditView;

import java.util.List;

// 车主详情
public class CouponOwnerDetailFragment extends BaseFragment implements ICouponConst{

	/**
	 * Key built by genkey from this class and a name; callers put the UserViewModel under it.
	 */
	public final static String USER_VIEW_MODEL = genkey(CouponOwnerDetailFragment.class,"user_view_model");			// 会员模型
	private CouponCreateEditView view ;
	private UserViewModel mModel;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mModel = (UserViewModel) get(USER_VIEW_MODEL);
		View parentView = inflater.inflate(R.layout.coupon_owner_detail, null);
		final ExiuViewHeader1 titteView = (ExiuViewHeader1) parentView.findViewById(R.id.coupon_header);
		titteView.initView("客户详情", 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}
			}
		}, BaseActivity.getMainColor());
		CircleImageView head = (CircleImageView) parentView.findViewById(R.id.coupon_owner_icon);		
		ImageView chat = (ImageView) parentView.findViewById(R.id.coupon_owner_img_chat);
		chat.setOnClickListener(new android.view.View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				// Both the conversation id and the user id come from the model's user id, with the
				// conversation id carrying the "c_" prefix.
				MsgPlugin.ImSupport("c_", "c_"+mModel.getUserId(),mModel.getUserId());
				
			}
		});
		
		TextView name = (TextView) parentView.findViewById(R.id.coupon_owner_tv_name);
		ImageView car = (ImageView) parentView.findViewById(R.id.coupon_owner_img_car);
		TextView model = (TextView) parentView.findViewById(R.id.coupon_owner_tv_model);
		TextView frame = (TextView) parentView.findViewById(R.id.coupon_owner_tv_frame);
		TextView license = (TextView) parentView.findViewById(R.id.coupon_owner_tv_license);
		
		downloadPics(mModel.getHeadPortrait(), head);
		name.setText(mModel.getNickName());											// 用户名
		downloadPics(mModel.getCarPics(), car);
		model.setText(mModel.getCarCodeName());										// 车型
		frame.setText(hideVin(mModel.getVIN()));										// 隐藏车架
		license.setText(hideCarNumber(mModel.getCarNumber()));							// 隐藏车牌
		
		return parentView;
	}
	
	/**
	 * Shows only the first URL found in the picture list.
	 */
	private void downloadPics(List<PicStorage> list, ImageView img) {
		ImageViewHelper.displayImage(img, ImageViewHelper.getFirstUrlFromPicStorages(list),null);
	}
	
	/**隐藏用户名第4到第7位*/
	private String hideUserName(String userName){
		if (!TextUtils.isEmpty(userName) && userName.length() > 7){
			userName = userName.substring(0, 3) + "****" +  userName.substring(7, userName.length());
		}
		return userName;
	}
	
	/**隐藏车架*/
	private String hideVin(String vin){
		if (!TextUtils.isEmpty(vin) && vin.length() > 3){
			vin = vin.substring(0, 3) + "****" + vin.substring(vin.length()-3, vin.length());
		}
		return vin;
	}
	
	/**隐藏车牌*/
	private String hideCarNumber(String carNumber){
		if (!TextUtils.isEmpty(carNumber) && carNumber.length() > 4){
			carNumber = carNumber.substring(0, 4) + "***";
		}
		return carNumber;
	}
	
}
