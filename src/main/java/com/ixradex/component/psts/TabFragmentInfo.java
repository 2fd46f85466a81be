package com.ixradex.component.psts;

import com.ixradex.fragment.BaseFragment;

/**
 * A tab: its title and its page.
 */
public class TabFragmentInfo {

	private final String tabFragmentTitles;
	private final BaseFragment tabFragment;

	public TabFragmentInfo(String tabFragmentTitles, BaseFragment tabFragment) {
		this.tabFragmentTitles = tabFragmentTitles;
		this.tabFragment = tabFragment;
	}

	public String getTabFragmentTitles() {
		return tabFragmentTitles;
	}

	public BaseFragment getTabFragment() {
		return tabFragment;
	}
}
