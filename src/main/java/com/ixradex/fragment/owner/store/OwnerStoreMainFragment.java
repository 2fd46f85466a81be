/*
 * Container page for a store. It records the visit, builds a header that depends on the app
 * variant (with a favourite toggle in the car-owner app), and hosts five tabs in a ViewPager
 * linked to a TabPageIndicator. The tab fragments are created once per instance, each given this
 * page to launch screens through, and the adapter pairs them with titles by the same index.
 * Leaving the page sends REFRESH_MAPVIEW and RESCUE_MAPVIEW local broadcasts, either from the
 * car-owner header back button or from the hardware back key.
 */
package com.ixradex.fragment.owner.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.viewpagerindicator.TabPageIndicator;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.StoreVisitedHistory;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OwnerStoreMainFragment extends BaseFragment {

	/**
	 * Tab titles. Their order must match the fragments array, since the adapter indexes both by
	 * position and takes the tab count from this array's length.
	 */
	private final String[] CONTENT = new String[] { "简介", "联盟", "服务", "套餐",
			"商品" };

	/**
	 * Built by field initialisation once per OwnerStoreMainFragment. The adapter hands out these
	 * same instances instead of creating new ones.
	 */
	private Fragment[] fragments = { new OwnerStoreDetailFragment(this), new StoreAllianceFragment(this),
			new OwnerStoreServiceFragment(this), new OwnerStorePackageFragment(this),
			new OwnerStoreProductFragment(this) };

	/**
	 * Assigned only in the car-owner branch, which is also the only branch whose header listener
	 * reads it.
	 */
	private CheckBox coddect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater is cloned with the StyledIndicators theme, so views in the inflated layout,
		// including the tab indicator, resolve their attributes against that style.
		Context contextThemeWrapper = new ContextThemeWrapper(
				BaseActivity.getActivity(), R.style.StyledIndicators);
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);

		View view = localInflater.inflate(R.layout.exiu_storedetail_layout,
				container, false);
		final StoreViewModel model = (StoreViewModel) get(Keys.StoreDetailModel);

		// The store id is saved to the visit history every time the view is created.
		StoreVisitedHistory.getInstance().save(model.getStoreId());

		LinearLayout headlLinearLayout = (LinearLayout) view
				.findViewById(R.id.head);
		ExiuViewHeader1 exiuViewHeader1 = new ExiuViewHeader1(getActivity());
        if(Const.APP == TerminalSource.Android_CarOwner){
        	exiuViewHeader1.initView(model.getName(),18, new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				// One listener serves several header views, so it branches on the id of the
    				// clicked view.
    				if (v.getId() == R.id.back) {
    					popStack();
    					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
    							new Intent("REFRESH_MAPVIEW"));
    					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
    							new Intent("RESCUE_MAPVIEW"));
    				}
    				if (v.getId() == R.id.coddect) {
    					// The checkbox state at click time decides the call: checked adds the
    					// store to favourites, unchecked removes it. Both send the current user id
    					// with a one-element store id list, and only a successful callback shows a
    					// toast.
    					if (coddect.isChecked()) {

    						List<Integer> list = new ArrayList<Integer>();
    						list.add(model.getStoreId());
    						final FavoriteStoreRequest request = new FavoriteStoreRequest();
    						request.setUserId(Const.USER.getUserId());
    						request.setStoreIds(list);
    						ExiuNetWorkFactory.getInstance().favoriteAddFavoriteStore(
    								request, new ExiuCallBack() {
    									@Override
    									public void onSuccess(Object result) {
    										ToastUtil.showToast(BaseActivity.getActivity(), "收藏成功");
    										
    									}
    								});
    					} else {

    						List<Integer> list = new ArrayList<Integer>();
    						list.add(model.getStoreId());
    						final FavoriteStoreRequest request = new FavoriteStoreRequest();
    						request.setUserId(Const.USER.getUserId());
    						request.setStoreIds(list);
    						ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteStore(
    								request, new ExiuCallBack() {
    									@Override
    									public void onSuccess(Object result) {
    										ToastUtil.showToast(BaseActivity.getActivity(), "取消收藏");
    										
    									}
    								});

    					}
    				}
    			}
    		}, BaseActivity.getMainColor());
    		
        	coddect = (CheckBox) exiuViewHeader1
    				.findViewById(R.id.coddect);
    		// Starts from the model's favourite flag, so the first tap flips that state.
    		coddect.setChecked(model.isHasFavorite());
        }else if(Const.APP == TerminalSource.Android_Store){
        	exiuViewHeader1.initView(model.getName(), 0, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popStack();
				}
			}, BaseActivity.getMainColor());
        }
		
		
		// The header is added whichever branch ran above.
		headlLinearLayout.addView(exiuViewHeader1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		FragmentPagerAdapter adapter = new MyAdatper(
				getChildFragmentManager());

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Opens on the first tab, the store detail page.
		pager.setCurrentItem(0);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);

		indicator.setViewPager(pager);
		// The root view must be focusable and focused to receive key events, which backlistener
		// depends on for the back key.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
		view.setOnKeyListener(backlistener);

		return view;
	}

	private class MyAdatper extends FragmentPagerAdapter {

		public MyAdatper(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}

	}

	/**
	 * 退出界面，发送刷新地图消息
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Acting only on ACTION_DOWN sends the broadcasts once per back press instead of again
			// on key-up.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
							new Intent("REFRESH_MAPVIEW"));
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
							new Intent("RESCUE_MAPVIEW"));
					break;
				}

			}
			// The listener always returns false, so the back key is not consumed and normal back
			// handling still runs after the broadcasts.
			return false;
		}
	};
}
