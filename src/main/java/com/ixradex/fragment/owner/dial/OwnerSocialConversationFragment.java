/*
 * Hosts two pages in a ViewPager, the message list and the contacts list, linked to a TabLayout.
 * Each tab gets a custom icon-and-label view whose label turns color C1 when selected and C0 when
 * unselected. Switching to the contacts page asks it to refresh. Each "MsgCountUpdate" event on
 * the bus updates the dot badges on both tabs from MsgCount, and the subscription is bound to this
 * fragment's lifecycle.
 */
package com.ixradex.fragment.owner.dial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeable;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.CustomViewPagerPrestrain;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.MainBaseFragment;
import com.ixradex.fragment.owner.ExiuPhoneFragment;
import com.ixradex.fragment.owner.social.im.SocialContactsFragment;
import com.ixradex.fragment.owner.social.im.SocialMessageFragment;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

public class OwnerSocialConversationFragment extends BaseFragment {


    private String Key = "SocialConversationKey";

    public OwnerSocialConversationFragment() {
    }

    @SuppressLint("ValidFragment")
    public OwnerSocialConversationFragment(MainBaseFragment mainFragment) {
        // This parent is stored and later passed to the contacts page, which receives null when
        // the no-argument constructor is used.
        fragment = mainFragment;
    }

    @SuppressLint("ValidFragment")
    public OwnerSocialConversationFragment(ExiuPhoneFragment exiuPhoneFragment, MainBaseFragment mainFragment) {
        this.fragment = mainFragment;
        this.phoneFragment = exiuPhoneFragment;
    }


    private MainBaseFragment fragment;
    private CustomViewPagerPrestrain viewPager;
    private TabLayout tab;
    private ExiuPhoneFragment phoneFragment;
    private View tab2;
    private View tab1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ownerrealphonefragment2, container, false);
        viewPager = (CustomViewPagerPrestrain) inflate.findViewById(com.ixradex.exiucarowner.R.id.viewPager);
        tab = (TabLayout) inflate.findViewById(com.ixradex.exiucarowner.R.id.tab);
        String[] titles = new String[]{"消息", "通讯录"};
        final Fragment[] fragments = new Fragment[]{new SocialMessageFragment(), new SocialContactsFragment(fragment)};

        // The child fragment manager ties both pages to this fragment rather than to the activity.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        tab.setupWithViewPager(viewPager);

        // Must run after setupWithViewPager, which creates the two tabs; getTabAt would otherwise
        // return null. It also sets tab1 and tab2 before any bus event casts them.
        initTab();


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the contacts page at index 1 is refreshed; selecting the message page does
                // nothing extra.
                if (position == 1) {
                    ((BaseFragment) fragments[position]).onRefresh();
                }
            }
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView returns the owner_phone_tab view attached in initTab, which holds
                // the tv1 label.
                View linearLayout = tab.getCustomView();
                TextView tv1 = (TextView) linearLayout.findViewById(com.ixradex.exiucarowner.R.id.tv1);
                tv1.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View linearLayout = tab.getCustomView();
                TextView tv1 = (TextView) linearLayout.findViewById(com.ixradex.exiucarowner.R.id.tv1);
                tv1.setTextColor(getResources().getColor(net.draberex.R.color.C0));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab 0 is normally already selected after setup, so this may not trigger onTabSelected.
        // The first label is therefore colored directly below.
        tab.getTabAt(0).select();
        View linearLayout = tab.getTabAt(0).getCustomView();

        TextView tv1 = (TextView) linearLayout.findViewById(com.ixradex.exiucarowner.R.id.tv1);
        tv1.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
        RxBus.getInstance().toObservable(Integer.class,"MsgCountUpdate")
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        // The casts require the root of owner_phone_tab to implement BGABadgeable.
                        MsgCount.showTextBadgeVisibility((BGABadgeable) tab1,
                                MsgCount.getInstance().getDotConversationList());
                        MsgCount.showTextBadgeVisibility((BGABadgeable) tab2,
                                MsgCount.getInstance().getDotContacts());
                    }
                });
        return inflate;
    }

    /**
     * Both tabs use the same owner_phone_tab layout and differ only in icon and label.
     */
    private void initTab() {

        //设置Tab的左边图标
        tab1 = View.inflate(getContext(), com.ixradex.exiucarowner.R.layout.owner_phone_tab, null);
        ImageView imageView1 = (ImageView) tab1.findViewById(net.draberex.R.id.image);
        imageView1.setImageResource(com.ixradex.R.drawable.message_left);
        TextView tv1 = (TextView) tab1.findViewById(com.ixradex.exiucarowner.R.id.tv1);
        tv1.setText("消息");
        tab.getTabAt(0).setCustomView(tab1);
        //设置Tab的右边图标
        tab2 = View.inflate(getContext(), com.ixradex.exiucarowner.R.layout.owner_phone_tab, null);
        TextView textView2 = (TextView) tab2.findViewById(com.ixradex.exiucarowner.R.id.tv1);
        textView2.setText("通讯录");
        ImageView imageView2 = (ImageView) tab2.findViewById(net.draberex.R.id.image);
        imageView2.setImageResource(R.drawable.message_right);
        tab.getTabAt(1).setCustomView(tab2);
    }

}
