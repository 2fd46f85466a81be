/*
 * Backs a ViewPager with an array of fragments looked up by position, and setData swaps that
 * array. The page count follows the array length, and a null array gives zero pages.
 */
package com.ixradex.sdk.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixradex.fragment.BaseFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] data;
    private String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, Fragment[] data) {
        super(fm);
        this.data = data;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, Fragment[] data, String[] titles) {
        super(fm);
        this.data = data;
        this.titles = titles;
    }

    /**
     * The array is replaced and the pager is told, so it reads the new count.
     */
    public void setData(Fragment[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return data[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array wins when present and is indexed by the same position, so it must be at
        // least as long as data. Without it, null entries and fragments that are not BaseFragment
        // get an empty title.
        return titles != null ? titles[position] : data[position] != null && data[position] instanceof BaseFragment ? ((BaseFragment) data[position]).getPageTitle() : "";
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }
}
