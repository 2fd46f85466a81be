/*
 * Shows a two-page tab pager with one list of the user's own requests and one of requests posted
 * by others. onCreateView inflates the layout and then initView builds both pages, hands them to a
 * child-fragment adapter, and binds a tab strip to the pager. The root view then takes focus so
 * that the key listener can receive key events.
 */
package com.ixradex.fragment.demand;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.common.ViewPagerFixed;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.component.psts.SlidingTabFragmentPagerAdapter;
import com.ixradex.component.psts.TabFragmentInfo;
import com.ixradex.fragment.BaseFragment;

import java.util.ArrayList;

import net.draberex.components.utils.ScreenUtil;

public class DemandHomeFragment extends BaseFragment {

	/**
	 * Holds the pages in tab order (own posts first, others' second); the adapter reads from this
	 * list.
	 */
	private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<TabFragmentInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_demand_home, container,
				false);
		initView(view);

		return view;
	}

	private void initView(View view) {
		// Cleared first because onCreateView runs again when the view is recreated; without this
		// the list would grow to four pages on the second pass.
		tabFragmentInfo.clear();
		tabFragmentInfo.add(new TabFragmentInfo("本人发布", new DemandMeFragment(
				this)));
		tabFragmentInfo.add(new TabFragmentInfo("他人发布",
				new DemandOtherFragment(this)));
		// Uses the child fragment manager because the pages are nested inside this fragment, not
		// in the activity.
		SlidingTabFragmentPagerAdapter mTabAdapter = new SlidingTabFragmentPagerAdapter(
				getChildFragmentManager(), tabFragmentInfo);

		ViewPagerFixed mPager = (ViewPagerFixed) view.findViewById(R.id.pager);
		mPager.setAdapter(mTabAdapter);
		mPager.setCurrentItem(0);

		// Bind the tabs to the ViewPager
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) view
				.findViewById(R.id.indicator);
		// The tab text size is given in dp and converted to pixels for the current screen, so 15
		// dp scales with density.
		mTabs.setTextSize(ScreenUtil.dp2px(getContext(), 15));
		mTabs.setIndicatorColor(BaseMainActivity.getMainColor());
		mTabs.setViewPager(mPager);

		// A view only gets key events while it holds focus, so these four calls let backlistener
		// receive them.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
		view.setOnKeyListener(backlistener);
	}

	

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
				}
			}
			// Returning false leaves every key event, back included, to the default handling.
			return false;
		}
	};
}
