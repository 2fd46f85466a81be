/*
 * Shows the user's favorites as three tabbed pages: merchants, experts and products. A ViewPager
 * backed by a caching fragment adapter holds one child fragment per tab, and a
 * PagerSlidingTabStrip bound to the pager shows the tab titles. Titles and fragments are matched
 * by array index.
 */
package com.ixradex.fragment.owner.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.newexiu.control.CacheFragmentPagerAdapter;

public class OwnerUserFavorite extends BaseFragment {

    /**
     * Its length sets the page count, so it must keep the same order and length as the fragments
     * array.
     */
    private final String[] CONTENT_TAB = new String[]{"商家", "专家", "商品"};
    private Fragment[] fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // New child fragment instances are created each time the view is created. They are managed
        // through getChildFragmentManager, not the activity's manager.
        fragments = new Fragment[]{new OwnerUserCollectMerFragment(),new OwnerUserCollectExpFragment(),new OwnerUserCollectProductFragment()};
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.frament_owner_user_favorite_layout, null);
        CacheFragmentPagerAdapter pagerAdapter = new MyAdatper(getChildFragmentManager());
        ViewPager myViewPager = (ViewPager) view.findViewById(R.id.pager);
        myViewPager.setAdapter(pagerAdapter);
        myViewPager.setCurrentItem(0);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        tabStrip.setTextColor(getResources().getColor(R.color.text_color_black));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(net.draberex.R.dimen.T3));
        // The adapter is set before the strip is bound, so the titles are available when the strip
        // attaches to the pager.
        tabStrip.setViewPager(myViewPager);
        return view;
    }

    /**
     * Serves the prebuilt fragments and their tab titles by position.
     */
    private class MyAdatper extends CacheFragmentPagerAdapter {

        public MyAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CONTENT_TAB.length;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in onCreateView for this index, not a new one.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT_TAB[position];
        }
    }
}
