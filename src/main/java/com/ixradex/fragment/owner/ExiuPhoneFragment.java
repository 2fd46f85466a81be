package com.ixradex.fragment.owner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.CustomViewPagerPrestrain;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.MainBaseFragment;
import com.ixradex.fragment.dial.OwnerRealPhoneFragment;
import com.ixradex.fragment.message.OwnerSystemMessageActivity;
import com.ixradex.fragment.owner.dial.OwnerSocialConversationFragment;
import com.ixradex.model.VosPhoneViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.control.CacheFragmentPagerAdapter;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.socks.library.KLog;

import exiu.DialUtils;

import rx.Subscription;

//车主端 电话 Android
public class ExiuPhoneFragment extends BaseFragment {

    /**
     * Tab position last selected, stored under Key and restored when the view is built.
     */
    private CustomViewPagerPrestrain viewPager;
    private Fragment[] fragments;
    private OwnerRealPhoneFragment mOwnerRealPhoneFragment;
    private BGABadgeImageView icon;
    private SegmentTabLayout tab;
    private String Key = "ExiuPhoneFragmentKey";
    private Subscription subscribe;
    private int number;
    private MainBaseFragment mainFragment;

    public ExiuPhoneFragment() {

    }

    /**
     * Used by newInstance. Android recreates fragments with the no-arg constructor, so
     * mainFragment is then null and is passed on as null to OwnerRealPhoneFragment.
     */
    @SuppressLint("ValidFragment")
    public ExiuPhoneFragment(MainBaseFragment ownerMainFragment) {
        this.mainFragment = ownerMainFragment;
    }

    public static ExiuPhoneFragment newInstance(MainBaseFragment ownerMainFragment) {
        return new ExiuPhoneFragment(ownerMainFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==== phone onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.exiuphonefragment, container, false);
        viewPager = (CustomViewPagerPrestrain) inflate.findViewById(R.id.viewPager);
        icon = (BGABadgeImageView) inflate.findViewById(R.id.icon);
        final BGABadgeTextView bgaBadgeFrameLayout = (BGABadgeTextView) inflate.findViewById(R.id.bgafl_tab);
        bgaBadgeFrameLayout.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
        tab = (SegmentTabLayout) inflate.findViewById(R.id.tab);
        String[] title = {"消息", "免费电话"};
        tab.setTabData(title);
        mOwnerRealPhoneFragment = new OwnerRealPhoneFragment(mainFragment);
        // The order must match the titles set on tab: index 0 is the message list and index 1 is
        // the phone page. onPageSelected and changeMsgCount rely on these indexes.
        fragments = new Fragment[]{
                new OwnerSocialConversationFragment(),
                mOwnerRealPhoneFragment
        };
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));
        // The limit is above the page count, so both pages stay attached while the pager exists.
        viewPager.setOffscreenPageLimit(5);
        // Swiping keeps the tab in sync and saves the position. The phone page is refreshed every
        // time it becomes current, not only the first time.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
                SPHelper.getIndividualInstance().putInt(Key, position);
                changeMsgCount(position, bgaBadgeFrameLayout);
                if (position == 1) {
                    ((BaseFragment) fragments[position]).onRefresh();
                }
            }
        });
        // Tab taps move the pager, which saves the position through the listener above. The badge
        // is refreshed here as well as in onPageSelected.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                changeMsgCount(position, bgaBadgeFrameLayout);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerSystemMessageActivity.Companion.show(activity);
            }
        });
        // Restores the tab saved by onPageSelected, or the first tab if none was saved.
        viewPager.setCurrentItem(SPHelper.getIndividualInstance().getInt(Key, 0));
        // Bound to the fragment lifecycle, so it stops with the view. Each update redraws the icon
        // dot and recomputes number from the post-comment and post-like counts.
        RxBus.getInstance().toObservable(Integer.class, "MsgCountUpdate").compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        MsgCount.showTextBadge(icon, MsgCount.getInstance().getDotOwnerMessage());
                        number = MsgCount.getInstance().getMsgCountIntByTypes("动态被评论", "动态被赞");
                        changeMsgCount(viewPager.getCurrentItem(), bgaBadgeFrameLayout);
                    }
                });
        initVos();
        return inflate;
    }

    private class MyFragmentPagerAdapter extends CacheFragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * The tab badge is hidden while page 0 is current. On any other page it shows number, or
     * nothing when number is zero or negative.
     */
    private void changeMsgCount(int position, BGABadgeTextView bgaBadgeFrameLayout) {
        if (position != 0) {
            MsgCount.showTextBadge(bgaBadgeFrameLayout, number > 0 ? number + "" : "");
        }
        if (position == 0) {
            MsgCount.showTextBadge(bgaBadgeFrameLayout, "");
        }
    }

    /**
     * Runs only until DialUtils.init reports success, because that result is stored in
     * Const.isLoginDialPhone. After a failure it waits for the next "AppUserToken" event and
     * retries. Each retry subscription cancels itself when it fires, so only one retry happens per
     * failure.
     */
    private void initVos() {
        if (!Const.isLoginDialPhone) {
            ExiuNetWorkFactory.getInstance().vosGetPhone(new ExiuNoLoadingCallback<VosPhoneViewModel>() {
                @Override
                public void onSuccess(VosPhoneViewModel result) {
                    Const.isLoginDialPhone = DialUtils.init(activity, result.getPhoneNumber(), result.getIpAddress(), result.getPassword());
                    mOwnerRealPhoneFragment.refreshTime();
                }

                @Override
                public void onFailure() {
                    subscribe = RxBus.getInstance().toObservable(Integer.class, "AppUserToken").compose(ExiuPhoneFragment.this.<Integer>bindToLifecycle())
                            .subscribe(new RxBusSubscriber<Integer>() {
                                @Override
                                public void onReceive(Integer data) {
                                    if (subscribe != null) {
                                        subscribe.unsubscribe();
                                    }
                                    initVos();
                                }
                            });
                }
            });
        }
    }
}
