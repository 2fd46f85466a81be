/*
 * Runs the carpool home screen. It has a Baidu map whose centre point becomes the trip's start
 * address, two tabs that switch between looking for drivers and looking for passengers, start and
 * destination pickers, a scrolling strip of nearby routes, a badge for published trips and a side
 * drawer of menu actions. The selected tab sets mType, which the nearby, publish and most drawer
 * actions receive, and the choice is saved under DEF_SHOW_PAGE_KEY so onCreateView reopens the
 * same tab. Start and destination live in the static route model of OwnerTripPoolPublishPresenter,
 * shared with the pickers: location fixes recentre the map, each finished map move
 * reverse-geocodes the centre into fromAddress, and the labels are redrawn from that model. Trip
 * status is fetched on creation, when the fragment becomes visible again and on RxBus events, and
 * a failed fetch waits for an AppUserToken event before it retries.
 */
package com.ixradex.fragment.owner.trip;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.ShareManager;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolMatchTime;
import com.ixradex.model.carpool.GetOrderAndRouteStatus;
import com.ixradex.model.carpool.GetOrderAndRouteStatusResponse;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.components.ExiuCustomMarqueeTextView;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OwnerTripPoolFragment extends BaseFragment {
    /**
     * Badge frame for published or pending trips: setAlreadyText puts the pending count in the
     * badge and shows the frame only while the total count is positive.
     */
    private BGABadgeFrameLayout mTvAlreadyPublish;

    private RelativeLayout relativeAdvLayout;
    /**
     * Full width of the advert panel, read once after the first layout pass; animatorAdv animates
     * between 0 and this value, so it stays 0 until the post in initADV has run.
     */
    private int advWidth;

    private ExiuCustomMarqueeTextView mMarqueeTextView;

    /**
     * When false, the next successful reverse-geocode result is dropped and the flag is set back
     * to true, so a start address picked in the dialog is not overwritten by the geocode that the
     * following moveMap animation triggers.
     */
    private boolean isGetGeoCode = true;

    /**
     * Pending AppUserToken subscription created by a failed status fetch; it is kept so that a
     * later failure can unsubscribe the earlier one before it registers again, which leaves one
     * retry listener at a time.
     */
    private Subscription subscribe;

    /**
     * Preference key for the chosen tab: true means tab 0 and false means tab 1, and onCreateView
     * reads it with a default of true.
     */
    public static String DEF_SHOW_PAGE_KEY="showPageKey";

    private View mLeftReview;
    /**
     * Last successful trip-status response, replaced on each successful fetch.
     */
    private GetOrderAndRouteStatusResponse statusResponse;
    private OwnerTripPoolPublishPresenter ownerTripPoolPublishPresenter;

    @SuppressLint("ValidFragment")
    public OwnerTripPoolFragment(OwnerMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    public OwnerTripPoolFragment() {
    }

    /**
     * Reads the panel width inside post because getWidth returns 0 before layout, then makes the
     * delete icon collapse the panel.
     */
    private void initADV() {
        relativeAdvLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_adv_right);
        relativeAdvLayout.post(new Runnable() {
            @Override
            public void run() {
                advWidth = relativeAdvLayout.getWidth();
            }
        });
        mRootView.findViewById(R.id.iv_del_adv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatorAdv(true);
            }
        });
    }

    /**
     * isHint true collapses the width from advWidth to 0, and false expands it from 0 to advWidth;
     * for example, with advWidth 300 a collapse runs 300 down to 0. Each animation frame writes
     * the width into the same LayoutParams object and sets it again so the view lays itself out
     * anew. If advWidth has not been measured yet, both ends are 0 and nothing visibly changes.
     */
    private void animatorAdv(boolean isHint) {
        int startHeight = isHint ? advWidth : 0;
        int endWidth = isHint ? 0 : advWidth;
        final ViewGroup.LayoutParams layoutParams = relativeAdvLayout.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                layoutParams.width = width;
                relativeAdvLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * Sets up the two-segment tab: each selection re-expands the advert panel, saves the choice
     * for the next launch and switches the screen mode through setType.
     */
    private void initTopTab(boolean isFind) {

        SegmentTabLayout tripTab = (SegmentTabLayout) mRootView.findViewById(R.id.trip_tab);
        String[] titles = {"乘客找车主", "车主找乘客"};
        tripTab.setTabData(titles);
        tripTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                animatorAdv(false);
                // Tab 0 saves true and calls setType(true), which sets mType to 3; tab 1 saves
                // false and sets mType to 4.
                if (position == 0) {
                    SPHelper.getIndividualInstance().putBoolean(DEF_SHOW_PAGE_KEY, true);
                    setType(true);
                } else if (position == 1) {
                    SPHelper.getIndividualInstance().putBoolean(DEF_SHOW_PAGE_KEY, false);
                    setType(false);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Each title gets a span over its first two characters only (15sp and bold); the remaining
        // characters keep the plain 11sp size and the C3 colour set on the title view.
        SpannableString span = new SpannableString("乘客找车主");
        span.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(15)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView titleViewOne = tripTab.getTitleView(0);
        titleViewOne.setTextSize(11);
        titleViewOne.setTextColor(UIHelper.getColor(R.color.C3));
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleViewOne.setText(span);
        SpannableString span1 = new SpannableString("车主找乘客");
        span1.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(15)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView titleViewTwo = tripTab.getTitleView(1);
        titleViewTwo.setTextSize(11);
        titleViewTwo.setTextColor(UIHelper.getColor(R.color.C3));
        span1.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleViewTwo.setText(span1);
        // Highlights the tab that matches the saved choice; onCreateView applies the matching mode
        // itself by calling setType(showPage) later on.
        tripTab.setCurrentTab(isFind ? 0 : 1);


    }

    /**
     * Trip mode code passed to OwnerTripPoolUtil actions: 3 when tab 0 (isFind) is active,
     * otherwise 4.
     */
    private int mType;

    /**
     * Kept so onDestroyView can detach it from the main drawer, which outlives this fragment's
     * view.
     */
    private DrawerLayout.DrawerListener drawerListener;

    /**
     * Does nothing without mainFragment, since the drawer and its menu views belong to the main
     * fragment's layout.
     */
    private void initLeftDrawerLayout() {
        if (mainFragment != null) {
            DrawerLayout mainDrawerLayout = mainFragment.getMainDrawerLayout();
            mLeftReview = mainDrawerLayout.findViewById(R.id.tv_review);
            mRootView.findViewById(R.id.left_menu_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDrawerLayout.openDrawer(Gravity.START);
                }
            });
            // Unlocks the drawer while it is open and locks it closed once it closes, so an edge
            // swipe cannot reopen it; the menu icon still opens it, because openDrawer is a
            // programmatic call that ignores the lock mode.
            drawerListener = new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    mainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    mainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            };
            mainDrawerLayout.addDrawerListener(drawerListener);
            // One listener serves every drawer entry and dispatches on the view id; most entries
            // pass the current mType, so the same menu item acts on the mode of the active tab.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if (i == R.id.tv_order) {
                        OwnerTripPoolUtil.myOrder(mType, mainFragment);

                    } else if (i == R.id.tv_fault_num) {
                        OwnerTripPoolUtil.driveFaultNum(mType, mainFragment);

                    } else if (i == R.id.tv_review) {
                        OwnerTripPoolUtil.drivereview(mType, mainFragment);

                    } else if (i == R.id.tv_frinds) {
                        OwnerTripPoolUtil.findPoolFrinds(mType,mainFragment);

                    } else if (i == com.ixradex.R.id.tv_info) {
                        OwnerTripPoolUtil.info(mType, activity);

                    } else if (i == R.id.tv_maintenance) {
                        OwnerTripPoolUtil.maintenance(activity);

                    } else if (i == R.id.tv_bottom) {
                        ToastUtil.showShort("敬请期待");

                    } else if (i == R.id.iv_img_close) {
                        mainDrawerLayout.closeDrawers();

                    }
                }
            };
            mainDrawerLayout.findViewById(R.id.tv_order).setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(R.id.tv_fault_num).setOnClickListener(onClickListener);
            // The review entry is kept in mLeftReview because setType hides it in tab 0 and shows
            // it in tab 1.
            mLeftReview.setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(R.id.tv_frinds).setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(com.ixradex.R.id.tv_info).setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(R.id.tv_maintenance).setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(R.id.tv_bottom).setOnClickListener(onClickListener);
            mainDrawerLayout.findViewById(R.id.iv_img_close).setOnClickListener(onClickListener);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getOrderAndRouteStatus(true);
            startLocate(true);
        }
    }

    private TextView mFromCity;
    private TextView mFromLocation;
    private TextView mToCity;
    private TextView mToLoaction;

    /**
     * Wires the five address views to the publish presenter's picker dialog: the start views open
     * it with true, and the destination views open it with false.
     */
    private void iniFromTo() {
        mFromCity = (TextView) mRootView.findViewById(R.id.from_city);
        mFromLocation = (TextView) mRootView.findViewById(com.ixradex.R.id.from_location);
        mToCity = (TextView) mRootView.findViewById(com.ixradex.R.id.to_city);
        mToLoaction = (TextView) mRootView.findViewById(com.ixradex.R.id.to_location);
        TextView mTvToAddress = (TextView) mRootView.findViewById(R.id.tv_to_address_hint);//去向
        LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.ll_to_address);//去向
        mFromCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    // Start picker: once the user finishes, the chosen fromAddress is read back
                    // from the shared route model, the map is moved there and both start labels
                    // are refreshed before the dialog is dismissed with false.
                    ownerTripPoolPublishPresenter.showDialog(mRootView, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object o) {
                            // Cleared before moveMap so the reverse geocode fired when the map
                            // animation ends is skipped, and the address just picked stays in
                            // place.
                            isGetGeoCode = false;
                            GeoLocationViewModel geoLocationViewModel = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                            moveMap(geoLocationViewModel.getLat(), geoLocationViewModel.getLng());
                            mFromCity.setText(CityHelper.getCity(geoLocationViewModel.getSltAreaCode()));
                            mFromLocation.setText(geoLocationViewModel.getAddress());
                            ownerTripPoolPublishPresenter.dismiss(false);
                        }
                    });
                }
            }
        });
        mToCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    // Destination picker: once it finishes, it launches the publish flow for the
                    // current mType and then dismisses the dialog with true.
                    ownerTripPoolPublishPresenter.showDialog(mRootView, false, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object o) {
                            OwnerTripPoolUtil.launchPublish(mType, OwnerTripPoolFragment.this, activity);
                            ownerTripPoolPublishPresenter.dismiss(true);
                        }
                    });
                }
            }
        });
        // The start-address text opens the same start picker as the city label and handles its
        // result the same way.
        mFromLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    ownerTripPoolPublishPresenter.showDialog(mRootView, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object o) {
                            isGetGeoCode = false;
                            GeoLocationViewModel geoLocationViewModel = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                            moveMap(geoLocationViewModel.getLat(), geoLocationViewModel.getLng());
                            mFromCity.setText(CityHelper.getCity(geoLocationViewModel.getSltAreaCode()));
                            mFromLocation.setText(geoLocationViewModel.getAddress());
                            ownerTripPoolPublishPresenter.dismiss(false);
                        }
                    });
                }
            }
        });
        // The destination-address text behaves exactly like the destination city label.
        mToLoaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    ownerTripPoolPublishPresenter.showDialog(mRootView, false, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object o) {
                            OwnerTripPoolUtil.launchPublish(mType, OwnerTripPoolFragment.this, activity);
                            ownerTripPoolPublishPresenter.dismiss(true);
                        }
                    });
                }
            }
        });
        // The destination hint row is a third entry point into the same destination picker.
        mTvToAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    ownerTripPoolPublishPresenter.showDialog(mRootView, false, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object o) {
                            OwnerTripPoolUtil.launchPublish(mType, OwnerTripPoolFragment.this, activity);
                            ownerTripPoolPublishPresenter.dismiss(true);
                        }
                    });
                }
            }
        });

    }


    /**
     * 获取附近路线并显示在跑马灯中
     */
    private void initMarqueeView(final boolean type) {

        // Asks the server for nearby routes across all match times; isSerachCarOwner follows the
        // tab, true for tab 0.
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        MatchRequestViewModel matchRequestViewModel = new MatchRequestViewModel();
        matchRequestViewModel.matchTime = CarpoolMatchTime.All;
        matchRequestViewModel.isSerachCarOwner = type;
        ExiuNetWorkFactory.getInstance().carpoolMatchNearbyRoutes(matchRequestViewModel,
                new ExiuNoLoadingCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            // Turns a list-shaped string into space-separated text and repeats it
                            // three times, for example "[A,B]" becomes "A B", and the marquee then
                            // shows "A BA BA B".
                            String s = result.replace(",", " ").replace("[", "").replace("]", "");
                            stringBuilder.append(s);
                            stringBuilder.append(s);
                            stringBuilder.append(s);
                            // A result that is blank after trimming, such as "[]", shows the
                            // placeholder text; a null result leaves the marquee unchanged.
                            if (TextUtils.isEmpty(s.trim())) {
                                mMarqueeTextView.setText("暂无数据");
                            } else {
                                mMarqueeTextView.setText(stringBuilder);
                            }
                        }
                    }
                });
    }

    /**
     * Switches the screen mode: it sets mType, reloads the marquee for that mode, toggles the
     * review entry when it exists, resets the shared route model and redraws the address labels
     * from it.
     */
    public void setType(boolean isFind) {

        mType = isFind ? 3 : 4;
        initMarqueeView(isFind);

        if (mLeftReview != null)
            mLeftReview.setVisibility(isFind ? View.GONE : View.VISIBLE);
        OwnerTripPoolPublishPresenter.resetModel();
        // resetFromView runs after resetModel, so the labels reflect the reset model and a fresh
        // location fix recentres the map.
        resetFromView();
    }

    /**
     * Binds the marquee view and the standalone buttons; this must run before setType, whose
     * initMarqueeView writes to mMarqueeTextView.
     */
    private void initOtherButton() {
        mMarqueeTextView = (ExiuCustomMarqueeTextView) mRootView.findViewById(R.id.tv_adv);
        mRootView.findViewById(R.id.fl_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerTripPoolUtil.launchPoolNearby(mType, mainFragment);
            }
        });
        final View tvBanner = mRootView.findViewById(R.id.tv_banner);
        mRootView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the banner only hides it for this view; nothing is stored.
                tvBanner.setVisibility(View.GONE);
            }
        });
        tvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the carpool web page inside WebViewActivity with its title.
                WebViewActivity.show(activity, "公益拼车", "https://www.portal.example/mobile/carpool/");
            }
        });
        mRootView.findViewById(R.id.mypoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The my-position button asks for a new location fix and recentres the map on it.
                startLocate(true);
            }
        });
        mRootView.findViewById(R.id.right_share_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests share content of the carpool app type for the logged-in user, and opens
                // the share sheet only when the server returns a non-null model.
                GetShareRequest request = new GetShareRequest();
                request.setType(EnumShareType.Carpool_App);
                request.setUserId(Const.getUSER().getUserId());
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        if (result != null) {
                            ShareManager.showShare(result);
                        }
                    }
                });

            }
        });
    }


    /**
     * 延迟移动地图中心到指定坐标
     */
    private void moveMap(final Double latitude, final Double longitude) {

        // Recentres the map after a 100 ms delay on the main thread; the animation is skipped if
        // the map has not been created.
        Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                LatLng latLng = new LatLng(latitude, longitude);
                if (mBaiduMap != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });
    }

    private View mRootView;

    private OwnerMainFragment mainFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init calls run in an order their dependencies need: views and the map must exist
        // before setType and resetFromView write to them, and the presenter is created before any
        // picker click can use it.
        mRootView = inflater.inflate(R.layout.fragment_owner_trip_pool, null);
        // Defaults to true, so a first launch opens tab 0.
        boolean showPage = SPHelper.getIndividualInstance().getBoolean(DEF_SHOW_PAGE_KEY, true);
        // Stamps the current user id on the shared route model before any trip can be published
        // from this screen.
        OwnerTripPoolPublishPresenter.mRouteViewModel.setUserId(Const.getUSER().getUserId());
        initTopTab(showPage);
        initLeftDrawerLayout();
        initOtherButton();
        initBaiDu();
        iniFromTo();
        initADV();
        initMyLoc();
        ownerTripPoolPublishPresenter = new OwnerTripPoolPublishPresenter(activity);
        mTvAlreadyPublish = (BGABadgeFrameLayout) mRootView.findViewById(R.id.bgafl_already_publish);
        setType(showPage);
        getOrderAndRouteStatus(true);
        // A second location request 800 ms after creation, recentring the map on the fix it gets.
        Observable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                startLocate(true);
            }
        });
        // After a publish, the address labels are redrawn and the status is refreshed without the
        // pending-trip dialog; bindToLifecycle ends the subscription with the fragment's
        // lifecycle.
        RxBus.getInstance().toObservable(Integer.class,
                "PublishPageRefresh").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                resetFromView();
                getOrderAndRouteStatus(false);
            }
        });
        // Refreshes the badge when the list of published trips changes, again without the dialog.
        RxBus.getInstance().toObservable(Integer.class,
                "AlreadyPublishFragmentNotifyChange").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                getOrderAndRouteStatus(false);
            }
        });
        return mRootView;
    }

    /**
     * Copies start and destination city and address from the shared route model into the four
     * labels, then relocates with recentring.
     */
    private void resetFromView() {
        mFromCity.setText(CityHelper.getCity(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getSltAreaCode()));
        mFromLocation.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getAddress());
        mToCity.setText(CityHelper.getCity(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress.getSltAreaCode()));
        mToLoaction.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().toAddress.getAddress());
        startLocate(true);

    }

    /*
     路线及拼车单状态
                  */
    public void getOrderAndRouteStatus(final boolean isShowDialog) {
        // Does nothing when the user is not logged in, so the badge keeps its last state.
        if (Const.isLogin()) {
            ExiuNetWorkFactory.getInstance().carpoolGetOrderAndRouteStatus(new GetOrderAndRouteStatus(), new ExiuLoadingCallback<GetOrderAndRouteStatusResponse>(activity) {

                @Override
                public void onSuccess(final GetOrderAndRouteStatusResponse result) {
                    // Stores the response and updates the badge from the total count and the
                    // pending count.
                    statusResponse = result;
                    setAlreadyText(result.getCount(), result.pendingCount);
                    // The "enter pending trips?" dialog appears only when there are pending trips
                    // and the caller allowed it; the RxBus-driven refreshes pass false.
                    if (result.pendingCount > 0 && isShowDialog) {
                        RepickDialog mRepickDialog = new RepickDialog(activity);
                        // Showing a dialog on a finishing activity would fail, so in that case the
                        // dialog is skipped.
                        if (!activity.isFinishing())
                            mRepickDialog.showThree(activity, "您有已发布或待处理行程\n是否进入？", "确定进入", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
                                @Override
                                public void clickRightButton() {
                                    // Runs the left-button handler first, then opens the pending
                                    // trips unless this is a fast repeat click.
                                    clickLeftButton();
                                    if (!ClickUtil.isFastClick()) {
                                        ExiuNetWorkFactory.getInstance().carpoolQueryPendingRoutes(
                                                new ExiuLoadingCallback<List<PendingRouteViewModel>>(activity) {
                                                    @Override
                                                    public void onSuccess(List<PendingRouteViewModel> result) {
                                                        // Exactly one pending route opens it directly: the
                                                        // match list when it has no pending status or all
                                                        // three appointment counters are 0, otherwise the
                                                        // match detail. Zero or several routes open the
                                                        // published-trips list.
                                                        if (result != null && result.size() == 1) {
                                                            PendingRouteViewModel obj = result.get(0);
                                                            if (obj.getPendingStatus() == null || (obj.getPendingStatus().makeAppointment == 0 && obj.getPendingStatus().appointment == 0 && obj.getPendingStatus().appointmented == 0)) {
                                                                OwnerTripPoolMatchListActivity.show(activity, obj);
                                                            } else {
                                                                OwnerTripPoolMatchDetailActivity.show(activity, obj);
                                                            }
                                                        } else {
                                                            OwnerTripPoolUtil.launchAlready(activity);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Drops any earlier retry listener so repeated failures do not pile up
                    // retries.
                    if (subscribe != null) {
                        subscribe.unsubscribe();
                    }
                    subscribe = RxBus.getInstance().toObservable(Integer.class, "AppUserToken").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
                        @Override
                        public void onReceive(Integer data) {
                            // Unsubscribes itself before the retry so that one token event
                            // triggers one retry; a new failure registers a fresh listener.
                            if (subscribe != null) {
                                subscribe.unsubscribe();
                            }
                            getOrderAndRouteStatus(isShowDialog);
                        }
                    });
                }
            });
        }
    }

    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;

    @Override
    public void onDestroyView() {
        // Releases the geocoder and the presenter and detaches the drawer listener, since the
        // drawer keeps living after this view is gone.
        super.onDestroyView();
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (ownerTripPoolPublishPresenter != null) {
            ownerTripPoolPublishPresenter.destroy();
        }
        if (drawerListener != null && mainFragment != null) {
            mainFragment.getMainDrawerLayout().removeDrawerListener(drawerListener);
        }
    }

    /**
     * Sets up the map at zoom 20 with buildings and rotation turned off and the my-location layer
     * on, then wires a reverse geocoder that turns each resting map centre into the trip's start
     * address.
     */
    private void initBaiDu() {
        MapView mMapView = (MapView) mRootView.findViewById(R.id.map_trip);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setBuildingsEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                // Puts the map's target point a fixed offset below the middle of the usable screen
                // and lines the midpoint marker up with it. For example, with a 1920 px display, a
                // 60 px status bar and 3x density: y = 1860 / 2 + 135 = 1065, and the marker's
                // topMargin = 1065 - 114 = 951.
                int y = (ScreenUtil.getDisplayH(activity) - ScreenUtil.getStatusBarHeight()) / 2 + ScreenUtil.dp2px(45);
                View mid = mRootView.findViewById(R.id.iv_midpoint);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mid.getLayoutParams();
                layoutParams.topMargin = y - ScreenUtil.dp2px(38);
                mid.setLayoutParams(layoutParams);
                // Sets the map's target screen point to that y at the horizontal centre, so map
                // moves and geocodes refer to the spot under the marker.
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen(new Point(ScreenUtil.getDisplayW(activity) / 2, y)).build());
                mBaiduMap.setMapStatus(msu);
            }
        });
        // Normal location mode with the direction shown, using the SDK's default marker and
        // colours.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null, 0, 0));
        MapView.setMapCustomEnable(true);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result resets the skip flag and shows a not-found toast; a
                // successful result is skipped once if a dialog pick cleared the flag.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (!isGetGeoCode) {
                        isGetGeoCode = true;
                    } else {
                        // Starts from the plain reverse-geocode address and location, using the
                        // address as the name as well.
                        BaiDuData mBaiDuData = new BaiDuData();
                        mBaiDuData.setAddress(result.getAddress());
                        mBaiDuData.setName(result.getAddress());
                        mBaiDuData.setmLatLng(result.getLocation());
                        mBaiDuData.setCity(result.getAddressDetail().city);
                        mBaiDuData.setProvince(result.getAddressDetail().province);
                        mBaiDuData.setStreet(result.getAddressDetail().street);
                        // When nearby POIs exist, the first one replaces the name and location;
                        // its address is used unless it is blank, in which case the POI name is
                        // used.
                        if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                            PoiInfo info = result.getPoiList().get(0);
                            mBaiDuData.setAddress(TextUtils.isEmpty(info.address.trim()) ? info.name : info.address);
                            mBaiDuData.setName(info.name);
                            mBaiDuData.setmLatLng(info.location);
                            mBaiDuData.setProvince(result.getAddressDetail().province);
                            mBaiDuData.setCity(result.getAddressDetail().city);
                        }
                        // Maps the city to the app's area code; an empty mapping keeps the
                        // previous area code on fromAddress.
                        String s = CityHelper.getBaiDuToExiuCity(mBaiDuData.getCity());
                        if (!TextUtils.isEmpty(s)) {
                            OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setSltAreaCode(s);
                        }
                        // The start address stores the name, not the address field, and an empty
                        // name only shows a toast, so the empty value is still written.
                        OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setAddress(mBaiDuData.getName());
                        if (TextUtils.isEmpty(mBaiDuData.getName())){
                            ToastUtil.showShort("抱歉，地址错误");
                        }
                        // Writes the coordinates of the chosen POI, or of the geocode result, into
                        // fromAddress, then refreshes both start labels.
                        OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setLat(mBaiDuData.getmLatLng().latitude);
                        OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setLng(mBaiDuData.getmLatLng().longitude);
                        mFromCity.setText(CityHelper.getCity(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getSltAreaCode()));
                        mFromLocation.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getAddress());
                    }
                } else {
                    isGetGeoCode = true;
                    ToastUtil.showShort("抱歉，未能找到结果");
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(mapStatus.target);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        });
    }

    /**
     * count is the total of published or pending trips and number is the pending count: number 3
     * with count 5 shows a "3" badge, number 0 hides the badge, and count 0 hides the whole frame.
     */
    public void setAlreadyText(final int count, int number) {
        mTvAlreadyPublish.showTextBadge(String.valueOf(number));
        if (number <= 0)
            mTvAlreadyPublish.hiddenBadge();
        if (count <= 0) {
            mTvAlreadyPublish.setVisibility(View.GONE);
        } else {
            mTvAlreadyPublish.setVisibility(View.VISIBLE);
        }
        // The click listener is bound again on each call, so it always captures the latest count.
        mTvAlreadyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.draberex.components.utils.ClickUtil.isFastClick()) {
                    // With no trips it only shows a hint toast; otherwise it queries the pending
                    // routes and routes exactly as the status dialog does.
                    if (count <= 0) {
                        ToastUtil.showShort("暂无已发布或待处理行程,快去发布路线吧");
                    }
                    else {
                        ExiuNetWorkFactory.getInstance().carpoolQueryPendingRoutes(
                                new ExiuLoadingCallback<List<PendingRouteViewModel>>(activity) {
                                    @Override
                                    public void onSuccess(List<PendingRouteViewModel> result) {
                                        if (result != null && result.size() == 1) {
                                            PendingRouteViewModel obj = result.get(0);
                                            if (obj.getPendingStatus() == null || (obj.getPendingStatus().makeAppointment == 0 && obj.getPendingStatus().appointment == 0 && obj.getPendingStatus().appointmented == 0)) {
                                                OwnerTripPoolMatchListActivity.show(activity, obj);
                                            } else {
                                                OwnerTripPoolMatchDetailActivity.show(activity, obj);
                                            }
                                        } else {
                                            OwnerTripPoolUtil.launchAlready(activity);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Latest compass heading from MyOrientationListener, reused as the marker direction by both
     * the orientation and the location callbacks.
     */
    float mLastX;
    /**
     * Last valid location fix; it stays null until startLocate receives one, and until then
     * heading changes are only stored.
     */
    private BDLocation mLocation;

    /**
     * Starts the orientation sensor listener and, on each heading change, redraws the my-location
     * marker at the last fix with the new direction.
     */
    private void initMyLoc() {

        MyOrientationListener myOrientationListener = new MyOrientationListener(activity);
        myOrientationListener.start();
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                if (mLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(mLocation.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX)
                            .latitude(mLocation.getLatitude())
                            .longitude(mLocation.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                }
            }
        });

    }

    /**
     * Checks the location setting, then starts a location request on a new LocationClient; every
     * valid fix updates the my-location marker with the current heading.
     */
    private void startLocate(final boolean isMove) {
        // 开始定位
        //判断gps是否开启
        LBSHelper.checkLocationSetting(activity);
        LBSHelper.getInstance().startLocate(5002, new LBSHelper.LBSCallBack() {
            // The callback keeps its own copy of the flag, so only the first valid fix of a
            // request recentres the map, while later fixes move the marker only.
            boolean move = isMove;

            @Override
            public void onStartLocate() {
            }

            @Override
            public void onReceive(BDLocation location) {
                // A fix whose longitude or latitude equals Double.MIN_VALUE is ignored, which
                // leaves mLocation and the marker unchanged.
                if (location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE) {

                } else {
                    mLocation = location;
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                    // Clearing move before the animation means that later fixes on this callback
                    // do not pull the map back while the user drags it.
                    if (move) {
                        move = false;
                        LatLng ll = new LatLng(mLocation.getLatitude(),
                                mLocation.getLongitude());
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        mBaiduMap.animateMapStatus(u);
                    }
                }
            }
        }, new LocationClient(ExiuApplication.getContext()));
    }
}
