/*
 * Shows a tab strip and pager of activity lists, driven by a category query. When the query
 * returns, the code builds a fixed first tab ("进行中", UnderGoingFragment) followed by one
 * ActivityCategoryFragment per category, then sets up the scroll arrows and the badge on the first
 * tab. "MsgCountUpdate" events on RxBus refresh that badge, and tabMsg decides whether the pager
 * may jump back to the first tab. A local broadcast with action Key also selects and refreshes the
 * first tab. That receiver is registered in onCreateView and released in onDestroyView.
 */
package com.ixradex.fragment.owner.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.social.activity.ActivityCategoryFragment;
import com.ixradex.fragment.owner.social.activity.UnderGoingFragment;
import com.ixradex.model.ActivityCategoryViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.tab.SmartTabLayout;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ActivityFragment extends BaseFragment {
    /**
     * Intent action for the local broadcast that selects and refreshes the first tab; senders must
     * use this exact string.
     */
    public static final String Key = "ActivityFragmentKeyKeyKey";

    private SmartTabLayout tab;
    private ViewPager viewPager;
    private BaseFragment[] fragments;
    /**
     * Last combined dot value seen by the RxBus subscriber; it starts empty, so any first update
     * that yields a non-empty value counts as changed.
     */
    private String tabMsg = "";
    private BroadcastReceiver receiver;

    private OwnerMainFragment fragment;
    private ImageView iv_left;
    private ImageView iv_right;

    public ActivityFragment() {
        super();
    }


    public ActivityFragment(OwnerMainFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.nearbyfragment3, container, false);
        viewPager = (ViewPager) inflate.findViewById(com.ixradex.exiucarowner.R.id.viewPager);
        iv_left = (ImageView) inflate.findViewById(R.id.iv_left);
        iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        tab = (SmartTabLayout) inflate.findViewById(com.ixradex.exiucarowner.R.id.tab);
        // Tabs and pages exist only once this asynchronous query succeeds; until then the pager
        // has no adapter and fragments stays null.
        ExiuNetWorkFactory.getInstance().activityQueryCategory(new ExiuCallBack<List<ActivityCategoryViewModel>>() {
            @Override
            public void onSuccess(List<ActivityCategoryViewModel> result) {
                // Stops if the fragment was detached while the request ran or no categories came
                // back, leaving the pager empty.
                if (!isAdded() || CollectionUtil.isEmpty(result)) return;
                // Both arrays are one longer than the result because index 0 is the fixed
                // in-progress page, e.g. 3 categories give 4 tabs with category i at index i + 1.
                String[] titles = new String[result.size() + 1];
                fragments = new BaseFragment[result.size() + 1];
                titles[0] = "进行中";
                fragments[0] = new UnderGoingFragment();
                for (int i = 0; i < result.size(); i++) {
                    titles[i + 1] = result.get(i).getName();
                    BaseFragment baseFragment = new ActivityCategoryFragment();
                    fragments[i + 1] = baseFragment;
                }
                // The child fragment manager makes the pages owned by this fragment rather than by
                // the activity.
                viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
                tab.setViewPager(viewPager);
                // Runs after the tabs are bound, because it measures the filled tab strip.
                initArrow();

                //社交圈 小点推送
                RxBus.getInstance().
                        toObservable(Integer.class, "MsgCountUpdate")
                        .compose(ActivityFragment.this.<Integer>bindToLifecycle())
                        .subscribe(new RxBusSubscriber<Integer>() {


                            // The subscription ends with the fragment lifecycle; the payload is
                            // ignored. An unchanged dot value only redraws the badge, while a
                            // changed value is stored and may also move the pager to tab 0.
                            @Override
                            public void onReceive(Integer data) {
                                //上次小点标记和这次相同
                                if (tabMsg.equals(MsgCount.getInstance().getDotActivity() +
                                        MsgCount.getInstance().getDotMyActivityComment())) {
                                    requestHave(false);
                                } else {
                                    //上次小点标记和这次不同
                                    tabMsg = MsgCount.getInstance().getDotActivity() + MsgCount.getInstance().getDotMyActivityComment();
                                    requestHave(true);
                                }
                            }
                        });
                // Asks for fresh counts only after the subscriber above is in place.
                MsgCount.requestMsgCount();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection refreshes the newly shown page.
                fragments[position].onRefresh();
                // Defers MsgCount.setMsgCounts by 20 ms on the main thread, so it runs after this
                // page-change callback returns.
                Observable.timer(20, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                MsgCount.setMsgCounts();
                            }
                        });
            }
        });

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewPager.setCurrentItem(0);
                // Null checks cover a broadcast that arrives before the categories have loaded.
                if (fragments != null && fragments[0] != null)
                    fragments[0].onRefresh();
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(Key));
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            // Releasing the receiver here pairs with the registration in onCreateView, so a
            // recreated view never holds two receivers; nulling it makes a second call a no-op.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, so the measured width is the strip's full content
     * width. dx is how far that width exceeds the screen: a 1200 px strip on a 1080 px screen
     * gives dx 120. The right arrow then shows until the scroll x reaches 120, and the left arrow
     * shows whenever x is not 0. Each tap scrolls by 50 dp.
     */
    public void initArrow() {
        tab.measure(0, 0);
        final int dx = (tab.getMeasuredWidth() - ScreenUtil.getDisplayW(getContext()));
        if (dx > 0) {
            iv_right.setVisibility(View.VISIBLE);
        }
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.smoothScrollBy(ScreenUtil.dp2px(50), 0);
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.smoothScrollBy(ScreenUtil.dp2px(-50), 0);
            }
        });
        tab.setOnScrollChangeListener(new SmartTabLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int x, int oldx) {
                iv_right.setVisibility(x < dx ? View.VISIBLE : View.GONE);
                iv_left.setVisibility(x != 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Returns early while the views or the first tab do not exist yet. The first tab view is cast
     * to BGABadgeTextView, so the tab layout must produce that type. The pager switches to tab 0
     * only when showTextBadge reports a message and isMove is true.
     */
    public void requestHave(boolean isMove) {
        if (tab == null || viewPager == null) return;
        if (tab.getTabAt(0) == null) return;

        BGABadgeTextView bgaBadgeTextView = (BGABadgeTextView) tab.getTabAt(0);
        boolean hasMsg = MsgCount.showTextBadge(bgaBadgeTextView,
                MsgCount.getInstance().getDotActivity(),
                MsgCount.getInstance().getDotMyActivityComment());
        if (hasMsg && isMove)
            viewPager.setCurrentItem(0);
    }
}
