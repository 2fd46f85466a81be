/*
 * Shows orders in four swipeable tabs, each page an OrderFragment built from a per-tab type code,
 * with the TabLayout taking its tab count and titles from the pager's adapter. onCreateView builds
 * the adapter before linking the tabs, then registers a local-broadcast receiver for the
 * order-cancel action that moves the pager. The receiver is held in a field so that a later
 * onCreateView can replace it and onDestroy can remove it.
 */
package com.ixradex.fragment.owner.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OwnerUserOrderFragment2 extends BaseFragment {

    private ViewPager viewPager;

    private BroadcastReceiver mReceiver;

    private List<String> titleList;

    /**
     * Type codes aligned by index with titleList, and it must be at least as long, since getCount
     * uses titleList's size while getItem indexes this list.
     */
    private List<Integer> pageTypeList;

    public OwnerUserOrderFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_user_order2, container, false);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        viewPager = (ViewPager) view.findViewById(com.ixradex.exiucarowner.R.id.viewpager);

        initViewPager();

        tabLayout.setupWithViewPager(viewPager);

        //注册取消tab更新广播
        registerCancelTab();

        return view;
    }

    private void initViewPager() {
        titleList = new ArrayList<>();
        // Tabs read All, Pending, Completed and Cancelled; positions 0 to 3 get type codes 1, 2, 4
        // and 5.
        titleList.add("全部");
        titleList.add("待处理");
        titleList.add("已完成");
        titleList.add("已取消");

        pageTypeList = new ArrayList<>();
        pageTypeList.add(1);
        pageTypeList.add(2);
        pageTypeList.add(4);
        pageTypeList.add(5);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);

        // With four pages a limit of 4 covers every neighbour, so no page is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(4);
    }

    //收到订单取消广播后切换到已取消的tab
    private void registerCancelTab() {
        // Removes a receiver left from an earlier view creation so that only one stays registered.
        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("OWNER_USER_ORDER_CENTER_CANCELED_REFRESH")) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(5);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_USER_ORDER_CENTER_CANCELED_REFRESH");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver survives view recreation and is only removed when the fragment itself is
        // destroyed.
        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        }
    }

    /*****************************************ViewPager相关*******************************************************/

    class ViewPagerAdapter extends FragmentPagerAdapter {
        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this once per position; later visits reuse the fragment
            // kept by the child fragment manager.
            return OrderFragment.newInstance(pageTypeList.get(position));
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
