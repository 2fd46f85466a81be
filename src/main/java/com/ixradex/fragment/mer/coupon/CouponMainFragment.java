/*
 * Hosts two coupon lists (pushable and redeemable) as tabs in a ViewPager. It also offers a popup
 * from the header to create one of two coupon types or to see the creation history. Both list
 * fragments are created in onCreateView with this page as their parent, and the pager serves them
 * through the child fragment manager. A local broadcast receiver is registered in onCreateView and
 * unregistered in onDestroy. The receiver refreshes both lists, and any page can trigger it
 * through sendBroadcastRefresh. After a coupon is created, the creation page reports back through
 * mDone, which can refresh the push list and go straight to pushing the new coupon.
 */
package com.ixradex.fragment.mer.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.util.LogUtil;

public class CouponMainFragment extends BaseFragment implements ICouponConst{

	private CouponListFragment mFragmentPush;		// 可推送列表
	private CouponListFragment mFragmentExchange;	// 可兑换列表
	private PopupWindow mPopupWindow;
	private View mParentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.coupon_main,null);
		final ExiuViewHeader1 titteView = (ExiuViewHeader1) mParentView.findViewById(R.id.coupon_header);
		// The header's extra button is found by the id 100 and opens the creation popup below
		// itself.
		titteView.initView("促销管理", "发行", 1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ExiuViewHeader1.BACK_ID) {
					popStack();
				}else if(v.getId() == 100){
					View view = titteView.findViewById(100);
					showPop(view);
				}
			}
		}, BaseActivity.getMainColor(),null);
		initPopWindow(inflater);
		
		// Created before initViewPager runs in onViewCreated, because the adapter hands back these
		// two instances.
		mFragmentPush = new CouponListFragment(0, this);
		mFragmentExchange = new CouponListFragment(1, this);
		registerRefreshReceiver();
		return mParentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewPager();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private BroadcastReceiver mReceiver;
	/**
	 * Listens only for the coupon_refresh_coupon_list action and resets both lists, clearing their
	 * selections.
	 */
	private void registerRefreshReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					if (intent.getAction().equals("coupon_refresh_coupon_list")){
						mFragmentPush.refreshView();
						mFragmentExchange.refreshView();
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter("coupon_refresh_coupon_list");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
	}
	
	/**
	 * The null check covers onDestroy running before onCreateView has registered a receiver.
	 */
	private void unregisterReceiver() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		}
	}
	/**刷新优惠券列表**/
	public static void sendBroadcastRefresh(){
		Intent intent = new Intent();  
	    intent.setAction("coupon_refresh_coupon_list");
		ExiuApplication app = ExiuApplication.getInstance();
		LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		LogUtil.d("SS", "发送广播,刷新优惠券列表");
	}
	
	
	/** 初始化PopWindow **/
	
	private void initPopWindow(LayoutInflater inflater) {
		View popMenu = inflater.inflate(R.layout.coupon_main_popup,null);
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it; focusable lets it take key events such as back.
		mPopupWindow = new PopupWindow(popMenu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		popMenu.findViewById(R.id.coupon_main_pop_bt_one).setOnClickListener(onClickListener);
		popMenu.findViewById(R.id.coupon_main_pop_bt_two).setOnClickListener(onClickListener);
		popMenu.findViewById(R.id.coupon_main_pop_bt_history).setOnClickListener(onClickListener);
	}

	public void showPop(View parent) {
		// Skips a second show while the popup is already open; the popup appears 20 pixels below
		// the header button.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(parent, 0, 20);
		}
	}

	/**
	 * Both create buttons pass mDone with a coupon type of 0 or 1; every branch then closes the
	 * popup.
	 */
	View.OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.coupon_main_pop_bt_one){
				put(CouponCreateFragment.CALLBACK_CREATE_COUPON, mDone);
				put(CouponCreateFragment.COUPON_TYPE, 0);
				launch(true, FragmentEnum.CouponCreateFragment);
			}else if (v.getId() == R.id.coupon_main_pop_bt_two){
				put(CouponCreateFragment.CALLBACK_CREATE_COUPON, mDone);
				put(CouponCreateFragment.COUPON_TYPE, 1);
				launch(true, FragmentEnum.CouponCreateFragment);
			}else if (v.getId() == R.id.coupon_main_pop_bt_history){
				launch(true, FragmentEnum.CouponCreateRecordFragment);
			}
			mPopupWindow.dismiss();
		}
	};
	
	private void initViewPager() {
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) mParentView.findViewById(R.id.coupon_main_psts);
		ViewPager mPager = (ViewPager) mParentView.findViewById(R.id.coupon_main_viewpager);
		// Uses the child fragment manager, so the list fragments see this page as their parent
		// fragment; they rely on that when the system recreates them.
		mAdapter = new MyPagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);

		mTabs.setDividerColorResource(android.R.color.transparent);
		mTabs.setUnderlineColor(BaseActivity.getMainColor());
		mTabs.setIndicatorColor(BaseActivity.getMainColor());
		mTabs.setIndicatorHeight(10);
		mTabs.setViewPager(mPager);
	}

	private MyPagerAdapter mAdapter;
	/**
	 * getCount fixes the positions at 0 and 1, which match both the switch in getItem and the two
	 * titles.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		private String[] mTitles = new String[] { "可推送券", "可兑换券" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;

			switch (position) {
			case 0:
				fragment = mFragmentPush;
				break;
			case 1:
				fragment = mFragmentExchange;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
	}

	
	
	/**
	 * 回调函数
	 * **/
	IProcessDone mDone = new IProcessDone() {
		@Override
		public void done(boolean refresh, Object object) {
			if (refresh){
				mFragmentPush.refreshView();
			}
			StoreCouponViewModel model = (StoreCouponViewModel) object;
			if (model != null ){
				mFragmentPush.pushCoupon(model);
			}
		}
	};
	
}
