/*
 * Hosts the publish and sign-up MyUnderGoingFragment tabs in a ViewPager tied to a SmartTabLayout.
 * Selecting a page refreshes that page's fragment, and onRefresh switches back to the first tab
 * and refreshes it.
 */
package com.ixradex.fragment.owner.social.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.newexiu.control.CacheMyFragmentPagerAdapter;

import net.draberex.component.tab.SmartTabLayout;

public class UnderGoingFragment extends BaseFragment {
    private BaseFragment[] baseFragments;
    private ViewPager mFindsPager;
    private LinearLayout mLlAppbarChild;
    private SmartTabLayout mViewpagertab;

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_owner_under_going, viewGroup, false);
        // Tabs are rebuilt on each onCreateView; the order, publish at index 0 and sign-up at 1,
        // is relied on by onPageSelected and onRefresh.
        this.baseFragments = new BaseFragment[]{new MyUnderGoingFragment(MyUnderGoingFragment.MyUnderGoingPublish, "我的发布"), new MyUnderGoingFragment(MyUnderGoingFragment.MyUnderGoingSignUp, "我的报名")};
        this.mLlAppbarChild = (LinearLayout) inflate.findViewById(R.id.ll_appbar_child);
        this.mViewpagertab = (SmartTabLayout) inflate.findViewById(R.id.viewpagertab);
        this.mFindsPager = (ViewPager) inflate.findViewById(R.id.finds_pager);
        // The child fragment manager nests the tab fragments under this fragment.
        this.mFindsPager.setAdapter(new CacheMyFragmentPagerAdapter(getChildFragmentManager(), this.baseFragments));
        this.mViewpagertab.setViewPager(this.mFindsPager);
        this.mFindsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                baseFragments[position].onRefresh();
            }
        });
        return inflate;
    }

    public void onRefresh() {
        // Both fields are set together in onCreateView, so checking mFindsPager first keeps a null
        // baseFragments from being indexed before the view exists.
        if (this.mFindsPager != null && this.baseFragments[0] != null) {
            this.mFindsPager.setCurrentItem(0);
            this.baseFragments[0].onRefresh();
        }
    }
}
