/*
 * Shows a two-tab screen: OwnerMyExpertListBuyFragment and OwnerMyExpertListFollowFragment are
 * hosted in a ViewPager that drives a SmartTabLayout, and the back icon pops this fragment off the
 * stack.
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

public class OwnerMyExpertListFragment extends BaseFragment {


    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the root view in the XML are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_owner_my_expert_list, null);
        BaseFragment[] baseFragments = new BaseFragment[]{new OwnerMyExpertListBuyFragment(), new OwnerMyExpertListFollowFragment()};
        mTab = (SmartTabLayout)
                view.findViewById(R.id.tab);
        mFriendsPager = (ViewPager)
                view.findViewById(R.id.friends_pager);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
        // The pager uses the child fragment manager, so the pages belong to this fragment. The
        // tabs follow the array order: buy first, then follow.
        mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), baseFragments));
        mTab.setViewPager(mFriendsPager);
        return view;
    }
}
