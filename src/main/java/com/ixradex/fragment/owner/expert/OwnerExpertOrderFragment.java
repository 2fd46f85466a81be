/*
 * Order page with two tabs, one listing orders from the user's clients and one listing orders with
 * the user's experts, shown through a pager linked to a tab strip.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import net.draberex.component.tab.SmartTabLayout;

public class OwnerExpertOrderFragment extends BaseFragment{
    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate= inflater.inflate(R.layout.fragment_owner_expert_order, null);
        // The array order sets the tab order: client orders first, expert orders second.
        BaseFragment[] baseFragments={new OwnerExpertOrderMyClientFragment(),new OwnerExpertOrderMyExpertFragment()};
        mTab = (SmartTabLayout) inflate.findViewById(R.id.tab);
        mFriendsPager = (ViewPager) inflate.findViewById(R.id.friends_pager);
        mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), baseFragments));
        mTab.setViewPager(mFriendsPager);
        return inflate;
    }
}
