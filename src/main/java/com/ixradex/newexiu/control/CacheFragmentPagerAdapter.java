package com.ixradex.newexiu.control;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter whose pages stay in the fragment manager once made, so they keep their state when
 * left.
 */
public abstract class CacheFragmentPagerAdapter extends FragmentPagerAdapter {

	public CacheFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
