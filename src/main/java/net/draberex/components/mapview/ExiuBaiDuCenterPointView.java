/*
 * Layout that, once initView is called, inflates a Baidu map screen into itself, starts periodic
 * device location tracking and recenters the map on the first fix. A location button animates back
 * to the last fix. The confirm button reverse-geocodes the center of the visible map area, handing
 * a successful result to a ThrowAddressDateListener or showing a toast. The constructors only
 * store the context, so nothing shows until initView runs once, and the host must forward pause,
 * resume and destroy through the map methods.
 */
package net.draberex.components.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixradex.R;

import net.draberex.components.utils.ToastUtil;

public class ExiuBaiDuCenterPointView extends LinearLayout implements OnGetGeoCoderResultListener {
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Updated on every fix and read by the location button; stays null until the first fix
     * arrives.
     */
    private BDLocation mLastLocation;
    private static final int LOCATION_TIME_SPAN = 50000; // 每50秒搜索一次定位
    private GeoCoder mSearch = null;
    private Context mContext;
    private View view;
    public ExiuBaiDuCenterPointView(Context context) {
        super(context);
        mContext = context;
    }

    public ExiuBaiDuCenterPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initView( ) {
        // Inflated with no parent, so the XML root's layout parameters are not applied and addView
        // gives it this layout's defaults.
        view= LayoutInflater.from(getContext()).inflate(R.layout.component_baidumap_center_point, null);
        mMapView=(MapView)view.findViewById(R.id.commentbmapView);
        mMapView.showZoomControls(false);
        ImageView myPointBtn = (ImageView)view.findViewById(R.id.mypoint);
        Button btnConfirm = (Button)view.findViewById(R.id.btnConfirm);
        // One shared listener serves both buttons and tells them apart by view id.
        myPointBtn.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Must follow the map setup above, since startLocate enables the location layer on
        // mBaiduMap.
        startLocate();
        addView(view);

    }

    private void startLocate() {
        // 1. 使地图具有定位效果
        mBaiduMap.setMyLocationEnabled(true);

        // A new client is created and registered on each call; onDestoryMap stops it.
        mLocationClient = new LocationClient(getContext());
        mLocationClient.registerLocationListener(mMyBDLocationListener);
        // 2. 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系
        option.setScanSpan(LOCATION_TIME_SPAN); // 设置定时定位的时间间隔。单位毫秒
        option.disableCache(true); // 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);

        // 3. 注册监听，开启定位
        mLocationClient.start();
        // Asks for a fix right after start, in addition to the periodic scans set above.
        mLocationClient.requestLocation();
    }

    /**
     * 定位SDK监听函数
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Exceptions from handling a fix are printed and not passed back into the location
            // SDK.
            try {
                // 4. 处理定位结果
                onLocated(location);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 处理定位结果
     */
    private void onLocated(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mMapView == null)
            return;
        mLastLocation = location;

        // 5. 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();

        // 6. 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // 7. 首次定位后移动地图
        if (isFirstLoc) {
            // Cleared before animating, so later fixes update only the location marker and never
            // move the camera again.
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }
    OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.mypoint){
                toMyLocation();
            }else if(v.getId()==R.id.btnConfirm){
                // The query point is the center of the map's current visible bounds, not the
                // device location, so it follows wherever the user has panned.
                LatLngBounds latLngBounds = mBaiduMap.getMapStatus().bound;
                LatLng latLng = latLngBounds.getCenter();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                // The address arrives later through onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        }
    };
    private void toMyLocation() {

        // Before the first fix this does nothing.
        if (mLastLocation != null) {
            LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            moveToGeoPointLocation(latLng);
        }
    }

    private void moveToGeoPointLocation(LatLng latLng) {
        if (mBaiduMap != null && latLng != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code shows the no-result toast instead of calling the
        // listener.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(mContext.getString(R.string.no_result));
        } else {
            // The listener must be set before the geocode result arrives, or this throws
            // NullPointerException.
            addressDateListener.postAddressData(result);
        }
    }

    ThrowAddressDateListener addressDateListener;

    public void setAddressDateListener(ThrowAddressDateListener addressDateListener) {
        this.addressDateListener = addressDateListener;
    }

    public void onDestoryMap() {
        // 8. activity结束后要记得销毁地图、定位客户端
        if (mMapView != null) {
            // Disables the location layer before the view is destroyed; mBaiduMap itself is not
            // cleared.
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // Clearing the view makes later pause, resume and incoming location fixes no-ops.
            mMapView = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            // Nulled so a second onDestoryMap call skips each release.
            mSearch = null;
        }

    }

    /**
     * Forward the host's pause and resume to the map only while it has not been destroyed.
     */
    public void onPauseMap(){
        if (mMapView != null) {

            mMapView.onPause();
        }
    }
    public void onResumeMap(){
        if (mMapView != null) {

            mMapView.onResume();
        }
    }

    public interface ThrowAddressDateListener {
        public void postAddressData(ReverseGeoCodeResult result);
    }
}
