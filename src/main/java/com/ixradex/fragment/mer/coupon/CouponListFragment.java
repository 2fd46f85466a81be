/*
 * Lists a store's coupons as one tab of the coupon main page, either those that can be pushed
 * (type 0) or those that can be redeemed (type 1). The type picks the button labels, the count
 * shown on each row, the server filter in getData and which page each button opens. Rows are drawn
 * by the pull-to-refresh listener, and checking one row's box makes its model the single current
 * selection. The left button passes that model on with put and asks the parent page to launch the
 * push or exchange config page. refreshView clears the selection and re-initialises the list; the
 * main page calls it when its refresh broadcast arrives.
 */
package com.ixradex.fragment.mer.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuPullToRefresh.IExiuPullToRefreshListener;
import net.draberex.components.utils.Page;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.QueryMemberRequest;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

import java.util.HashMap;

// 可推送优惠券列表 || 可兑换优惠券列表
public class CouponListFragment extends BaseFragment implements ICouponConst{
	
	/**0: 推送列表, 可以推送 ; 1:兑换列表, 可以兑换*/
	private int mType;
	/**
	 * Created in onCreateView, so refreshView and the row callbacks must not run before the view
	 * exists.
	 */
	private ExiuPullToRefresh mListView;
	/**
	 * Page used to launch the next fragments; it comes from the constructor or, after the system
	 * recreates this fragment, from getParentFragment.
	 */
	private BaseFragment mParentFragment;
	private QueryMemberRequest mRequest;
	/**
	 * Maps a row position to the box checked there; it holds at most one entry because checking a
	 * box clears it first.
	 */
	private HashMap<Integer, View> mCheckBoxMap = new HashMap<Integer, View>();
	
	/**
	 * The framework recreates fragments through this constructor; onCreateView then takes the type
	 * from the arguments and the parent from the hosting page.
	 */
	public CouponListFragment(){
	}
	
	/**
	 * Also stores the type in the arguments so that a system-recreated instance can read it back
	 * in onCreateView.
	 */
	public CouponListFragment(int type, BaseFragment fragment){
		mType = type;
		mParentFragment = fragment;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system through the no-argument constructor: the type is kept in the
		// arguments and the hosting page is the parent.
		if (mParentFragment == null && getParentFragment() instanceof BaseFragment) {
			mType = getIntArg("type", mType);
			mParentFragment = (BaseFragment) getParentFragment();
		}
		View parentView = inflater.inflate(R.layout.coupon_list,null);
		mListView = (ExiuPullToRefresh) parentView.findViewById(R.id.coupon_list_listview);
		
		
		Button btnLeft = (Button) parentView.findViewById(R.id.coupon_list_bt_left);
		Button btnRight = (Button) parentView.findViewById(R.id.coupon_list_bt_right);
		// Any type other than 0 or 1 leaves the buttons with their layout text.
		if (mType == 0){
			btnLeft.setText("推送");
			btnRight.setText("推送记录");
		}else if(mType == 1){
			btnLeft.setText("兑换");
			btnRight.setText("兑换记录");
		}
		btnLeft.setOnClickListener(onClickListener);
		btnRight.setOnClickListener(onClickListener);
		
		// The two row colours are parsed here, before the list draws any rows.
		mColorXJ = Color.parseColor("#ee5d5d");
		mColorYH = Color.parseColor("#f18037");
		
		return parentView;
	}
	
	/**
	 * The left button needs a selected coupon; the right button opens the record page for the
	 * current type.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.coupon_list_bt_left){
				// Ends with a toast when nothing has been checked since the last refreshView.
				if (mCurrentModel == null){
					ToastUtil.showToast(BaseActivity.getActivity(), "请选择券卡");
					return;
				}else if(mType == 0) {
					// 推送
					put(CouponPushConfigFragment.STORE_COUPON_VIEW_MODEL, mCurrentModel);
					// The model is put before the launch so that the config page can read it under
					// its own key.
					mParentFragment.launch(true, FragmentEnum.CouponPushConfigFragment);
					
				}else if(mType == 1){
					// 兑换
					put(CouponExchangeConfigFragment.STORE_COUPON_VIEW_MODEL, mCurrentModel);
					mParentFragment.launch(true, FragmentEnum.CouponExchangeConfigFragment);
					
				}
			}else if (id == R.id.coupon_list_bt_right){
				if (mType == 0){
					mParentFragment.launch(true, FragmentEnum.CouponPushRecordFragment);
				}else if(mType == 1){
					mParentFragment.launch(true, FragmentEnum.CouponExchangeRecordFragment);
				}
			}
		}
	};
	
	/**
	 * Loads the list once the hosting activity exists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshView();
	}
	
	/**初始化选中状态*/
	public void refreshView(){
		// Clearing both the map and the model keeps the selection from pointing at a row of data
		// that is about to be replaced.
		mCheckBoxMap.clear();
		mCurrentModel = null;
		mListView.initView(pullToRefreshListener);
	}
	
	/**
	 * Supplies the rows and the page loading for mListView.
	 */
	IExiuPullToRefreshListener pullToRefreshListener = new IExiuPullToRefreshListener() {
		
		@Override
		public View getItemView(final int position,View convertView, ViewGroup parent, Object object) {
			
			// The object is the row's list item and must be a StoreCouponViewModel.
			final StoreCouponViewModel model = (StoreCouponViewModel) object;
			ViewHolder holder = null;
			// Recycles row views through a ViewHolder kept in the view tag, so each row is
			// inflated only once.
			if (convertView == null){
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_list_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.coupon_list_item_layout);
				holder.tvNum = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_num);
				holder.tvName = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_name);
				
				holder.tvPricePre = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_price_pre);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_price);
				holder.tvType = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_type);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_desc);
				
				holder.cb = (CheckBox) convertView.findViewById(R.id.coupon_list_item_checkbox);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Push rows show the count available now and exchange rows show the redeemable count,
			// matching the filter used in getData.
			int num = 0;
			if (mType == 0){
				num = model.getCurrentAvailableCount();
			}else if(mType == 1){
				num = model.getRedeemableCount();							
			}
			// Coupon types other than Discount and Cash keep whatever colours and background the
			// recycled row had last.
			String type = model.getCouponDefine().getCouponType();
			if (type.equals(EnumCouponType.Discount)){
				holder.tvPricePre.setTextColor(mColorYH);
				holder.tvPrice.setTextColor(mColorYH);
				holder.tvType.setTextColor(mColorYH);
				holder.tvDesc.setTextColor(mColorYH);
				holder.layout.setBackgroundResource(R.drawable.coupon_item_bg_yh);
				
			}else if(type.equals(EnumCouponType.Cash)){
				holder.tvPricePre.setTextColor(mColorXJ);
				holder.tvPrice.setTextColor(mColorXJ);
				holder.tvType.setTextColor(mColorXJ);
				holder.tvDesc.setTextColor(mColorXJ);
				holder.layout.setBackgroundResource(R.drawable.coupon_item_bg_xj);
			}
			
			holder.tvNum.setText("券数量 " + num);
			holder.tvName.setText(model.getCouponDefine().getCouponName());
			holder.tvPrice.setText(formatDouble(model.getCouponDefine().getCouponFaceValue().doubleValue()));
			holder.tvType.setText(model.getCouponDefine().getCouponType());
			// Builds the text as validity days, a gap, the scope, then the description on a new
			// line.
			StringBuilder sb = new StringBuilder();
			sb.append("有效期" + model.getCouponDefine().getPeriodOfValidity());
			sb.append("天").append("   ");										
			sb.append("适用范围: " + model.getCouponDefine().getCouponScopeType()).append("\n");
			sb.append(model.getCouponDefine().getCouponDesc());
			holder.tvDesc.setText(sb.toString());
			// A new listener is set on every bind so that it uses this row's position and model.
			holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
						 // Checking replaces the single stored position and the current model.
						 // Unchecking changes neither; only checking another row or refreshView
						 // does. Either way the list is redrawn so the other boxes match the map.
						 if(isChecked){
							 mCheckBoxMap.clear();
							 mCheckBoxMap.put(position, buttonView);
							 mCurrentModel = model;						 
						 }
					 mListView.notifyAdapter();
				}
			});
			// A row shows as checked whenever a box is stored for its position, whichever
			// recycled row view it is drawn in.
			if (mCheckBoxMap.containsKey(position)){
				holder.cb.setChecked(true);
			}else{
				holder.cb.setChecked(false);
			}
			return convertView;
		}
		
		// Called with each page to load; the request asks for the current store's coupons in
		// ascending order, limited by type.
		@Override
		public void getData(Page page, ExiuCallBack exiuCallBack) {
			StoreCouponListRequest request = new StoreCouponListRequest();
			request.setStoreId(Const.STORE.getStoreId());
			request.setSortType("升序");
			if(mType == 0){
				request.setOnlyPushable(true);
			}else if(mType == 1){
				request.setOnlyRedeemable(true);
			}
			ExiuNetWorkFactory.getInstance().couponGetStoreCoupons(page, request, exiuCallBack);
		}

		class ViewHolder{
			LinearLayout layout;
			TextView tvNum;
			TextView tvName;
			
			TextView tvPricePre;
			TextView tvPrice;
			TextView tvType;
			TextView tvDesc;
			
			CheckBox cb;
		}
		
	};
	
	/**
	 * Drops a zero fraction from a face value: 50.0 gives "50" while 12.5 gives "12.5". A value
	 * beyond the int range does not match the cast, so it falls through to the double text.
	 */
	private String formatDouble(double source) {
		int result = (int) source;
		if (result == source) {
			return String.valueOf(result);
		}
		return String.valueOf(source);
	}
	
	
	
	private int mColorXJ ,mColorYH;
	/**当前选中券 */
	private StoreCouponViewModel mCurrentModel;
	
	/**推送**/
	public void pushCoupon(StoreCouponViewModel model) {
		mCurrentModel = model;
		put(CouponPushConfigFragment.STORE_COUPON_VIEW_MODEL,  mCurrentModel);		
		mParentFragment.launch(true, FragmentEnum.CouponPushConfigFragment);
	}
	
	

}
