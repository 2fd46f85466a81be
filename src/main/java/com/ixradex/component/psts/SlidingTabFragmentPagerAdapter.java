package com.ixradex.component.psts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages and titles of a list of tabs.
 */
public class SlidingTabFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<TabFragmentInfo> mTabs;

	public SlidingTabFragmentPagerAdapter(FragmentManager fm, ArrayList<TabFragmentInfo> tabs) {
		super(fm);
		mTabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		return mTabs.get(position).getTabFragment();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).getTabFragmentTitles();
	}
}
