/*
 * Builds a two-tab settlement screen with a header and a tab strip over a pager. onCreateView
 * inflates the layout through an inflater cloned with the StyledIndicators theme and adds a header
 * whose back action calls popStack. It then gives the pager a MyAdatper over the child fragment
 * manager and binds the TabPageIndicator to that pager. MyAdatper pairs CONTENT and fragments by
 * index, so the two arrays must keep the same length and order.
 */
package com.ixradex.fragment.mer.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.viewpagerindicator.TabPageIndicator;
import com.ixradex.fragment.BaseFragment;

public class MerBudgetMainFragment extends BaseFragment {

	/**
	 * Tab titles; getCount returns this array's length, so fragments needs at least as many
	 * entries.
	 */
	private final String[] CONTENT = new String[] { "服务结算", "套餐结算" };
	/**
	 * Both pages are created once with this fragment; getItem hands back these same instances
	 * instead of building new ones.
	 */
	private Fragment[] fragments = new Fragment[] { new ServiceBudgetFragment(), new PackageBudgetFragment() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the cloned inflater carries this theme, so only views inflated through it pick up
		// StyledIndicators.
		Context contextThemeWrapper = new ContextThemeWrapper(
				BaseActivity.getActivity(), R.style.StyledIndicators);
		// create a new LayoutInflater with this theme
		// use it to obtain a new view

		View contentView = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.exiu_storedetail_layout, container, false);

		LinearLayout headlLinearLayout = (LinearLayout) contentView
				.findViewById(R.id.head);

		ExiuViewHeader1 exiuViewHeader1 = new ExiuViewHeader1(getActivity());
		exiuViewHeader1.initView("维修结算", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popStack();
			}
		}, BaseActivity.getMainColor());

		headlLinearLayout.addView(exiuViewHeader1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The child fragment manager nests the page fragments under this fragment rather than the
		// activity.
		FragmentPagerAdapter adapter = new MyAdatper(getChildFragmentManager());

		ViewPager pager = (ViewPager) contentView.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) contentView
				.findViewById(R.id.indicator);
		// The indicator reads page count and titles from the pager's adapter, so the adapter is
		// set first.
		indicator.setViewPager(pager);
		return contentView;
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
			// Position 0 gives ServiceBudgetFragment and position 1 gives PackageBudgetFragment.
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}
	}

}
