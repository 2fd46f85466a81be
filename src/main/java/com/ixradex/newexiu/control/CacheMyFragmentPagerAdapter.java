package com.ixradex.newexiu.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixradex.fragment.BaseFragment;

/**
 * Pages from a fixed array of fragments.
 */
public class CacheMyFragmentPagerAdapter extends CacheFragmentPagerAdapter {

	private final BaseFragment[] mFragments;

	public CacheMyFragmentPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
