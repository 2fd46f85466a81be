/*
 * Builds a tabbed expert browser: a view pager holds seven search fragments, each created with an
 * InterestViewModel carrying a category code, and the pager titles them in the same order from
 * typeList. The last tab (position 6) calls showHobby on its fragment when reached by a tap or a
 * swipe. Its title can be rewritten at any time by a string posted on the RX_TAB_EXPERT bus key.
 * On the first view for a user name, the fragment asks the server whether the user is a consultant
 * and, if not, shows an apply dialog once; a per-user preference flag records that the dialog has
 * been shown.
 */
package com.ixradex.fragment.owner.social;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertAssortmentSearchFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertOrderFragment;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.Callback;
import com.ixradex.sdk.util.DialogUtil;
import com.ixradex.sdk.util.MyFragmentPagerAdapter;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.tab.SmartTabLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExpertFragmentNew extends BaseFragment{
    public static final String RX_TAB_EXPERT = "rx_tab_expert";
    public static final String SHOWCATEGRAY="showCategray";
    private SmartTabLayout mTab;
    private ViewPager mFriendsPager;
    private String title;
    /**
     * Titles are paired with fragmentArrayList by index, so both lists must keep the same length
     * and order, and index 6 is the tab the listeners below single out.
     */
    final List<String> typeList = new ArrayList<String>(){{add("全部");add("情感交流"); add("汽车维修"); add("法律");add("汽车陪练");add("中医西医");add("其他");}};
    /**
     * Fragments are built once when this fragment is constructed and handed to the pager adapter;
     * the casts at index 6 rely on every entry being an OwnerExpertAssortmentSearchFragment.
     */
    final ArrayList<BaseFragment> fragmentArrayList = new ArrayList<BaseFragment>(){{
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("all")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("20204")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("20705")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("20701")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("20710")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("20201")));
        add(new OwnerExpertAssortmentSearchFragment(new InterestViewModel("other")));
    }};
    private boolean isShow = false;

    /**
     * Per-user preference key; a true value, which is also the default when the key is absent,
     * means the apply dialog has not been shown yet.
     */
    private static final String EXPERTDIALOG = "expertdialog";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_expert_new, null);
        mTab = (SmartTabLayout) inflate.findViewById(R.id.viewpagertab);
        mFriendsPager = (ViewPager) inflate.findViewById(R.id.friends_pager);
        mFriendsPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList.toArray(new BaseFragment[fragmentArrayList.size()]), typeList.toArray(new String[typeList.size()])));
        mTab.setViewPager(mFriendsPager);
        // The starting tab is read from the value stored under "index" and cast to int before the
        // pager jumps to it.
        int index = (int)get("index");
        mFriendsPager.setCurrentItem(index);
        // The tap listener and the page listener both call showHobby for tab 6, so tapping the
        // last tab while it is already selected still triggers it, even though no page change
        // fires.
        mTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (position == 6) {
                    ((OwnerExpertAssortmentSearchFragment) fragmentArrayList.get(6)).showHobby();
                }
            }
        });
        mFriendsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 6) {
                    ((OwnerExpertAssortmentSearchFragment) fragmentArrayList.get(6)).showHobby();
                }
            }
        });

        // bindToLifecycle ties the subscription to this fragment's lifecycle; each received string
        // replaces the text of tab 6.
        RxBus.getInstance().toObservable(String.class, RX_TAB_EXPERT)
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onReceive(String data) {
                        ((TextView)mTab.getTabAt(6)).setText(data);
                        // The scroll is delayed 200 ms on the main thread so it runs after the
                        // relabeled tab has had a chance to re-measure; the strip then moves 100
                        // px to the right.
                        Observable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        mTab.scrollBy(100, 0);
                                    }
                                });
                    }
                });
        // The consultant query runs only while the flag is still true. A true result skips the
        // dialog and leaves the flag set, so the check repeats on later views until a
        // non-consultant sees the dialog.
        if (SPHelper.getInstance(Const.getUSER().getUserName()).getBoolean(EXPERTDIALOG, true)) {
            ExiuNetWorkFactory.getInstance().consultantIsConsultant(new ExiuNoLoadingCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if(!result)
                    checkFirst();
                }
            });
        }
        return inflate;
    }

    /**
     * The flag is cleared as soon as the dialog is shown, so the dialog appears at most once per
     * user name, even if it is closed without applying.
     */
    private void checkFirst() {
        final View inflate = inflater.inflate(R.layout.dialog_car_expert, null);
        final Dialog dialog = DialogUtil.show2(inflate);
        inflate.findViewById(R.id.dialog_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying requires login first; only after login succeeds does the code check the
                // apply status and dismiss the dialog.
                Const.login(activity, ExpertFragmentNew.this, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        UserHelper.getInstance().checkConsultantApplyStatus(ExpertFragmentNew.this);
                        dialog.dismiss();
                    }
                });
            }
        });
        SPHelper.getInstance(Const.getUSER().getUserName()).putBoolean(EXPERTDIALOG, false);
    }

    /**
     * The right-hand title action opens the expert order screen.
     */
    @Override
    public void clickRight() {
        go(OwnerExpertOrderFragment.class);
    }
}
