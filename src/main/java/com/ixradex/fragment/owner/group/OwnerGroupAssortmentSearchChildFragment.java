/*
 * One tab for an interest category whose child categories become sub-tabs, each an
 * OwnerGroupAssortmentSearchFragment in a ViewPager. The category survives rebuilds as JSON in the
 * arguments. When the tab strip is wider than the screen, a right arrow appears that scrolls it.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import java.util.ArrayList;

import net.draberex.component.tab.SmartTabLayout;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.functions.Action1;

public class OwnerGroupAssortmentSearchChildFragment extends BaseFragment {

	private InterestViewModel interestViewModel;
	/**
	 * Argument key built from this class, so it does not collide with the same name in other
	 * fragments.
	 */
	private static final String INTEREST = genkey(OwnerGroupAssortmentSearchChildFragment.class, "interest");
	private SmartTabLayout mTab ;
	private ViewPager mFriendsPager ;
	private View mIvRight ;

	public OwnerGroupAssortmentSearchChildFragment() {
	}

	/**
	 * onCreateView and getPageTitle both read interestViewModel. This constructor also keeps it in
	 * the arguments, so onCreate can read it back when the framework rebuilds the fragment through
	 * the no-arg one.
	 */
	public OwnerGroupAssortmentSearchChildFragment(InterestViewModel interest) {
		this.interestViewModel = interest;
		Bundle args = new Bundle();
		args.putString(INTEREST, GsonHelper.toJson(interest));
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is null only when the framework rebuilt the fragment through the no-arg
		// constructor; then it is read back from the JSON saved in the arguments.
		if (interestViewModel == null) {
			interestViewModel = GsonHelper.fromJson(getArguments().getString(INTEREST), InterestViewModel.class);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_group_assortment_search_child, container, false);
		mTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
		mFriendsPager = (ViewPager) view.findViewById(R.id.friends_pager);
		mIvRight = view.findViewById(R.id.iv_right);

		final ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
		// With no children the pager gets an empty fragment array and no tabs.
		if (interestViewModel.getChildren() != null) {
			Observable.from(interestViewModel.getChildren()).subscribe(new Action1<InterestViewModel>() {
				@Override
				public void call(InterestViewModel interestViewModel) {
					fragmentArrayList.add(new OwnerGroupAssortmentSearchFragment(interestViewModel));
				}
			});
		}

		mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList.toArray(new BaseFragment[fragmentArrayList.size()])));
		mTab.setViewPager(mFriendsPager);
		// Measuring with UNSPECIFIED gives the full width the tabs want, not the width they are
		// given. Example: tabs needing 1200 px on a 1080 px screen give a dx of 120, so the arrow
		// shows. If dx is zero or less, the arrow stays as the layout set it.
		mTab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int dx = mTab.getMeasuredWidth() - ScreenUtil.getDisplayW(getContext());
		if (dx > 0) {
			mIvRight.setVisibility(View.VISIBLE);
		}

		mIvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap scrolls the tab strip 50 dp to the right.
				mTab.smoothScrollBy(ScreenUtil.dp2px(50), 0);
			}
		});

		return view;
	}

	@Override
	public CharSequence getPageTitle() {
		return interestViewModel.getName();
	}
}
