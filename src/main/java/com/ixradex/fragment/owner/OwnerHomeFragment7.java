/*
 * Builds the car owner home screen: a city picker and share button on top, an ad banner, a grid of
 * service tabs with a collapsible "more" row, a free-wash coupon hint, and a list of recommended
 * stores for the selected city. onCreateView wires every part in order and starts the first loads
 * of banner, stores and OBD listener. Changing city, by picker or by the location mismatch dialog,
 * reloads the banner and the store list. Navigation goes through mOwnerMainFragment, so almost
 * every click depends on it being set. The OBD listener is registered on the shared OBDUtil
 * instance whenever this screen is created or shown again, and cleared in onDestroy.
 */
package com.ixradex.fragment.owner;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ShareManager;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.ExiuAutoViewPager;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.OwnerOBDFragment;
import com.ixradex.fragment.demand.DemandHomeFragment;
import com.ixradex.fragment.obd.activity.ObdActivity;
import com.ixradex.fragment.owner.CCBPreferential.OwnerCCBFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceWashFragment;
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment;
import com.ixradex.fragment.owner.service.restrict.OwnerRestrictFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.CarInfo;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.AdHelper;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.OBDRequestListener;
import com.ixradex.util.OBDUtil;
import com.socks.library.KLog;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OwnerHomeFragment7 extends BaseFragment {

    /**
     * Parent screen used for all navigation (launch, go, launchWeb, put) and for ad and login
     * callbacks.
     */
    private OwnerMainFragment mOwnerMainFragment;
    private BaseQuickAdapter<StoreViewModel, BaseViewHolder> baseQuickAdapter;
    private TextView cityTextView;

    private RecyclerView mListView;
    /**
     * Free-wash coupon value from the last refreshWashPrice response. It is -1 until a response
     * arrives or when the response is null, and card_pay treats any value of 0 or below as having
     * no coupon.
     */
    private Double washPrice = -1d;

    /**
     * Only this constructor sets mOwnerMainFragment. An instance built with the no-argument
     * constructor takes the parent fragment in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public OwnerHomeFragment7(OwnerMainFragment ownerMainFragment) {
        this.mOwnerMainFragment = ownerMainFragment;
    }

    public OwnerHomeFragment7() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==== home onCreate");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // The tag on mLlMore is true while the more row is collapsed and false while it is
            // expanded. When hidden with the row open, initAnimator runs once and collapses it, so
            // the screen comes back closed.
            boolean tag= (Boolean) mLlMore.getTag();
            if (tag==false){
                initAnimator();
            }

        } else {
            // Registers the listener again each time the screen is shown, so OBD results go to
            // this fragment while it is visible.
            initOBDListener();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers instances built with the no-argument constructor, for example when the system
        // recreates the fragment, by taking the parent fragment when it is an OwnerMainFragment.
        if (mOwnerMainFragment == null && getParentFragment() instanceof OwnerMainFragment) {
            mOwnerMainFragment = (OwnerMainFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_owner_home7, container, false);
        mListView = view.findViewById(R.id.listview);
        maintenanceCard(view);
        displayCtrl(view);
        initTop(view);
        initBanner(view);
        // The store request goes out before initBottomList creates baseQuickAdapter. The success
        // callback therefore depends on arriving after that call.
        onRefreshBottomList();
        initBottomList();
        initView(view);
        initOBDListener();

        view.findViewById(R.id.ll_reservation_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerReservationServiceActivity.show(activity);
            }
        });
        moreIcon = view.findViewById(R.id.iv_three_tab_more_icon);
        mLlMore = view.findViewById(R.id.ll_more_tab);
        // Starts in the collapsed state; initAnimator flips this tag on every call.
        mLlMore.setTag(true);
        // Measures with unspecified size so the full height of the more row is known before it is
        // shown. That height is the target of the expand animation.
        mLlMore.measure(0, 0);
        height = mLlMore.getMeasuredHeight();
        // at least 1 so the rotation step never divides by zero
        angle = Math.max(1, height / 180);
        return view;
    }

    /**
     * Full measured height of the more row in pixels, used as the animation end point.
     */
    private int height;
    /**
     * Pixels of height per degree of arrow rotation. For example, a height of 540 gives 3, so the
     * arrow reaches 180 degrees when the row is fully open.
     */
    private int angle;

    private void initOBDListener() {
        OBDUtil.getInstance().setListener(listener);
    }

    /**
     * Set during doAfterSuccess when one of the returned devices matches the previously selected
     * device number.
     */
    private Boolean hasSelectedCar = false;

    private OBDRequestListener listener = new OBDRequestListener() {
        @Override
        public void doAfterSuccess(List<ObdDeviceVO> obdDeviceVOS) {
            String selectDeviceno = "";
            hasSelectedCar = false;
            //如果之前有车辆被选中
            if (DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())) != null && DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).size() > 0) {
                selectDeviceno = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0).getDeviceno();
                //清空数据库
                DBHelper.deleteCarByUserName(String.valueOf(Const.getUSER().getUserId()));
            }
            for (int i = 0; i < obdDeviceVOS.size(); i++) {
                // Tags every device with the current user id, because the query and delete above
                // look devices up by that id.
                obdDeviceVOS.get(i).setUsername(String.valueOf(Const.getUSER().getUserId()));
                //之前有被选中的车辆设置为选中
                if (selectDeviceno != null && selectDeviceno.equals(obdDeviceVOS.get(i).getDeviceno())) {
                    obdDeviceVOS.get(i).setIsselected(true);//设置为选中
                    hasSelectedCar = true;
                }
            }
            //之前没有被选中的车辆，默认第一辆车为选中
            if (!hasSelectedCar) {
                obdDeviceVOS.get(0).setIsselected(true);
            }
            DataSupport.saveAll(obdDeviceVOS);
            ObdActivity.show(activity);
        }

        @Override
        public void doOldAfterSuccess(OBDUserInfo obdUserInfo) {
            // Only the first car's isBandObd flag decides the route: "1" goes to goCOBD, and any
            // other value stores the user info statically and opens OwnerOBDFragment.
            if ("1".equals(obdUserInfo.getCarInfo().get(0).getIsBandObd())) {
                OBDUtil.goCOBD(activity, obdUserInfo);
            } else {
                OwnerOBDFragment.setOBDUserInfo(obdUserInfo);
                go(OwnerOBDFragment.class);
            }
        }

        @Override
        public void bindOldObdFailure() {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Taps that come too soon after the previous one are dropped, so a double tap cannot
            // open two screens or send two requests.
            if (!ClickUtil.isFastClick()) {
                if (id == R.id.home_search) {
                    mOwnerMainFragment.launch(true, OwnerSearchAllFragment.class);
                } else if (id == R.id.top_tab_0) {
                    // Opens the platinum store list only after generalWashCardIsEnable reports
                    // success. top_tab_1 makes the same check and also passes tab type 1.
                    ExiuNetWorkFactory.getInstance().generalWashCardIsEnable(new ExiuLoadingCallback<Object>(activity) {

                        @Override
                        public void onSuccess(Object result) {
                            mOwnerMainFragment.go(OwnerPlatinumStoreListFragment.class);
                        }
                    });
                } else if (id == R.id.top_tab_1) {
                    ExiuNetWorkFactory.getInstance().generalWashCardIsEnable(new ExiuLoadingCallback<Object>(activity) {

                        @Override
                        public void onSuccess(Object result) {
                            mOwnerMainFragment.launch(true, OwnerPlatinumStoreListFragment.class, BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", 1).getBundle());
                        }
                    });
                } else if (id == R.id.top_tab_3) {
                    mOwnerMainFragment.go(OwnerHomeAllServiceFragment2.class);
                } else if (id == R.id.three_tab1) {
                    OBDUtil.getInstance().isDeviceBinded();
                } else if (id == R.id.three_tab2) {
                    // Demand home needs a logged-in user; Const.login runs the callback once login
                    // succeeds.
                    Const.login(activity, mOwnerMainFragment, new Callback() {

                        @Override
                        public void onSuccess(Object o) {
                            mOwnerMainFragment.launch(true, DemandHomeFragment.class);
                        }
                    }, true);
                } else if (id == R.id.three_tab3) {
                    ToastUtil.showShortCenter("功能升级，敬请期待！");
                } else if (id == R.id.three_tab4) {
                    // Values stored here go with the product screen launch and make it open on the
                    // car-service tab.
                    put("CarProductType", 1);
                    put("default_selected", "车务代办");
                    mOwnerMainFragment.launch(true, OwnerProductFragment.class);
                } else if (id == R.id.three_tab5) {
                    mOwnerMainFragment.launch(true, OwnerRoadQueryFragment.class);
                } else if (id == R.id.three_tab12) {
                    mOwnerMainFragment.launch(true, OwnerHomeRescueFragment2.class);
                } else if (id == R.id.three_tab22) {//限行时间
                    mOwnerMainFragment.launch(true, OwnerRestrictFragment.class);
                } else if (id == R.id.three_tab32) {
                    WebViewActivity.show(activity, DevConfig.webHost + "apps/carmove/");
                } else if (id == R.id.three_tab42) {
                    mOwnerMainFragment.launchWeb("公交出行", "http://www.transit-portal.example/bus");
                } else if (id == R.id.three_tab52) {
                    // This service is offered in a single area, chosen by a substring match on the
                    // selected area name; other areas only get a toast.
                    if (CityHelper.getAreaName().contains("烟台")) {
                        OwnerHomeFragment7.this.launch(true, OwnerCCBFragment.class);
                    } else {
                        ToastUtil.showShortCenter("该地区尚未开通，敬请等候");
                    }
                } else if (id == R.id.three_tab_more) {
                    initAnimator();
                } else if (id == R.id.card_pay) {
                    // Uses the coupon value from the last refresh. When no refresh has finished
                    // yet, the value is still -1 and the toast is shown.
                    if (washPrice <= 0) {
                        ToastUtil.showShortCenter("请通过“保养送洗车”获得免费洗车");
                    } else {
                        mOwnerMainFragment.go(OwnerQuickPaymentCardFragment.class);
                    }
                } else if (id == R.id.maintenance_wash) {
                    // Both quick-pay maintenance entries first check exiuStoreIsEnable and
                    // navigate only in its success callback.
                    ExiuNetWorkFactory.getInstance().exiuStoreIsEnable(new ExiuLoadingCallback<Void>(activity) {

                        @Override
                        public void onSuccess(Void result) {
                            mOwnerMainFragment.go(OwnerQuickPaymentMaintenanceWashFragment.class);
                        }
                    });
                } else if (id == R.id.maintenance_maintenance) {
                    ExiuNetWorkFactory.getInstance().exiuStoreIsEnable(new ExiuLoadingCallback<Void>(activity) {

                        @Override
                        public void onSuccess(Void result) {
                            mOwnerMainFragment.go(OwnerQuickPaymentMaintenanceFragment.class);
                        }
                    });
                }
            }
        }
    };

    private void maintenanceCard(View view) {
        view.findViewById(R.id.card_pay).setOnClickListener(onClickListener);
        view.findViewById(R.id.maintenance_wash).setOnClickListener(onClickListener);
        view.findViewById(R.id.maintenance_maintenance).setOnClickListener(onClickListener);
    }

    private ImageView moreIcon;
    private LinearLayout mLlMore;

    private void initAnimator() {
        // Toggles the more row between 0 and its measured height. A true tag means collapsed, so
        // this call expands it and sets the tag to false; a false tag collapses it.
        boolean tag= (Boolean) mLlMore.getTag();
        int startHeight;
        int endHeight;
        if (tag==true) {
            mLlMore.setTag(false);
            startHeight = 0;
            endHeight = height;
        } else {
            mLlMore.setTag(true);
            startHeight = height;
            endHeight = 0;
        }
        // One LayoutParams instance is changed on each frame and set again so that the layout
        // picks up the new height.
        final ViewGroup.LayoutParams layoutParams =mLlMore.getLayoutParams();
        ValueAnimator valueAnimator=ValueAnimator.ofInt(startHeight,endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                layoutParams.height=animatedValue;
                mLlMore.setLayoutParams(layoutParams);
                // Rotation follows the current height divided by angle and is capped at 180. For
                // example, a height of 359 gives an angle of 1, so 359 would be clamped to 180.
                int i = animatedValue / angle;
                moreIcon.setRotation(i > 180 ? 180 : i);
            }
        });
        valueAnimator.start();

    }

    private void displayCtrl(View view) {
        // Focus goes to the root view so that no child takes the initial focus when the screen
        // opens.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void initView(View view) {
        ArrayList<View> views = new ArrayList<>();
        views.add(view.findViewById(R.id.top_tab_0));
        views.add(view.findViewById(R.id.top_tab_1));
        views.add(view.findViewById(R.id.top_tab_3));
        views.add(view.findViewById(R.id.three_tab1));
        views.add(view.findViewById(R.id.three_tab2));
        views.add(view.findViewById(R.id.three_tab3));
        views.add(view.findViewById(R.id.three_tab4));
        views.add(view.findViewById(R.id.three_tab5));
        views.add(view.findViewById(R.id.three_tab12));
        views.add(view.findViewById(R.id.three_tab22));
        views.add(view.findViewById(R.id.three_tab32));
        views.add(view.findViewById(R.id.three_tab42));
        views.add(view.findViewById(R.id.three_tab52));
        views.add(view.findViewById(R.id.three_tab_more));
        for (View tab : views) {
            tab.setOnClickListener(onClickListener);
        }
        // The coupon hint reloads whenever a "WASH_PRICE" event is posted. bindToLifecycle ends
        // this subscription with the fragment.
        RxBus.getInstance().toObservable(Integer.class, "WASH_PRICE").compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer content) {
                        refreshWashPrice(view);
                    }
                });
        // Also refreshes the coupon hint once, one second after the view is built, on the main
        // thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                refreshWashPrice(view);
            }
        });
    }

    private void refreshWashPrice(View view) {
        TextView tvWashPrice = view.findViewById(R.id.tv_wash_price);
        View washDesc = view.findViewById(R.id.ll_wash_desc);
        // Shows the coupon amount when it is above 0; otherwise it shows the description that
        // explains how to get a free wash. For example, a result of 15.0 shows the amount text,
        // and a null result becomes -1 and shows the description.
        ExiuNetWorkFactory.getInstance().couponGetUserWashCouponPrice(null, new ExiuNoLoadingCallback<Double>() {
            @Override
            public void onSuccess(Double result) {
                Double d = result == null ? -1 : result;
                washPrice = d;
                if (d <= 0) {
                    tvWashPrice.setVisibility(View.GONE);
                    washDesc.setVisibility(View.VISIBLE);
                } else {
                    tvWashPrice.setVisibility(View.VISIBLE);
                    washDesc.setVisibility(View.GONE);
                    tvWashPrice.setText("您有" + FormatHelper.formatDoubleZeroOrTwo(d) + "元免费洗车券");
                }
            }
        });
    }

    private ImageView share;

    private void initTop(View view) {
        share = view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.doShare(EnumShareType.CarOwnerIndex);
            }
        });
        cityTextView = (TextView) view.findViewById(R.id.tv_ctry);
        Area.getSelectModel2();
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with the current label as the preselected city.
                CityPickerActivity.show(activity, cityTextView.getText().toString(), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String select) {
                        // The chosen name is shown at once. If CityHelper.saveUserCity fails, that
                        // text stays and no reload happens.
                        cityTextView.setText(select);
                        boolean successCity = CityHelper.saveUserCity(select);

                        if (successCity) {
                            // After a successful save, the label uses the stored city and the
                            // banner and store list reload for the new area.
                            cityTextView.setText(CityHelper.getCity());
                            initBanner(view);
                            onRefreshBottomList();
                        }
                    }
                });
            }
        });
        // The city label reacts to clicks but never takes focus.
        cityTextView.setFocusable(false);
        cityTextView.setFocusableInTouchMode(false);
        cityTextView.setText(CityHelper.getCity());
        //监听切换弹窗中的切换城市
        RxBus.getInstance().toObservable(String.class, "WMMainHomeDialog").compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onReceive(String content) {
                        // Only the "rb3" choice in the home dialog starts the city check again.
                        // The static flag still allows at most one prompt.
                        if (content.equals("rb3")) {
                            checkCity(view);
                        }
                    }
                });
        //如果lbs和用户选择的城市不一致，弹窗
        checkCity(view);
        view.findViewById(R.id.home_search).setOnClickListener(onClickListener);
    }

    /**
     * lbs城市与用户选择城市的判断
     */
    private void checkCity(View view) {
        // Nothing happens until a location fix exists. Const.hasShowCityChangeDialog is static, so
        // the switch prompt appears at most once while that flag stays set.
        if (LBSInfo.getInstance().getBdLocation() != null) {
            if (!CityHelper.isLBSEqualsSelected()) {
                if (!Const.hasShowCityChangeDialog) {
                    Const.hasShowCityChangeDialog = true;
                    //监听切换城市广告
                    RxBus.getInstance().toObservable(Boolean.class, "AD_VIP").compose(bindToLifecycle())
                            .subscribe(new RxBusSubscriber<Boolean>() {
                                @Override
                                public void onReceive(Boolean content) {
                                    if (content) {
                                        initBanner(view);
                                        onRefreshBottomList();
                                    }
                                }
                            });
                    DialogHelper
                            .citySwitchoverDialog(CityHelper.getAreaName(), LBSInfo.getInstance().getAreaName(),
                                    cityTextView);
                }
            } else {
                // When the located city already matches, the flag is set anyway, so a later
                // mismatch check shows no prompt.
                Const.hasShowCityChangeDialog = true;
            }
        }
    }

    private void initBanner(View view) {

        // Updates the shared client area code from the selected city before the ad query.
        ClientCommonInfo.getInstance().setAreaCode(CityHelper.getAreaCode());

        final RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);

        final ExiuAutoViewPager ctrl = new ExiuAutoViewPager();
        QueryAdRequest queryAdRequest = new QueryAdRequest();
        queryAdRequest.setAdType(EnumAdType.CarOwner_Index);
        // The ad request is asynchronous. The new pager is put into the header right away and
        // filled when ads arrive; a null list leaves it empty.
        ExiuNetWorkFactory.getInstance().queryAd(queryAdRequest, new ExiuNoLoadingCallback<List<AdViewModel>>() {
            @Override
            public void onSuccess(List<AdViewModel> modelList) {
                if (modelList != null) {
                    final List<AdViewModel> viewList = modelList;
                    ctrl.setAutoPagerListener(new ExiuAutoViewPager.OnClickEixuAutoPagerListener() {
                        @Override
                        public void onClick(int position) {
                            // The click position indexes the same list the pages were built from,
                            // so each page opens its own ad target.
                            AdViewModel dataModel = viewList.get(position);
                            dataModel.goNext(mOwnerMainFragment);
                        }

                    });
                    ctrl.setData(AdHelper.INSTANCE.createPS(modelList));
                }
            }
        });

        // Removes the previous pager first, so reloading after a city change replaces the banner
        // instead of stacking a second one.
        head.removeAllViews();
        head.addView(ctrl.getRootView());
    }

    private void onRefreshBottomList() {
        QueryStoreForCRequest queryStoreForCRequest = new QueryStoreForCRequest();
        queryStoreForCRequest.setAreaCode(CityHelper.getAreaCode());
        queryStoreForCRequest.setRecommend(true);
        queryStoreForCRequest
                .setUserLocation(new GisPoint(LBSInfo.getInstance().getLongitude(), LBSInfo.getInstance().getLatitude()));
        // Asks only for the first page of 30 recommended stores in the selected area, with the
        // current location attached. setNewData replaces the whole list; a null result keeps the
        // old one.
        Page page = new Page(1, 30);
        ExiuNetWorkFactory.getInstance().storeQuery(page, queryStoreForCRequest, null, new ExiuNoLoadingCallback<Page<StoreViewModel>>() {
            @Override
            public void onSuccess(Page<StoreViewModel> result) {
                if (result != null) {
                    baseQuickAdapter.setNewData(result.getDataList());
                }
            }
        });
    }

    private void initBottomList() {
        mListView.setLayoutManager(new LinearLayoutManager(activity));
        baseQuickAdapter = new BaseQuickAdapter<StoreViewModel, BaseViewHolder>(R.layout.fragment_owner_home7_item) {
            @Override
            protected void convert(BaseViewHolder helper, StoreViewModel item) {
                ImageView icon = helper.getView(R.id.icon);
                ExiuGlideUtil.display(icon, item.getStorePics(), R.drawable.sj_unupload);
                StoreCouponViewModel carWashCoupon = item.getCarWashCoupon();
                StoreCouponViewModel carWashCoupon7 = item.getCarWashCoupon7();
                String coupon5 = "";
                String coupon7 = "";
                boolean isShowCoupon5 = false;
                boolean isShowCoupon7 = false;
                // A wash price label is built only when both the coupon and its define have a face
                // value; otherwise the label stays empty and is hidden.
                if (carWashCoupon != null && carWashCoupon.getCouponDefine() != null) {
                    CouponDefineViewModel couponDefine = carWashCoupon.getCouponDefine();
                    if (couponDefine.getCouponFaceValue() != null) {
                        isShowCoupon5 = true;
                        coupon5 = couponDefine.getCouponFaceValue4Show() + "元/次";
                    }
                }
                if (carWashCoupon7 != null && carWashCoupon7.getCouponDefine() != null) {
                    CouponDefineViewModel couponDefine = carWashCoupon7.getCouponDefine();
                    if (couponDefine.getCouponFaceValue() != null) {
                        isShowCoupon7 = true;
                        coupon7 = couponDefine.getCouponFaceValue4Show() + "元/次";
                    }
                }
                // setGone shows a view when its flag is true. The divider between the two wash
                // prices appears only when both are present, the top line when either is present,
                // and the bottom line when neither is.
                helper.setGone(R.id.has_coupon, item.isHaseStoreCoupon()).setText(R.id.name, item.getName())
                        .setText(R.id.visit, "" + item.getPvPretty() + "人浏览过").setText(R.id.address, item.getAddress())
                        .setText(R.id.wash1Price, coupon5).setText(R.id.wash2Price, coupon7)
                        .setText(R.id.tv_distance, item.getDistance4Show()).setGone(R.id.wash1, isShowCoupon5)
                        .setGone(R.id.wash2, isShowCoupon7)
                        .setGone(R.id.view_name_left, !item.isHaseStoreCoupon())
                        .setGone(R.id.view_top_line,isShowCoupon5||isShowCoupon7)
                        .setGone(R.id.bottom_line,!(isShowCoupon5||isShowCoupon7))
                        .setGone(R.id.view_wash_line, isShowCoupon7 && isShowCoupon5)
                        .setGone(R.id.has_walk_in, item.isHasNoAppointmentMaintenance);
                RatingBarCtrl ratingBar = (RatingBarCtrl) helper.getView(R.id.rating);
                ratingBar.initView(7);
                ratingBar.setInputValue(Integer.valueOf(item.getScore()));
            }
        };
        mListView.setAdapter(baseQuickAdapter);
        View footerView = new View(activity);
        // Blank footer 150 dp tall, so the last store is not covered at the bottom of the screen.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(150)));
        baseQuickAdapter.addFooterView(footerView);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoreViewModel store = baseQuickAdapter.getData().get(position);
                // The store id is put into the parent fragment before launching the store page,
                // which reads it under OwnerStoreMainFragment2.StoreId.
                mOwnerMainFragment.put(OwnerStoreMainFragment2.StoreId, store.getStoreId());
                mOwnerMainFragment.launch(true, OwnerStoreMainFragment2.class);
            }
        });
        // Nested scrolling is off, so the list scrolls with the rest of the page.
        mListView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's listener from the shared OBDUtil so that later OBD results do
        // not reach a destroyed fragment.
        OBDUtil.getInstance().setListener(null);
        listener=null;
    }
}
