/*
 * Shows the detail screen for one carpool order from the signed-in user's side: the other party's
 * profile, trip times, addresses, price and verification badges, plus a Baidu map with the trip
 * markers. The static show method stores the order model under MODEL_KEY before the activity
 * starts, and initBundle reads it back and picks the other party's route, which every later step
 * depends on. initView sets up the map and title and subscribes to the refresh event, and initData
 * fills the views, wires the action buttons and then positions the map and draws markers. The
 * MapView follows the activity's resume, pause and destroy calls.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.ixradex.Const;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.OwnerMyReviewFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.StringHelper;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.ScreenUtil;

public class OwnerTripPoolOrderDetailActivity extends BaseBackFragmentActivity {

    /**
     * Integer key made from a fixed string's hash, so show and initBundle use the same SparseArray
     * slot for the order model.
     */
    private static final int MODEL_KEY = "OwnerTripPoolOrderDetailActivityModel".hashCode();
    private MapView mMapTrip;
    private BaiduMap mBaiduMap;
    /**
     * Set in onDestroy before the MapView is destroyed, so the delayed marker task in
     * postDelayedMapMarker can tell the map is gone and skip its work.
     */
    private boolean mMapDestroyed;

    private CarpoolRouteViewModel mRouteModel;
    private String spendPrice;
    private CarpoolOrderViewModel mModel;

    /**
     * The model goes through putModelsExtra, not the Intent, so putModelsExtra must run before
     * startActivity for initBundle to find it under MODEL_KEY.
     */
    public static void show(Context context, CarpoolOrderViewModel detailModel) {
        SparseArray<Object> models = new SparseArray<>();
        models.put(MODEL_KEY, detailModel);

        putModelsExtra(models);

        Intent intent = new Intent(context, OwnerTripPoolOrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_trip_pool_order_detail;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mModel = (CarpoolOrderViewModel) getExtra(MODEL_KEY);
        // The route is the other party's, picked by the current user's id, so every field shown on
        // screen describes the counterpart.
        mRouteModel = mModel.getOtherPartyRoute(Const.getUSER().getUserId());//对方信息
        // Because of short-circuiting, super.initBundle is not called when no counterpart route
        // exists, and the method returns false.
        return mRouteModel != null && super.initBundle(bundle);

    }

    @Override
    protected void initView() {
        mMapTrip = (MapView) findViewById(R.id.map_trip);
        mBaiduMap = mMapTrip.getMap();

        mBaiduMap.setBuildingsEnabled(false); //不显示楼房
        mMapTrip.showZoomControls(false); //不显示缩放按钮
        mBaiduMap.showMapPoi(false); //设置地图是否显示底图默认true显示
        mTitleHeader.setTitle(mModel.displayStatusText(Const.getUSER().getUserId()));


        // On each refresh event initData runs again, which re-fills the views, sets the click
        // listener again and repeats the map positioning and marker drawing; bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        RxBus.getInstance().toObservable(Integer.class,
                "REVIEW_OR_COMPLAINT_REFRESH")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer data) {
                        initData();
                    }
                });

    }

    @Override
    protected void initData() {
        // Captured as final because the click listener below reads the phone number from it when
        // the phone view is tapped.
        final UserViewModel userInfo = mRouteModel.getUserInfo();

        ExiuGlideUtil.displayCircle((ImageView) mViewSetDataUtil.getView(R.id.iv_head)
                , userInfo.getHeadPortrait()
                , R.drawable.component_baidumapview_head_portrait);

        // Called before the texts are set, since tempAdrFrom and tempAdrTo are read below and
        // again when the markers are drawn.
        OwnerTripPoolUtil.formatAddress(mRouteModel);

        // The real name is shown when present, otherwise the nickname; a discount price above zero
        // shows as a per-person amount and zero or less shows the fixed fallback text; each flag
        // given to setGone decides whether that view is shown.
        mViewSetDataUtil
                .setText(R.id.tv_name, TextUtils.isEmpty(userInfo.getRealName())
                        ? userInfo.getNickName() : userInfo.getRealName())

                .setText(R.id.tv_car_name, userInfo.getCarColor() + " " +  StringHelper.getCarCodeNameTwoLevel(userInfo.getCarCodeName()))

                .setText(R.id.tv_time, mRouteModel.getTimeTemp())
                .setText(R.id.tv_time_desc, mRouteModel.getSiteCount4Show())

                .setText(R.id.from_location, mRouteModel.tempAdrFrom)
                .setText(R.id.to_location, mRouteModel.tempAdrTo)
                .setText(R.id.tv_price,
                        mModel.getDiscountPrice() > 0? "￥ " + mModel.getDiscountPrice() + "/人" : "面议")

                .setGone(R.id.tv_car_name, mRouteModel.getIsServiceProviderRoute())

                //实名认证通过
                .setGone(R.id.iv_name_verify, "审核通过".equals(userInfo.getIdNumberAuthStatus()))
                //车牌认证通过
                .setGone(R.id.iv_iv_car_verify, mRouteModel.getIsServiceProviderRoute() &&
                        "审核通过".equals(userInfo.getDriverLicenseAuthStatus()) &&
                        "审核通过".equals(userInfo.getDrivingLicenseAuthStatus()))
                //驾照认证通过
                .setGone(R.id.iv_iv_drive_verify, mRouteModel.getIsServiceProviderRoute() &&
                        "审核通过".equals(userInfo.getDriverLicenseAuthStatus()))
                .setGone(R.id.iv_ins_icon, mRouteModel.isAgreeInsurance())

                .setGone(R.id.tv_look_appraise, !mModel.isServiceProvider(Const.getUSER().getUserId()) && mModel.getServiceProviderReceivedReview() != null)
                .setGone(R.id.tv_appraise, !mModel.isServiceProvider(Const.getUSER().getUserId()) && mModel.getServiceProviderReceivedReview() == null && !mModel.isTermination())
                .setGone(R.id.tv_complaint, !mModel.isComplain(Const.getUSER().getUserId()))
                .setGone(R.id.iv_complaint, mModel.isComplain(Const.getUSER().getUserId()))
                .setImageResource(R.id.message, userInfo.isActivity() ?
                        R.drawable.carowner_message_s_btn :R.drawable.carowner_message_n_btn);

        // One listener serves all five views, and the view id picks the action.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_appraise) {
                    // 去评价
                    OwnerSendReviewFragment ownerSendReviewFragment = new OwnerSendReviewFragment();
                    ownerSendReviewFragment.put("model_review",mModel);
                    // The review screen gets the order under "model_review" with empty "enumType"
                    // and "source" values, the same keys the list screen passes.
                    ownerSendReviewFragment.put("enumType", null);
                    ownerSendReviewFragment.put("source", null);
                    addFragment(ownerSendReviewFragment);
                } else if (id == R.id.message) {
                    // 在线沟通
                    OwnerTripPoolUtil.launchMessage(OwnerTripPoolOrderDetailActivity.this, mRouteModel);
                } else if (id == R.id.phone) {
                    // 手机号
                    CommonUtil.dial(OwnerTripPoolOrderDetailActivity.this, userInfo.getPhone());
                } else if (id == R.id.tv_complaint) {
                    // 我要投诉
                    OwnerSendComplainFragment ownerSendComplainFragment = new OwnerSendComplainFragment();
                    ownerSendComplainFragment.put("model", mModel);
                    addFragment(ownerSendComplainFragment);
                } else if (id == R.id.tv_look_appraise) {
                    // 查看评价
                    OwnerMyReviewFragment ownerMyReviewFragment = new OwnerMyReviewFragment();
                    ownerMyReviewFragment.put("review_model",mModel);
                    addFragment(ownerMyReviewFragment);
                }
            }
        };

        // These five views share the listener above; calling initData again replaces the earlier
        // listener instead of adding another.
        mViewSetDataUtil.getView(R.id.tv_look_appraise).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.tv_appraise).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.phone).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.tv_complaint).setOnClickListener(onClickListener);
        mViewSetDataUtil.getView(R.id.message).setOnClickListener(onClickListener);

        initTopAndMap();
    }


    private void initTopAndMap(){
        // Posting to the MapView defers the status change to the UI thread queue, so it runs after
        // initData has returned.
        mMapTrip.post(new Runnable() {
            @Override
            public void run() {
                // Height left for the map after the top 253dp, the bottom 50dp and the status bar;
                // at 3 px per dp on a 1920 px screen with a 72 px status bar this is 1920 - 759 -
                // 150 - 72 = 939.
                int mapH = ScreenUtil.getDisplayH(OwnerTripPoolOrderDetailActivity.this) - ScreenUtil.dp2px(253) - ScreenUtil.dp2px(50) - ScreenUtil.getStatusBarHeight();

                // The screen point is horizontally centred and vertically in the middle of that
                // band; with the numbers above its y is 759 + 939/2 = 1228.
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                        targetScreen(new Point(ScreenUtil.getDisplayW(OwnerTripPoolOrderDetailActivity.this) /2, ScreenUtil.dp2px(253) + mapH/2)).build());
                mBaiduMap.setMapStatus(msu);

                // Markers are drawn only after the map status is set, because this runs inside the
                // posted task.
                postDelayedMapMarker();
            }
        });

    }

    private void postDelayedMapMarker(){
        // Markers are drawn at once and drawn again 200 ms later with the same from and to data.
        OwnerTripPoolUtil.addMapMarker(OwnerTripPoolOrderDetailActivity.this, mBaiduMap
                , mRouteModel.tempAdrFrom
                , mRouteModel.tempAdrTo
                , mRouteModel.getFrom(), mRouteModel.getTo(), false);
        // Handler is created on the UI thread inside the posted task, so the delayed work runs on
        // the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing or onDestroy has set the flag, so
                // mBaiduMap is not used after its MapView is destroyed.
                if(!isFinishing() && !mMapDestroyed){
                    OwnerTripPoolUtil.addMapMarker(OwnerTripPoolOrderDetailActivity.this, mBaiduMap
                            , mRouteModel.tempAdrFrom
                            , mRouteModel.tempAdrTo
                            , mRouteModel.getFrom(), mRouteModel.getTo(), false);
                }
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        // The MapView receives each lifecycle call before super, as do onPause and onDestroy
        // below.
        mMapTrip.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapDestroyed = true;
        mMapTrip.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapTrip.onPause();
        super.onPause();
    }
}
