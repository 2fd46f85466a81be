/*
 * Builds a four-page swipeable view whose child fragments are labelled by a scrollable tab strip.
 * The title and fragment arrays are handed to the pager adapter, and the tab strip then reads its
 * labels from that adapter. While the view is alive, an "ExpertPageMain" bus event moves the pager
 * back to its first page.
 */
package com.ixradex.fragment.owner.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.social.nearby.CarFragment;
import com.ixradex.fragment.owner.social.nearby.FriendshipFragment;
import com.ixradex.fragment.owner.social.nearby.InterestFragment;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

public class NearByFragment2 extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tab;
    private OwnerMainFragment fragment;

    public NearByFragment2() {
    }

    public NearByFragment2(OwnerMainFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  inflate = inflater.inflate(R.layout.nearbyfragment2, container, false);
        viewPager = (ViewPager) inflate.findViewById(com.ixradex.exiucarowner.R.id.viewPager);
        tab = (TabLayout) inflate.findViewById(com.ixradex.exiucarowner.R.id.tab);

        // The two arrays are parallel: the title at index i labels the fragment at index i, so
        // reordering one without the other mislabels the tabs.
        String[] titles = new String[]{"顾问教练", "最佳缘分", "共同爱好", "相同爱车"};
        Fragment[] fragments = new Fragment[] {
                new ExpertFragment(), // 顾问教练
                new FriendshipFragment(), // 最佳缘分
                        new InterestFragment(), // 共同爱好
                        new CarFragment() // 相同爱车
        };

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than hosted by the activity.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));

        // This must run after setAdapter, because the tabs are created from the adapter's pages
        // and titles.
        tab.setupWithViewPager(viewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The subscription ends with this fragment's lifecycle, and the Integer payload is
        // ignored. Any value sent on this tag selects index 0, the ExpertFragment page.
        RxBus.getInstance().toObservable(Integer.class, "ExpertPageMain").compose(this.<Integer>bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer integer) {
                viewPager.setCurrentItem(0);
            }
        });
        return inflate;
    }
}
