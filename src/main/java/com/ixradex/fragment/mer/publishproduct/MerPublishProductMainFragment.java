/*
 * Hosts the service, package and product publishing screens as tabs: a ViewPager is driven by a
 * TabPageIndicator under a header whose back button pops the stack. The layout is inflated through
 * a themed context so the indicator picks up the StyledIndicators style.
 */
package com.ixradex.fragment.mer.publishproduct;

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
import com.ixradex.model.store.StoreViewModel;

/**
 * 商家发布主页面
 */
public class MerPublishProductMainFragment extends BaseFragment {

	/**
	 * Tab titles, parallel to fragments: title i labels fragment i, and getCount uses this array's
	 * length, so both arrays must stay the same size.
	 */
	private final String[] CONTENT = new String[] { "服务发布", "套餐发布", "商品发布" };
	/**
	 * Each host instance creates these once; getItem hands out the same instances and never builds
	 * new ones.
	 */
	private Fragment[] fragments = new Fragment[] { new ServicePublishFragment(), new PackagePublishFragment(),
			new ProductPublishFragment() };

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


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflater is cloned with this themed context so the views inflated from the layout,
		// including the indicator, use the StyledIndicators style.
		Context contextThemeWrapper = new ContextThemeWrapper(BaseActivity.getActivity(), R.style.StyledIndicators);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.exiu_storedetail_layout, container, false);

		StoreViewModel model = (StoreViewModel) get(Keys.StoreDetailModel);

		LinearLayout headlLinearLayout = (LinearLayout) view.findViewById(R.id.head);
		ExiuViewHeader1 exiuViewHeader1 = new ExiuViewHeader1(getActivity());
		exiuViewHeader1.initView("我的发布", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popStack();
			}
		}, BaseActivity.getMainColor());
		// The header is built in code and added to the layout's head container, not inflated from
		// XML.
		headlLinearLayout.addView(exiuViewHeader1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Uses the child fragment manager so the tab fragments are nested under this fragment.
		FragmentPagerAdapter adapter = new MyAdatper(getChildFragmentManager());

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		return view;
	}

}
