/*
 * Shows feedback in two swipeable tabs, one for the user's own feedback and one for all feedback,
 * and the header's right button opens the page for submitting new feedback. The view inflates its
 * layout and builds two MyFeedBackFragment pages that differ only in an isAll argument. It passes
 * them through a SlidingTabFragmentPagerAdapter on the child fragment manager and binds the tab
 * strip to that pager.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.component.psts.SlidingTabFragmentPagerAdapter;
import com.ixradex.component.psts.TabFragmentInfo;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.FeedbackFragment;

import java.util.ArrayList;

public class CollectionFeedBackFragment extends BaseFragment  {
    /**
     * The tab list lives on the fragment and is cleared before it is refilled, so recreating the
     * view does not leave four tabs.
     */
    private ArrayList<TabFragmentInfo> tabFragmentInfo=new ArrayList<TabFragmentInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_data_feed_back, null);

        MyFeedBackFragment allFeedBackFragment = new MyFeedBackFragment();
        Bundle bundles = new Bundle();
        // Only the second tab gets isAll set to true; the first tab's fragment is created with no
        // arguments at all.
        bundles.putBoolean("isAll",true);
        allFeedBackFragment.setArguments(bundles);

        tabFragmentInfo.clear();
        tabFragmentInfo.add(new TabFragmentInfo("我的反馈", new MyFeedBackFragment()));
        tabFragmentInfo.add(new TabFragmentInfo("全部反馈", allFeedBackFragment));

        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mainView.findViewById(R.id.indicator);

        ViewPager mViewPager = (ViewPager) mainView.findViewById(com.ixradex.exiucarowner.R.id.viewpager);
        // The child fragment manager makes the tab pages belong to this fragment, so they go away
        // with it.
        SlidingTabFragmentPagerAdapter mViewPagerAdapter = new SlidingTabFragmentPagerAdapter(
                getChildFragmentManager(), tabFragmentInfo);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(0);
        // Links the tab strip to the pager so the tab titles and page swipes stay in step.
        psts.setViewPager(mViewPager);

        return mainView;
    }

    @Override
    public void clickRight() {
      launch(true, FeedbackFragment.class);
    }
}
