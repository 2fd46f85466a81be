/*
 * Shows a two-tab screen: OwnerGroupAddRecommendFriendFragment and OwnerGroupAddMyFriendFragment
 * are hosted in a ViewPager that drives a SmartTabLayout, and the back icon pops the stack.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import net.draberex.component.tab.SmartTabLayout;

public class OwnerGroupAddFriendFragment extends BaseFragment {

    /**
     * Public argument key. This fragment does not read it itself.
     */
    public static final String GROUP_ID = "OwnerGroupAddFriendFragmentGroupId";

    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_add_friend, container, false);

        // New page instances are built on every onCreateView. Recommended friends come first, then
        // my friends.
        BaseFragment[] baseFragments = new BaseFragment[]{new OwnerGroupAddRecommendFriendFragment(), new OwnerGroupAddMyFriendFragment()};
        mTab = (SmartTabLayout)
                view.findViewById(R.id.tab);
        mFriendsPager = (ViewPager)
                view.findViewById(R.id.friends_pager);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popStack();
            }
        });
        // The child fragment manager ties the pages to this fragment. The tab strip is linked only
        // after the pager has its adapter.
        mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), baseFragments));
        mTab.setViewPager(mFriendsPager);
        return view;
    }
}
