/*
 * Static helpers that the car-owner carpool trip screens call to open other screens, run
 * confirm-then-network actions, and draw a route's start and end markers on a Baidu map. The
 * navigation helpers pass a type or route model into the next fragment or activity. The network
 * helpers usually show a RepickDialog first and only call ExiuNetWorkFactory when the right-hand
 * button is pressed. The changeModel overloads convert between PendingRouteViewModel,
 * CarpoolRouteViewModel and CarpoolRouteMatchOrderViewModel. formatAddress fills the
 * tempAdrFrom/tempAdrTo fields that addMapMarker reads, so it must run before them.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerAllReviewFragment;
import com.ixradex.fragment.owner.OwnerFaultFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolCheckPhoneViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.GPSUtil;
import com.ixradex.util.UIHelper;
import com.ixradex.util.ViewSetDataUtil;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerTripPoolUtil {

    /**
     * Stores the caller's type under "type" on the fragment, then opens the order list. The next
     * four helpers do the same for their own target screens.
     */
    static void myOrder(int mType, BaseFragment baseFragment) {
        baseFragment.put("type", mType);
        baseFragment.go(OwnerTripPoolOrderListFragment.class);
    }

    static void driveFaultNum(int mType, BaseFragment baseFragment) {
        baseFragment.put("type", mType);
        baseFragment.go(OwnerFaultFragment.class);
    }

    /**
     * Uses the key "OwnerRouteType" instead of "type", the same key the fragment-based
     * launchPublish writes, so the nearby screen reads its type under a different name than the
     * order, fault, review and friends screens.
     */
    static void launchPoolNearby(int mType, BaseFragment baseFragment) {
        baseFragment.put("OwnerRouteType", mType);
        baseFragment.go(OwnerPoolNearbyFragment.class);
    }

    static void drivereview(int mType, BaseFragment baseFragment) {
        baseFragment.put("type", mType);
        baseFragment.go(OwnerAllReviewFragment.class);
    }

    static void findPoolFrinds(int mType, BaseFragment baseFragment) {
        baseFragment.put("type", mType);
        baseFragment.go(OwnerMyPoolFragment.class);
    }

    static void launchAlready(Context context) {
        OwnerTripPoolAlreadyPublishActivity.show(context);
    }

    /**
     * Picks publish type 4 for a service-provider route and 3 otherwise, then converts the pending
     * model with the private changeModel so the publish screen receives a CarpoolRouteViewModel.
     * Unlike the overload below, there is no null check on model here.
     */
    static void launchPublish(PendingRouteViewModel model, Context context) {
        OwnerTripPoolPublishActivity.show(context, model.isServiceProviderRoute ? 4 : 3, changeModel(model));
    }
    /**
     * Same 4/3 type rule as above, but the route model is passed through unchanged. A null model
     * does nothing.
     */
    static void launchPublish(CarpoolRouteViewModel model, Context context) {
        if (model != null) {
            OwnerTripPoolPublishActivity.show(context, model.getIsServiceProviderRoute() ? 4 : 3, model);
        }
    }

    /**
     * Writes the raw type into the fragment under "OwnerRouteType" and also hands the fragment to
     * the publish activity, so that screen gets the type both directly and through the fragment.
     */
    static void launchPublish(int mType, BaseFragment baseFragment, Context context) {
        baseFragment.put("OwnerRouteType", mType);
        OwnerTripPoolPublishActivity.show(context, mType, baseFragment);
    }

    /**
     * Opens the car-auth info screen for a "provide" type and the peer-auth screen for a "find"
     * type, as decided by Const. A type that matches neither opens nothing.
     */
    public static void info(int mType, Activity activity) {
        if(Const.isPoolProvide(mType)){
            OwnerTripUserInfoAuthCarActivity.show(activity);
        }else if(Const.isPoolFind(mType)){
            OwnerTripUserInfoAuthPeerActivity.show(activity);
        }
    }

    /**
     * Opens a fixed page under DevConfig.webHost in the in-app web view.
     */
    static void maintenance(Activity activity) {
        WebViewActivity.show(activity, DevConfig.webHost + "apps/estore/#!/detail.html?id=5&from=carpool");
    }

    /*************************
     *
     *  待发布详情  Start
     *
     * ************************/

    static void routeDel(final Activity activity, final PendingRouteViewModel model, final ExiuNoLoadingCallback noLoadingCallback) {
        // The delete request is sent only after the right-hand button of the confirm dialog is
        // pressed. The caller's callback only gets the Void result from the override below, which
        // handles success only.
        new RepickDialog(activity).showThree(activity, activity.getString(R.string.confirm_to_delete), "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                // Deletes through deleteRouteCarpool using the pending model's routeId. The
                // overload below uses a different endpoint for a bare id.
                ExiuNetWorkFactory.getInstance().deleteRouteCarpool( model.routeId, new ExiuNoLoadingCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort("删除成功");
                        noLoadingCallback.onSuccess(result);
                    }
                });
            }
        });
    }
    /**
     * Same confirm-then-delete flow for a bare id, but it calls carpoolRemoveCarpoolDemand and
     * reports success to the caller with an empty string instead of the server result.
     */
    static void routeDel(final Activity activity, final String routeId, final ExiuNoLoadingCallback noLoadingCallback) {
        new RepickDialog(activity).showThree(activity, activity.getString(R.string.confirm_to_delete), "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                ExiuNetWorkFactory.getInstance().carpoolRemoveCarpoolDemand(routeId,new ExiuNoLoadingCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort("删除成功");
                        noLoadingCallback.onSuccess("");
                    }
                });
            }
        });
    }

    /**
     * Asks the server for Carpool share content keyed by routeId and the service-provider flag,
     * then opens the share UI with whatever it returns. Unlike the share call inside launchPhone,
     * the result is not null-checked here.
     */
    static void routeShare(final PendingRouteViewModel model) {
        GetShareRequest request = new GetShareRequest(EnumShareType.Carpool);
        request.setSubjectId(model.routeId);
        request.setServiceProvider(model.isServiceProviderRoute);
        ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuNoLoadingCallback<ShareViewModel>() {
            @Override
            public void onSuccess(ShareViewModel result) {
                ShareManager.showShare(result);
            }
        });
    }

    /**
     * Fetches the insurance page descriptor and opens it in the web view. The key, minus every
     * occurrence of the literal 同意, is the title, and the value is passed as the second argument.
     */
    static void launchIns(final Activity activity) {
        ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
            @Override
            public void onSuccess(CarpoolInsuranceObjModel result) {
                WebViewActivity.show(activity, result.getKey().replace("同意", ""), result.getValue());
            }
        });
    }

    /*************************
     *
     * 待发布详情结束
     *
     *  已发布 Start
     *
     * ************************/
    static void launchMessage(final Activity activity, final CarpoolRouteViewModel data) {
        // An active user gets a dialog that confirms before entering chat. Chat starts only on the
        // right-hand button, with the user id and the "c_" prefix. For an inactive user, a
        // single-button dialog suggests phoning instead.
        if (data.getUserInfo().isActivity()) {
            new RepickDialog(activity).showThree("为确保对方及时获知，\n建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？", "进入聊天", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    IMChatHelper.initChat("c_", data.getUserInfo().getUserId());
                }
            });
        } else {
            DialogHelper.showSingleText(activity, R.layout.dialog_show_single_orange_text_btn, "对方没有在线，请电话联系",
                    "返回", null);
        }
    }

    /**
     * Calls the phone-check API first. The returned phone is only used to decide the branch: an
     * empty one means the free daily lookups are used up, and anything else dials the phone
     * argument the caller passed.
     */
    static void launchPhone(final Activity activity, final String phone, final int routeUserId) {
        ExiuNetWorkFactory.getInstance().carpoolCarpoolCheckPhone(String.valueOf(routeUserId), new ExiuNoLoadingCallback<CarpoolCheckPhoneViewModel>() {
            // Kept as a field of the anonymous callback so the dismiss listener can check and
            // unregister the same receiver that onSuccess created.
            private BroadcastReceiver broadcastReceiver;

            @Override
            public void onSuccess(CarpoolCheckPhoneViewModel result) {
                // Empty (null or "") phone: build the quota dialog, whose message includes
                // result.totalCheckTimes, plus a share button and a receiver that grants an extra
                // lookup after a share succeeds.
                if (TextUtils.isEmpty(result.phone)) { // 提示
                    final Dialog dialog = new Dialog(activity, com.ixradex.exiucarowner.R.style.TRANSDIALOG);
                    View inflate = UIHelper.inflate(activity, com.ixradex.exiucarowner.R.layout.dialog_phone_look);
                    dialog.setContentView(inflate);
                    inflate.findViewById(com.ixradex.exiucarowner.R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_text)).setText("每天可免费" + result.totalCheckTimes + "次查看电话，今天已用完，每次分享额外获得1次机会!");
                    inflate.findViewById(com.ixradex.exiucarowner.R.id.aciv_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This share request is of type Carpool_App for the signed-in user,
                            // not for the route, and the share UI only opens for a non-null
                            // result.
                            GetShareRequest request = new GetShareRequest();
                            request.setType(EnumShareType.Carpool_App);
                            request.setUserId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuNoLoadingCallback<ShareViewModel>() {
                                @Override
                                public void onSuccess(ShareViewModel result) {
                                    if (result != null) {
                                        ShareManager.showShare(result);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                    // Listens on the application-wide LocalBroadcastManager for the
                    // "SHARE_SUCCEED" action, so the share flow can report back to this dialog.
                    final IntentFilter intentFilter = new IntentFilter("SHARE_SUCCEED");
                    final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
                    broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Dismissing first also runs the dismiss listener, which unregisters
                            // this receiver, so one dialog grants at most one reward call. The
                            // toast appears only after the server confirms.
                            dialog.dismiss();
                            ExiuNetWorkFactory.getInstance().carpoolCarpoolShareCarpoolGroup(null, new ExiuNoLoadingCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    ToastUtil.showShort("获得一次免费查看电话机会");
                                }
                            });
                        }
                    };
                    // Registered after dialog.show() and paired with the dismiss listener below.
                    // Closing the dialog by any route (close button, share success, back) removes
                    // the receiver, so it does not stay registered.
                    localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (broadcastReceiver != null) {
                                localBroadcastManager.unregisterReceiver(broadcastReceiver);
                            }
                        }
                    });
                } else { // 拨打电话
                    // Dials the caller-supplied phone, then asks the server to send the route
                    // owner a reminder SMS. The SMS result is ignored.
                    CommonUtil.dial(activity, phone);
                    ExiuNetWorkFactory.getInstance().carpoolSendRemindSMS(routeUserId, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills tempAdrFrom/tempAdrTo from the order's own locations, then draws the markers with
     * navigation enabled.
     */
    static void addMapMarker(Activity activity, BaiduMap baiduMap, CarpoolRouteMatchOrderViewModel model) {
        formatAddress(model);
        final String fromAdr = model.tempAdrFrom;
        final String toAdr = model.tempAdrTo;
        final GeoLocationViewModel from = model.routeFrom;
        final GeoLocationViewModel to = model.routeTo;
        if (!model.isCarOwnerRoute && "待结算".equals(model.status)) {
        }
        addMapMarker(activity, baiduMap, fromAdr, toAdr, from, to, true);
    }

    /*************************
     *
     *  地图加载Marker
     *
     * ************************/
    static void addMapMarker(final Activity activity, final BaiduMap baiduMap, final String fromAdr, final String toAdr,
                             final GeoLocationViewModel from, final GeoLocationViewModel to, final boolean isNavigation) {
        // Clears every overlay first, so repeated calls redraw the map instead of stacking
        // duplicate markers.
        baiduMap.clear();
        final LatLng fromL = new LatLng(from.getLat(), from.getLng());
        final LatLng toL = new LatLng(to.getLat(), to.getLng());

        //加载地图
        LatLngBounds bounds = new LatLngBounds.Builder().include(fromL).include(toL).build();
        // Fits both points into the screen width minus 100dp and the screen height minus 403dp and
        // the status bar, leaving room for the panels around the map. For example, on a 1080×1920
        // screen with dp2px at density 3 and a 72px status bar, the fit area is 780px wide and
        // 1920−909−72−300 = 639px high.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(bounds, ScreenUtil.getDisplayW(activity) - ScreenUtil.dp2px(100),
                ScreenUtil.getDisplayH(activity) - ScreenUtil.dp2px(120 + 183) - ScreenUtil.getStatusBarHeight() - ScreenUtil.dp2px(100));
        baiduMap.setMapStatus(msu);

        //创建MakerView
        final View inflateMA = UIHelper.inflate(activity, com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_match_detail_marker);
        // The label is drawn with the first two characters tinted #3189ff. Span indices 0 to 2 are
        // exclusive at both ends, so text typed at the edges is not tinted.
        SpannableString ssA = new SpannableString("导航·接乘客");
        ssA.setSpan(new ForegroundColorSpan(Color.parseColor("#3189ff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Fills the marker layout with the start address in both address views, then renders it to
        // a bitmap below. Edits made to the view after fromView are not reflected in the marker.
        ViewSetDataUtil viewSetDataUtilA = new ViewSetDataUtil(inflateMA)
                .setGone(com.ixradex.exiucarowner.R.id.tv_navigation, isNavigation)
                .setText(com.ixradex.exiucarowner.R.id.tv_navigation, ssA)
                .setText(com.ixradex.exiucarowner.R.id.stv_adr, fromAdr)
                .setText(com.ixradex.exiucarowner.R.id.stv_adr_temp, fromAdr);

        BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(inflateMA);
        MarkerOptions ooA = new MarkerOptions().position(fromL).icon(bdA)
                .zIndex(9).draggable(true);

        // The returned overlay is kept so the click listener can tell the start marker from the
        // end marker by reference.
        Overlay markerA = baiduMap.addOverlay(ooA);

        //创建MakerView
        final View inflateMB = UIHelper.inflate(activity, com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_match_detail_marker);
        // Same layout as the start marker, but with the destination label, the destination icon
        // and the end address.
        SpannableString ssB = new SpannableString("导航·目的地");
        ssB.setSpan(new ForegroundColorSpan(Color.parseColor("#3189ff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewSetDataUtil viewSetDataUtilB = new ViewSetDataUtil(inflateMB)
                .setGone(com.ixradex.exiucarowner.R.id.tv_navigation, isNavigation)
                .setText(com.ixradex.exiucarowner.R.id.tv_navigation, ssB)
                .setImageResource(com.ixradex.exiucarowner.R.id.iv_marker, com.ixradex.exiucarowner.R.drawable.carowner_des_icon)
                .setText(com.ixradex.exiucarowner.R.id.stv_adr, toAdr)
                .setText(com.ixradex.exiucarowner.R.id.stv_adr_temp, toAdr);

        BitmapDescriptor bdB = BitmapDescriptorFactory.fromView(inflateMB);
        MarkerOptions ooB = new MarkerOptions().position(toL).icon(bdB)
                .zIndex(9).draggable(true);

        Overlay markerB = baiduMap.addOverlay(ooB);

        // A click listener is installed only when navigation is requested. With it, tapping either
        // marker starts route planning to that marker's own coordinates.
        if (isNavigation) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (marker == markerB) {
                        GPSUtil.routeplanToNavi(activity, to.getLat(), to.getLng());
                    } else if (marker == markerA) {
                        GPSUtil.routeplanToNavi(activity, from.getLat(), from.getLng());
                    }
                    // Returns false whichever marker was tapped, so the click is not reported as
                    // consumed to the map.
                    return false;
                }

            });

        }
    }

    /**
     * Copies the route id, seats, service-provider flag, endpoints, price, time fields and
     * insurance flag into a new CarpoolRouteViewModel. Fields that a pending route lacks stay at
     * their defaults.
     */
    private static CarpoolRouteViewModel changeModel(PendingRouteViewModel pendingRouteViewModel) {
        CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
        routeViewModel.setRouteId(pendingRouteViewModel.routeId);
        routeViewModel.setSiteCount(pendingRouteViewModel.siteCount);
        routeViewModel.setIsServiceProviderRoute(pendingRouteViewModel.isServiceProviderRoute);
        routeViewModel.setFrom(pendingRouteViewModel.from);
        routeViewModel.setTo(pendingRouteViewModel.to);
        routeViewModel.setQuotePrice(pendingRouteViewModel.quotePrice);

        routeViewModel.setTimeType(pendingRouteViewModel.routeTimeType);
        routeViewModel.setDepartureStartDate(pendingRouteViewModel.routeDepartureStartDate);
        routeViewModel.setDepartureStartTime(pendingRouteViewModel.routeDepartureStartTime);
        routeViewModel.setDepartureSchedule(pendingRouteViewModel.routeDepartureSchedule);
        routeViewModel.setAgreeInsurance(pendingRouteViewModel.agreeInsurance);
        return routeViewModel;
    }

    /**
     * Reverse of the private overload above, copying the same eleven fields back. Any other data
     * on the route model, such as user info, is dropped.
     */
    static PendingRouteViewModel changeModel(CarpoolRouteViewModel routeViewModel) {
        PendingRouteViewModel pendingRouteViewModel = new PendingRouteViewModel();
        pendingRouteViewModel.routeId = routeViewModel.getRouteId();
        pendingRouteViewModel.siteCount = routeViewModel.getSiteCount();
        pendingRouteViewModel.isServiceProviderRoute = routeViewModel.getIsServiceProviderRoute();
        pendingRouteViewModel.from = routeViewModel.getFrom();
        pendingRouteViewModel.to = routeViewModel.getTo();
        pendingRouteViewModel.quotePrice = routeViewModel.getQuotePrice();

        pendingRouteViewModel.routeTimeType = routeViewModel.getTimeType();
        pendingRouteViewModel.routeDepartureStartDate = routeViewModel.getDepartureStartDate();
        pendingRouteViewModel.routeDepartureStartTime = routeViewModel.getDepartureStartTime();
        pendingRouteViewModel.routeDepartureSchedule = routeViewModel.getDepartureSchedule();
        pendingRouteViewModel.agreeInsurance = routeViewModel.isAgreeInsurance();
        return pendingRouteViewModel;
    }

    /**
     * Builds a route model from a matched order, with a new UserViewModel carrying the
     * counterpart's id, phone, avatar, name, auth statuses and activity flag. This lets
     * launchMessage and similar helpers treat a match like a route.
     */
    static CarpoolRouteViewModel changeModel(CarpoolRouteMatchOrderViewModel routeMatchedItemViewModel) {
        CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
        routeViewModel.setRouteId(routeMatchedItemViewModel.carpoolRouteId);
        routeViewModel.setUserId(routeMatchedItemViewModel.routeUserId);
        UserViewModel userViewModel = new UserViewModel();
        userViewModel.setUserId(routeMatchedItemViewModel.routeUserId);
        userViewModel.setPhone(routeMatchedItemViewModel.phone);
        userViewModel.setHeadPortrait(routeMatchedItemViewModel.userHeadPortrait);
        userViewModel.setRealName(routeMatchedItemViewModel.userRealName);
        userViewModel.setIdNumberAuthStatus(routeMatchedItemViewModel.idNumberAuthStatus);
        userViewModel.setDriverLicenseAuthStatus(routeMatchedItemViewModel.driverLicenseAuthStatus);
        userViewModel.setDrivingLicenseAuthStatus(routeMatchedItemViewModel.drivingLicenseAuthStatus);
        userViewModel.setActivity(routeMatchedItemViewModel.isActivity);
        routeViewModel.setUserInfo(userViewModel);
        routeViewModel.setQuotePrice(routeMatchedItemViewModel.quotePrice);
        routeViewModel.setMatchDistance(routeMatchedItemViewModel.matchDistance);
        routeViewModel.setMatchingDegree(routeMatchedItemViewModel.routeMatchingDegree);
        routeViewModel.setFrom(routeMatchedItemViewModel.routeFrom);
        routeViewModel.setTo(routeMatchedItemViewModel.routeTo);
        routeViewModel.routeUserCount = routeMatchedItemViewModel.routeUserCount;
        routeViewModel.setTimeType(routeMatchedItemViewModel.routeTimeType);
        routeViewModel.setTimeBucket(routeMatchedItemViewModel.timeBucket);
        routeViewModel.setAgreeInsurance(routeMatchedItemViewModel.agreeInsurance);
        // The match's car-owner flag becomes the route's service-provider flag, and
        // remainSiteCount becomes the seat count.
        routeViewModel.setIsServiceProviderRoute(routeMatchedItemViewModel.isCarOwnerRoute);
        routeViewModel.setFromDistance(routeMatchedItemViewModel.fromDistance);
        routeViewModel.setToDistance(routeMatchedItemViewModel.toDistance);
        routeViewModel.setSiteCount(routeMatchedItemViewModel.remainSiteCount);
        routeViewModel.setDepartureSchedule(routeMatchedItemViewModel.departureSchedule);
        routeViewModel.setDepartureStartDate(routeMatchedItemViewModel.departureDate);

        routeViewModel.setOther(routeMatchedItemViewModel.isOther);
        routeViewModel.setMessage(routeMatchedItemViewModel.routeMessage);
        routeViewModel.setCurrentOrderId(routeMatchedItemViewModel.orderId);
        routeViewModel.setStatusDesc(routeMatchedItemViewModel.status);

        // A positive order price replaces the quoted price, while zero or below keeps the quote.
        // For example, quotePrice 30 with orderPrice 25 gives 25, and orderPrice 0 leaves 30.
        if (routeMatchedItemViewModel.orderPrice > 0) {
            routeViewModel.setQuotePrice(routeMatchedItemViewModel.orderPrice);
        }
        return routeViewModel;
    }

    /**
     * Sets the match's fromDistance and toDistance to the straight-line distance between matching
     * endpoints of the two routes, truncated to a whole number by the long cast.
     */
    static void formatDis(PendingRouteViewModel routeViewModel, CarpoolRouteMatchOrderViewModel model) {
        try {
            model.fromDistance = (long) DistanceUtil.getDistance(new LatLng(model.routeFrom.getLat(), model.routeFrom.getLng()),
                    new LatLng(routeViewModel.from.getLat(), routeViewModel.from.getLng()));
            model.toDistance = (long) DistanceUtil.getDistance(new LatLng(model.routeTo.getLat(), model.routeTo.getLng()),
                    new LatLng(routeViewModel.to.getLat(), routeViewModel.to.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both endpoints must have a non-null area code for the comparison. If both share a city,
     * plain addresses are used. Otherwise each address gets a "city•" prefix unless it already
     * equals the city name. For example, cities A and C with addresses B and D give "A•B" and
     * "C•D".
     */
    static void formatAddress(CarpoolRouteViewModel model) {
        if (model.getTo().getSltAreaCodeCty().equals(model.getFrom().getSltAreaCodeCty())) {
            model.tempAdrFrom = model.getFrom().getAddress();
            model.tempAdrTo = model.getTo().getAddress();
        } else {
            model.tempAdrFrom = model.getFrom().getSltAreaCodeCty().equals(model.getFrom().getAddress()) ? model.getFrom().getAddress()
                    : (model.getFrom().getSltAreaCodeCty() + "•" + model.getFrom().getAddress());
            model.tempAdrTo = model.getTo().getSltAreaCodeCty().equals(model.getTo().getAddress()) ? model.getTo().getAddress()
                    : (model.getTo().getSltAreaCodeCty() + "•" + model.getTo().getAddress());
        }
    }

    /**
     * Same labelling rule as the overload above, applied to the matched order's routeFrom and
     * routeTo. addMapMarker relies on it to fill the marker text.
     */
    static void formatAddress(CarpoolRouteMatchOrderViewModel model) {
        if (model.routeTo.getSltAreaCodeCty().equals(model.routeFrom.getSltAreaCodeCty())) {
            model.tempAdrFrom = model.routeFrom.getAddress();
            model.tempAdrTo = model.routeTo.getAddress();
        } else {
            model.tempAdrFrom = model.routeFrom.getSltAreaCodeCty().equals(model.routeFrom.getAddress()) ? model.routeFrom.getAddress()
                    : (model.routeFrom.getSltAreaCodeCty() + "•" + model.routeFrom.getAddress());
            model.tempAdrTo = model.routeTo.getSltAreaCodeCty().equals(model.routeTo.getAddress()) ? model.routeTo.getAddress()
                    : (model.routeTo.getSltAreaCodeCty() + "•" + model.routeTo.getAddress());
        }
    }


}
