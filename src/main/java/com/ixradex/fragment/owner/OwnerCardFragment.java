/*
 * Builds a two-tab coupon screen: a ViewPager holding an all-coupons page and a usage-records
 * page, with a PagerSlidingTabStrip above it whose labels come from CONTENT. The child pages are
 * created with this fragment as their parent. The inner adapter serves them through the child
 * fragment manager.
 */
package com.ixradex.fragment.owner;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.coupon.OwnerCouponAllFragment;
import com.ixradex.fragment.owner.coupon.OwnerCouponUsageFragment;

import net.draberex.components.utils.ScreenUtil;

/**
 * 卡券主页
 * 
 *
 */
public class OwnerCardFragment extends BaseFragment {
	
	/**
	 * Tab titles. Its length sets the page count, so it must stay the same length as fragments.
	 */
	private final String[] CONTENT = new String[] { "所有券卡", "使用记录" };
	private Fragment[] fragments;
	public OwnerCardFragment() {
		
	}
	
	private OwnerMainFragment fragment;
	/**
	 * Keeps the owning main fragment in the fragment field; the no-argument constructor leaves
	 * that field null.
	 */
	public OwnerCardFragment(OwnerMainFragment fragment) {
		this.fragment=fragment;
	}
	
	public static Fragment newInstance(OwnerMainFragment fragment) {
		 return new OwnerCardFragment(fragment);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A new pair of child pages is built each time the view is created, in the same index
		// order as CONTENT.
		fragments=new Fragment[]{ new OwnerCouponAllFragment(this),new OwnerCouponUsageFragment(this)};
		View view = inflater.inflate(R.layout.fragment_owner_card_layout, container, false);
		FragmentPagerAdapter adapter = new MyAdatper(getChildFragmentManager());
		ViewPager pager = (ViewPager)view. findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
		indicator.setTextColor(getResources().getColor(R.color.text_color_black));
		
		indicator.setTypeface(null, Typeface.NORMAL);
		// 16 dp converted to pixels for the current screen density.
		indicator.setTextSize(ScreenUtil.dp2px(BaseMainActivity.getActivity(), 16));
		// Called after setAdapter because the strip reads its page titles from the pager's
		// adapter.
		indicator.setViewPager(pager);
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

}
