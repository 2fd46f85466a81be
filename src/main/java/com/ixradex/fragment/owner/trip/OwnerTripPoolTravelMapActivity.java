/*
 * Shows one carpool order's route on a map. show passes the model through a SparseArray extra
 * under MODEL_KEY, and initModel reads it back; initView depends on mModel already being set.
 * Start and end markers are drawn at once and again 200 ms later. A driving route plan with
 * traffic is requested after 700 ms, and the first returned line is drawn as an overlay. Both
 * delayed tasks run on mSearchHandler, so onDestroy can cancel them before releasing the route
 * search and the map view.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixradex.activity.BaseActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;

import net.draberex.components.overlayutil.DrivingRouteOverlay;
import net.draberex.components.utils.ToastUtil;

/**
 * 行程地图activity
 */
public class OwnerTripPoolTravelMapActivity extends BaseActivity {

    private MapView mMapTrip;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch mSearch;
    private final Handler mSearchHandler = new Handler();
    private CarpoolRouteMatchOrderViewModel mModel;
    /**
     * The key is the hashCode of a fixed string, so show and initModel must both use this constant
     * to meet in the SparseArray.
     */
    private static final int MODEL_KEY = "OwnerTripPoolTravelMapActivityModel".hashCode();

    public static void show (Context context, CarpoolRouteMatchOrderViewModel model){
        SparseArray<Object> models = new SparseArray<>();
        models.put(MODEL_KEY, model);
        putModelsExtra(models);
        Intent intent = new Intent(context, OwnerTripPoolTravelMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initModel() {
        // The cast assumes show stored a CarpoolRouteMatchOrderViewModel under MODEL_KEY.
        mModel = (CarpoolRouteMatchOrderViewModel) getExtra(MODEL_KEY);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_trip_pool_trave_map;
    }

    @Override
    protected void initView() {
        mMapTrip = (MapView)findViewById(R.id.baidu_map);
        mBaiduMap =mMapTrip.getMap();
        mBaiduMap.setBuildingsEnabled(false);
        mMapTrip.showZoomControls(false);
        mBaiduMap.showMapPoi(false);
        // The title depends on whose route the order is: the car owner's or the passenger's.
        mTitleHeader.setTitle(mModel.isCarOwnerRoute ? "车主行程" : "乘客行程");
        final LatLng fromL = new LatLng(mModel.routeFrom.getLat(),mModel.routeFrom.getLng());
        final LatLng toL = new LatLng(mModel.routeTo.getLat(),mModel.routeTo.getLng());
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A null result or any error code other than NO_ERROR shows the no-result toast
                // and draws nothing.
                if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
                    ToastUtil.showShort(getString(R.string.no_result));
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first returned route line is drawn, even when several are offered.
                    DrivingRouteLine routeDriving = result.getRouteLines().get(0);
                    DrivingRouteOverlay drivingOverlay = new DrivingRouteOverlay(mBaiduMap);
                    // The overlay also handles marker clicks on the map.
                    mBaiduMap.setOnMarkerClickListener(drivingOverlay);
                    drivingOverlay.setData(routeDriving);
                    drivingOverlay.addToMap();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
        //延时发起驾车路线规划
        mSearchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed search is skipped once the activity is closing.
                if (isFinishing()){
                    return;
                }
                DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
                // The traffic policy asks for the route path together with its traffic conditions.
                drivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
                mSearch.drivingSearch(drivingRoutePlanOption.from(PlanNode.withLocation(fromL)).to(PlanNode.withLocation(toL)));
            }
        },700);
        postDelayedMapMarker(mModel);
    }
    //添加起终点标记，并延时再添加一次
    private void postDelayedMapMarker(final CarpoolRouteMatchOrderViewModel model){
        OwnerTripPoolUtil.addMapMarker(this,mBaiduMap,model);
        // The second pass runs 200 ms later on mSearchHandler, so onDestroy cancels it.
        mSearchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()){
                    return;
                }
                OwnerTripPoolUtil.addMapMarker(OwnerTripPoolTravelMapActivity.this,mBaiduMap,model);
            }
        },200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are dropped before mSearch and the map are released, so neither
        // delayed task runs against a destroyed search or map.
        mSearchHandler.removeCallbacksAndMessages(null);
        if (mSearch != null){
            mSearch.destroy();
        }
        if (mMapTrip != null){
            mMapTrip.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        if (mMapTrip != null) {
            // The map view follows the activity lifecycle; a null check covers the case where
            // initView has not created it yet.
            mMapTrip.onResume();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        if (mMapTrip != null) {
            mMapTrip.onPause();
        }
        super.onPause();

    }
}
