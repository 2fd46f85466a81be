/*
 * Owner main screen: a five-tab pager whose pages are the fragments in Factory, with five bottom
 * buttons kept in step with it. The selected tab lives in mCurrent. loadChild moves the pager, and
 * MyHomePageChangeListener writes the new position back, refreshes that page, requests login on
 * the phone and me tabs, updates highlights and guide dialogs, and starts a location fix.
 * onCreateView restores the last tab through SPHelper and registers local broadcast receivers and
 * RxBus subscriptions that switch tabs or update badges; onDestroyView unregisters those
 * receivers, and onBackPressed saves the tab so the next creation reopens it.
 */
package com.ixradex.fragment.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.MsgCount;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.activity.permissions.PhonePermissionsActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.CustomViewPager;
import com.ixradex.component.common.LazyViewPager;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.MainBaseFragment;
import com.ixradex.fragment.message.OwnerSystemMessageActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolGroupFragment;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.control.CacheFragmentPagerAdapter;
import com.ixradex.newexiu.newcomment.widget.CircularRevealButton;
import com.ixradex.rc.MsgBroadCastReveiver;
import com.ixradex.rc.model.Message;
import com.ixradex.service.DialService;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ExiuPaperUtil;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UpdateHelper;
import com.socks.library.KLog;

import fragment.owner.ExiuJokeFragment;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.baidumap.BaiduMapHelper;

import rx.Subscription;

/**
 * 车主主页面
 *
 */
public class OwnerMainFragment extends MainBaseFragment {

    /**
     * Each tab index is both a position in Factory, and so in the pager, and the index of the
     * matching rb0 to rb4 button in views, so these three orders must stay aligned.
     */
    public static final int TAB_TRIP = 0;
    public static final int TAB_SOCIAL = 1;
    public static final int TAB_PHONE = 2;
    public static final int TAB_HOME = 3;
    public static final int TAB_ME = 4;

    private View mRootView;

    private View bottomView;

    /**
     * Page fragments are built once with this field and reused; getItem returns these same
     * instances, and onRefresh is called on them by the index in mCurrent.
     */
    private final BaseFragment[] Factory = {
            new OwnerTripPoolGroupFragment(this),
            new ExiuJokeFragment(),
            new ExiuPhoneFragment(this),              //电话
            new OwnerHomeFragment7(this),
            OwnerUserFragment.newInstance(this)
    };

    private List<View> views;

    private MyFragmentPagerAdapter mAdapter;

    private CustomViewPager mPager;
    private Subscription subscribe;

    /**
     * Overwritten in onCreateView from the saved or default tab before the pager is set up.
     */
    private int mCurrent = TAB_TRIP;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        KLog.e("==== main onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(activity, GeoUpdateService.class);
        activity.startService(intent); //启动定位服务
        //百度地图
        BaiduMapHelper.initBaiDuConfig();
        MapView.setCustomMapStylePath(Const.DIR.MAP_CUSTOM_CONFIG);
    }

    /**
     * Looks the drawer up on every call, so this must only be used after onCreateView has set
     * mRootView.
     */
    public DrawerLayout getMainDrawerLayout() {
        return (DrawerLayout)mRootView.findViewById(R.id.drawer_main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_owner_main, container, false);
        DrawerLayout mDrawerLayout=(DrawerLayout)mRootView.findViewById(R.id.drawer_main);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止侧拉
        if (DevConfig.MODE != 1) {
            UpdateHelper.requestUpdate(activity); //检测升级
        }
        // Moves to the social tab, then relays the event as GoGroup2 for other local listeners.
        mGoGroupReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                loadChild(TAB_SOCIAL);//圈子，熙友
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(GoGroup2));

            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(mGoGroupReceiver, new IntentFilter(GoGroup));
        mMessageBroadCastReveiver.registerTo(activity.getApplicationContext());
        // The default tab is the user's display source type minus one; for example, a source type
        // of 2 gives index 1, the social tab. Zero, or no login, keeps the trip tab, and any value
        // saved under owner_last_page overrides this default.
        int source = 0;
        if (Const.isLogin() && Const.getUSER().getSourceType4Show() != 0)
            source = Const.getUSER().getSourceType4Show() - 1;
        mCurrent = SPHelper.getInstance().getInt("owner_last_page", source);
        // mCurrent already holds the target tab, so setCurrentItem(mCurrent) inside initView is
        // what positions the pager; the loadChild call that follows changes nothing because its
        // item equals mCurrent.
        initView(mRootView);
        loadChild(mCurrent);
        // Highlights the button and shows the guide dialog for the starting tab directly, without
        // going through the page-change listener.
        setSelectRB();
        registBackToHome();
        // The flag lives on Const, so the dialog is shown once per process, not once per view
        // creation.
        if (!Const.hasShowExiuPaperDailog) {
            ExiuPaperUtil.ShowExiuPaperDailog();
            Const.hasShowExiuPaperDailog = true;
        }

        // Any Integer posted on the ExpertPageMain topic switches to the social tab;
        // bindToLifecycle ends the subscription along with the fragment's lifecycle.
        RxBus.getInstance().toObservable(Integer.class, "ExpertPageMain")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override public void onReceive(Integer data) {
                        loadChild(TAB_SOCIAL);
                    }
                });
        return mRootView;
    }




    public static final String GoGroup = "OwnerMainFragmenGoGroup";
    public static final String GoGroup2 = "OwnerMainFragmenGoGroup2";

    /**
     * 绑定车源改价推送
     */
    private void requestPoolPriceChange() {

        // One-shot subscription: the first AppUserToken event unsubscribes before querying, so
        // later token events do not repeat the message-count query.
        subscribe = RxBus.getInstance().toObservable(Integer.class, "AppUserToken")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        if (subscribe != null)
                            subscribe.unsubscribe();
                        ExiuNetWorkFactory.getInstance().SystemMsgQueryMsgCount(new ExiuNoLoadingCallback<List<SystemMsgCountViewModel>>() {
                            @Override
                            public void onSuccess(List<SystemMsgCountViewModel> result) {
                                // Only the first model whose type equals the literal is used, and
                                // break stops the loop even when its msgs list is empty. When msgs
                                // is not empty, its last entry is forwarded on
                                // AlreadyPublishFragmentNotifyChangePrice.
                                for (SystemMsgCountViewModel model : result) {
                                    if (model.getMsgType().equals("车主改价提醒")) {
                                        if (!model.msgs.isEmpty())
                                            RxBus.getInstance().send(model.msgs.get(model.msgs.size() - 1), "AlreadyPublishFragmentNotifyChangePrice");
                                        break;
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * True when the activity's fragment back stack is empty, meaning no pushed screen sits above
     * this one.
     */
    private boolean isLastFragment() {
        return BaseMainActivity.getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the bottom bar is hidden and the back stack is empty, after
        // calling hintButtom(false). Otherwise it saves the current tab under owner_last_page,
        // which onCreateView reads next time, and returns false.
        boolean isExit = false;
        if (!bottomView.isShown() && isLastFragment()) {
            hintButtom(false);
            isExit = true;
        } else {
            SPHelper.getInstance().putInt("owner_last_page", mCurrent);
        }
        return isExit;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.e(hidden);
        if (!hidden) {
            KLog.e(mCurrent);
            // When the fragment becomes visible again on the phone or me tab, login is requested
            // and that page refreshed, because no page selection occurs for a tab that stays
            // selected.
            if (TAB_ME == mCurrent || TAB_PHONE == mCurrent) {//判断用户登录
                Const.login(activity, this, null, false);
                Factory[mCurrent].onRefresh();

            }
        }
    }

    private void initView(View view) {
        final CircularRevealButton radioButton0 = (CircularRevealButton) mRootView.findViewById(R.id.rb0);
        final CircularRevealButton radioButton1 = (CircularRevealButton) mRootView.findViewById(R.id.rb1);
        final CircularRevealButton radioButton2 = (CircularRevealButton) mRootView.findViewById(R.id.rb2);
        final CircularRevealButton radioButton3 = (CircularRevealButton) mRootView.findViewById(R.id.rb3);
        final CircularRevealButton radioButton4 = (CircularRevealButton) mRootView.findViewById(R.id.rb4);

        // Buttons are added in rb0 to rb4 order so that list index i matches tab index i in
        // onSelect.
        views = new ArrayList<View>() {{
            add(radioButton0);
            add(radioButton1);
            add(radioButton2);
            add(radioButton3);
            add(radioButton4);
        }};

        mPager = (CustomViewPager) view.findViewById(R.id.owner_custom_pager);
        bottomView=mRootView.findViewById(com.ixradex.R.id.owner_bottom_layout);
        FragmentManager fm = getChildFragmentManager();
        mAdapter = new MyFragmentPagerAdapter(fm);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new MyHomePageChangeListener());
        mPager.setCurrentItem(mCurrent);
        // After the pager restores its saved state, it is moved back to mCurrent, so the restored
        // position cannot replace the tab tracked here.
        mPager.setOnRestoreListener(new CustomViewPager.RestoreListener() {
            @Override
            public void onResotreFinish() {
                mPager.setCurrentItem(mCurrent);
            }
        });

        radioButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChild(TAB_TRIP);
            }
        });

        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChild(TAB_SOCIAL);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone tab opens and DialService starts only when the permission flow calls
                // onComplete; otherwise the tab stays unchanged.
                PhonePermissionsActivity.show(activity, new PermissionListener() {
                    @Override
                    public void onComplete() {
                        loadChild(TAB_PHONE);
                        activity.startService(new Intent(activity, DialService.class));
                    }
                }, 0);
            }
        });
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChild(TAB_HOME);
            }
        });
        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChild(TAB_ME);
            }
        });
        // Badges refresh on each MsgCountUpdate event. The trip and social buttons get a count
        // plus a dot value summed or read from MsgCount, and the home button rb3 gets no badge.
        RxBus.getInstance().toObservable(Integer.class, "MsgCountUpdate")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override public void onReceive(Integer data) {
                        MsgCount.showTextBadge(radioButton0,    //行程
                                MsgCount.getInstance().getOwnerTrip(),
                                MsgCount.getInstance().getDotCarFindPeopleMatchPassenger() + MsgCount.getInstance().getDotPeopleFindCarMatchCar());
                        MsgCount.showTextBadge(radioButton1,    //熙友
                                MsgCount.getInstance().getDotExiuSocial(),
                                MsgCount.getInstance().getDotMyActivityComment());
                        MsgCount.showTextBadge(radioButton2,
                                MsgCount.getInstance().getMsgCountMessageTab()
                        );
                        MsgCount.showTextBadge(radioButton4,
                                MsgCount.getInstance().getDotOwnerUser()
                        );
                    }
                });
        MsgCount.requestMsgCount();
        // Both are called from initView, so each onCreateView registers one more OWNER_MOVE_MSG
        // receiver and one AppUserToken subscription.
        registerLaunch();
        requestPoolPriceChange();
    }

    private void onSelect(int selectBtn) {
        // Selects only the button at selectBtn and clears every other one; any entry that is not a
        // CircularRevealButton is skipped.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof CircularRevealButton) {
                ((CircularRevealButton) views.get(i)).setonSelected(i == selectBtn);
            }
        }
    }

    @Override
    public void loadChild(int item) {
        // Does nothing before initView has set mPager or when the tab is already current; passing
        // false jumps to the page without a scroll animation.
        if (mPager != null && mCurrent != item) {
            mCurrent = item;
            mPager.setCurrentItem(mCurrent, false);
        }
    }

    /**
     * LocalBroadcastManager keeps one instance per application, so onDestroyView can unregister
     * through the same manager it uses here.
     */
    public void registBackToHome() {
        LocalBroadcastManager.getInstance(BaseMainActivity.getActivity().getApplicationContext()).registerReceiver(backToHomeReceiver, new IntentFilter("OWNER_BACK_TO_HOME"));
    }

    BroadcastReceiver backToHomeReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Any non-null OWNER_BACK_TO_HOME intent switches to the home tab.
            if (intent != null) {
                loadChild(TAB_HOME);
            }
        }
    };

    /**
     * Registered in onCreateView and unregistered in onDestroyView; both overrides defer to the
     * base receiver.
     */
    private MsgBroadCastReveiver mMessageBroadCastReveiver = new MsgBroadCastReveiver() {
        @Override
        protected void onUserCheckMessage(Context context, Message message) {
            super.onUserCheckMessage(context, message);
        }

        @Override
        protected void onNewMsgArrive(Context context, Message message) {
            super.onNewMsgArrive(context, message);
        }
    };


    public class MyHomePageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // mCurrent is written here as well, so a swipe and a loadChild call leave the same
            // state behind.
            mCurrent = position;
            KLog.e("--- onPageSelected mCurrent = " + mCurrent);
            Factory[mCurrent].onRefresh();

            if (TAB_ME == mCurrent || TAB_PHONE == mCurrent) {//判断用户登录
                Const.login(activity, OwnerMainFragment.this, null, false);
            }
            setSelectRB();
            // Every page selection requests a fresh location fix.
            startOnceLocate();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes each receiver registered in onCreateView and initView, so a recreated view does
        // not stack duplicate receivers.
        super.onDestroyView();
        mMessageBroadCastReveiver.unRegiser(BaseMainActivity.getActivity().getApplicationContext());
        if (mGoGroupReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity().getApplicationContext()).unregisterReceiver(mGoGroupReceiver);
        }
        if (backToHomeReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity().getApplicationContext()).unregisterReceiver(backToHomeReceiver);
        }
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity().getApplicationContext()).unregisterReceiver(mReceiver);
        }
    }

    private BroadcastReceiver mReceiver;

    private BroadcastReceiver mGoGroupReceiver;

    private void registerLaunch() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only OWNER_MOVE_MSG, so this action check matches every intent
                // that is delivered.
                if (intent != null && intent.getAction().equals("OWNER_MOVE_MSG")) {
                    OwnerSystemMessageActivity.Companion.show(activity);
                }
            }
        };
        IntentFilter myFilter = new IntentFilter("OWNER_MOVE_MSG");
        LocalBroadcastManager myBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        myBroadcastManager.registerReceiver(mReceiver, myFilter);
    }

    public View getBottomView() {
        return bottomView;
    }

    /**
     * 选中当前底部按钮并显示对应的引导弹窗
     */
    public void setSelectRB() {
        // Highlights the button, refreshes the message counts, then shows the guide dialog for the
        // current tab. Each case passes its own key, layout and image; the me tab passes zero for
        // both resources.
        onSelect(mCurrent);
        MsgCount.setMsgCounts();
        switch (mCurrent) {
            case TAB_TRIP:
                DialogHelper.showRepickDialog("rb0", activity, com.ixradex.R.layout.dialog_car_four, com.ixradex.R.drawable.rb2);
                break;
            case TAB_SOCIAL:
                DialogHelper.showRepickDialog("rb1", activity, com.ixradex.R.layout.dialog_car_four, com.ixradex.R.drawable.rb1);
                break;
            case TAB_PHONE:
                DialogHelper.showRepickDialog("rb2", activity, com.ixradex.R.layout.dialog_car_four, com.ixradex.R.drawable.rb4);
                break;
            case TAB_HOME:
                DialogHelper.showRepickDialog("rb3", activity, com.ixradex.R.layout.dialog_car_four, com.ixradex.R.drawable.rb3);
                break;
            case TAB_ME:
                DialogHelper.showRepickDialog("", activity, 0, 0);
                break;
        }
    }

    public int getmCurrent() {
        return mCurrent;
    }

    /**
     * Serves the pager from Factory: getCount is its length, and getItem returns the existing
     * instance at that position.
     */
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
            return Factory.length;
        }

        @Override
        public Fragment getItem(int position) {
            return Factory[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so the pages are re-instantiated rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * 启动一次定位，未取得省市时再定位一次
     */
    private void startOnceLocate() {
        LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
            @Override
            public void onStartLocate() {
                KLog.e("///" + " startOnceLocate " + " 回调 " + "onStartLocate");
            }

            @Override
            public void onReceive(BDLocation result) {
                KLog.e("///" + " startOnceLocate " + " 回调 " + "onReceive");

                // A null fix, or one missing its province or city, starts one more locate with a
                // null callback, so each call here leads to at most one retry.
                if (result == null || TextUtils.isEmpty(result.getProvince()) || TextUtils.isEmpty(result.getCity())) {
                    LBSHelper.getInstance().startOnceLocate(null);
                }
            }
        });


    }

}
