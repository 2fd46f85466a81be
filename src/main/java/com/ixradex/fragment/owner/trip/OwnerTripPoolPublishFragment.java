/*
 * Lets the user pick a trip's starting point on a Baidu map, then go on to publish the trip. The
 * map centre is kept at a fixed screen point under a midpoint marker. Each time the map stops
 * moving, that point is reverse-geocoded, and the result is written into fromAddress of the
 * presenter's static route model and shown in the from-city and from-location labels. Location
 * fixes from LBSHelper and orientation readings feed the my-location layer, and the first fix
 * after startLocate(true) recentres the map. Choosing a start in the presenter's dialog clears
 * isGetGeoCode, so the geocode caused by the follow-up map move does not overwrite the choice.
 */
package com.ixradex.fragment.owner.trip;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.util.CityHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;

import java.util.concurrent.TimeUnit;

import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 创建顺风车池发布
 */
public class OwnerTripPoolPublishFragment
        extends BaseFragment {


    /**
     * Argument key whose int value replaces mType in onCreateView; Const.isPoolFind and
     * Const.isPoolProvide on that value pick the title.
     */
    public static final String OWNERTRIPPOOLPUBLISHTYPE = "OwnerTripPoolPublishFragmentType";
    /**
     * One-shot skip flag for reverse geocoding. While it is false, the next successful result is
     * discarded and the flag returns to true; a failed result also sets it back to true.
     */
    private boolean isGetGeoCode = true;
    /**
     * 地图
     */
    private MapView mMapView;
    /**
     * 地图控件
     */
    private BaiduMap mBaiduMap;
    /**
     * 反地理编码
     */
    private GeoCoder mSearch;
    /**
     * 定位服务
     */
    private LocationClient locationClient;
    /**
     * 封装定位数据
     */
    private BDLocation mLocation;
    /**
     * 方向传感器的监听器
     */
    private MyOrientationListener myOrientationListener;

    /**
     * 当前方向值
     */
    private float mLastX;

    /**
     * 出发城市
     */
    private TextView mFromCity;

    /**
     * 出发地点
     */
    private TextView mFromLocation;

    /**
     * Created in onCreateView after the click listeners that use it are attached; those listeners
     * only read it when tapped, so it is set by then. It is destroyed in onDestroy.
     */
    private OwnerTripPoolPublishPresenter ownerTripPoolPublishPresenter;

    /**
     * 默认类型
     */
    private int mType = 3;
    /**
     * Inflated first in onCreateView; every findViewById here goes through it, so all init methods
     * must run after inflation.
     */
    private View mRootView;

    /**
     * 设置我的位置按钮和标题
     */
    private void initOtherButton() {

        // Starts a new location request with movement on, so its first valid fix animates the map
        // onto the user, and that move in turn triggers a reverse geocode of the new centre.
        mRootView.findViewById(R.id.mypoint).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startLocate(true);
            }
        });

        TitleHeader header = (TitleHeader) mRootView.findViewById(R.id.ExiuTitleHeader);
        // Any other type leaves the title from the layout unchanged.
        if (Const.isPoolFind(mType)) {
            header.setTitle("我是乘客");
        } else if (Const.isPoolProvide(mType)) {
            header.setTitle("我是司机");
        }
    }

    /**
     * 控制地图的移动
     *
     * @param latitude
     * @param longitude
     */
    private void moveMap(final Double latitude, final Double longitude) {
        // The animation starts after a 100 ms delay on the main thread, and the callback checks
        // mBaiduMap for null first. When the animation ends, the status-change listener
        // reverse-geocodes the new centre, which is why callers clear isGetGeoCode beforehand.
        Observable
                .timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        if (mBaiduMap != null) {
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaiduMap.animateMapStatus(mapStatusUpdate);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        //加载布局
        mRootView = inflater.inflate(R.layout.fragment_owner_trip_pool_publish, null);
        // Must be read before initOtherButton, which chooses the title from mType.
        mType = getIntArg(OwnerTripPoolPublishFragment.OWNERTRIPPOOLPUBLISHTYPE);
        // The route model is static on the presenter, so it is shared with the presenter and its
        // dialogs rather than owned by this fragment.
        OwnerTripPoolPublishPresenter.mRouteViewModel.setUserId(Const.getUSER().getUserId());
        //初始化其他的按钮
        initOtherButton();
        //初始化地图
        initBaiDu();
        //初始化数据
        iniFromTo();
        //方向传感器
        initMyLoc();
        // resetModel runs before resetFromView so the labels show the reset fromAddress, and
        // resetFromView needs mFromCity and mFromLocation, which iniFromTo assigns.
        ownerTripPoolPublishPresenter = new OwnerTripPoolPublishPresenter(activity);
        //重置model
        OwnerTripPoolPublishPresenter.resetModel();
        //重置出发view
        resetFromView();

        return mRootView;
    }

    /**
     * Both start labels get identical handlers. Taps that ClickUtil.isFastClick reports as fast
     * repeats are ignored. When the dialog finishes, the new fromAddress is read back from the
     * route model, centred on the map, and shown.
     */
    private void iniFromTo() {
        mFromCity = (TextView) mRootView.findViewById(R.id.from_city);
        mFromLocation = (TextView) mRootView.findViewById(com.ixradex.R.id.from_location);


        TextView mTvToAddress = (TextView) mRootView.findViewById(R.id.tv_to_address_hint);


        //出发城市
        mFromCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()) {
                    ownerTripPoolPublishPresenter.showDialog(mRootView, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object tag) {
                            // Cleared before moveMap so the reverse geocode fired when that
                            // animation ends is dropped instead of replacing the address just
                            // chosen in the dialog.
                            isGetGeoCode = false;
                            GeoLocationViewModel fromAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                            moveMap(fromAddress.getLat(), fromAddress.getLng());

                            mFromCity.setText(CityHelper.getCity(fromAddress.getSltAreaCode()));
                            mFromLocation.setText(fromAddress.getAddress());
                            ownerTripPoolPublishPresenter.dismiss(false);
                        }
                    });
                }
            }
        });

        //出发位置
        mFromLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()) {
                    ownerTripPoolPublishPresenter.showDialog(mRootView, true, new OwnerTripPoolPublishPresenter.OnFinishListener() {
                        @Override
                        public void onFinish(Object tag) {
                            // Same reason as in the start-city handler: skip the geocode that the
                            // coming map move will trigger.
                            isGetGeoCode = false;
                            GeoLocationViewModel fromAddress = OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress;
                            moveMap(fromAddress.getLat(), fromAddress.getLng());

                            mFromCity.setText(CityHelper.getCity(fromAddress.getSltAreaCode()));
                            mFromLocation.setText(fromAddress.getAddress());
                            ownerTripPoolPublishPresenter.dismiss(false);
                        }
                    });
                }
            }
        });


        mTvToAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()) {
                    // The destination dialog is opened with false where the start dialogs pass
                    // true; on finish it launches the publish step with the current mType and
                    // dismisses with true.
                    ownerTripPoolPublishPresenter.showDialog(mRootView, false, new OwnerTripPoolPublishPresenter
                            .OnFinishListener() {
                        @Override
                        public void onFinish(Object tag) {
                            OwnerTripPoolUtil.launchPublish(mType, OwnerTripPoolPublishFragment.this, activity);
                            ownerTripPoolPublishPresenter.dismiss(true);
                        }
                    });
                }
            }
        });


    }


    /**
     * Shows the current fromAddress and then starts locating with movement on. The first valid fix
     * recentres the map, and the reverse geocode that follows may replace what is shown here.
     */
    private void resetFromView() {

        mFromCity.setText(CityHelper.getCity(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress
                .getSltAreaCode()));
        mFromLocation.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.getAddress());

        startLocate(true);
    }

    /**
     * 初始化地图
     */
    private void initBaiDu() {

        // Fixed zoom of 20, no buildings, no rotation gestures, my-location layer on, and a centre
        // shifted to the screen point under iv_midpoint.
        mMapView = (MapView) mRootView.findViewById(R.id.map_trip);

        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();

        //缩放到20级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20.0f);
        mBaiduMap.setMapStatus(msu);
        //关闭建筑物
        mBaiduMap.setBuildingsEnabled(false);

        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //修改中心点位置
        mMapView.post(new Runnable() {

            @Override
            public void run() {
                // Screen y of the map centre: half of display height minus status bar, pushed down
                // by dp2px(45f). For a 1920 px display, a 60 px status bar and dp2px(45f)
                // returning 135, y is 930 + 135 = 1065. This runs inside post, on the UI thread.
                int y = (ScreenUtil.getDisplayH(activity) - ScreenUtil.getStatusBarHeight()) / 2 + ScreenUtil.dp2px
                        (45f);
                View mid = mRootView.findViewById(R.id.iv_midpoint);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mid.getLayoutParams();
                // The marker's top edge sits dp2px(38f) above y; with dp2px(38f) returning 114 the
                // margin in the example is 951.
                layoutParams.topMargin = y - ScreenUtil.dp2px(38f);
                mid.setLayoutParams(layoutParams);
                // targetScreen ties the map target to the point (width / 2, y), so
                // mapStatus.target in onMapStatusChangeFinish is the location under the marker.
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen
                        (new Point(ScreenUtil.getDisplayW(activity) / 2, y
                        )).build());
                mBaiduMap.setMapStatus(msu);
            }
        });

        //设置定位模式
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                null, 0, 0);
        mBaiduMap.setMyLocationConfiguration(config);
        //开启个性化地图
        MapView.setMapCustomEnable(true);

        //初始化反地理编码，地图停止移动后解析出中心点地址
        mSearch = GeoCoder.newInstance();
        // Only reverse results are used; the forward geocode callback does nothing.
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or null result re-arms the skip flag and shows a toast. The route model
                // and the views keep their previous values.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    isGetGeoCode = true;
                    ToastUtil.showShort("抱歉，未能找到结果");
                } else {
                    // The skip flag is checked only after a successful result, so an error never
                    // consumes it silently.
                    if (!isGetGeoCode) {
                        isGetGeoCode = true;
                        return;
                    }
                    // Starts from the result's formatted address and location. When a POI list is
                    // present, its first entry overrides name, address and coordinates.
                    BaiDuData mBaiDuData = new BaiDuData();
                    mBaiDuData.setAddress(result.getAddress());
                    mBaiDuData.setName(result.getAddress());
                    mBaiDuData.setmLatLng(result.getLocation());
                    mBaiDuData.setCity(result.getAddressDetail().city);
                    mBaiDuData.setProvince(result.getAddressDetail().province);
                    mBaiDuData.setStreet(result.getAddressDetail().street);
                    if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                        PoiInfo info = result.getPoiList().get(0);
                        // Uses the POI address unless it is blank after trimming, in which case
                        // the POI name stands in.
                        mBaiDuData.setAddress(TextUtils.isEmpty(info.address.trim()) ? info.name : info.address);
                        mBaiDuData.setName(info.name);
                        mBaiDuData.setmLatLng(info.location);
                        mBaiDuData.setProvince(result.getAddressDetail().province);
                        mBaiDuData.setCity(result.getAddressDetail().city);
                    }

                    // If the Baidu city maps to an empty string, the previous area code is kept,
                    // so the city label can stay on the old city while address and coordinates
                    // change.
                    String city = CityHelper.getBaiDuToExiuCity(mBaiDuData.getCity());
                    if (!TextUtils.isEmpty(city)) {
                        OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setSltAreaCode(city);
                    }
                    // Stores the name, meaning the first POI name or the formatted address when
                    // there are no POIs, not mBaiDuData's address field. An empty name is still
                    // stored; the toast only informs the user.
                    OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setAddress(mBaiDuData
                            .getName());
                    if (TextUtils.isEmpty(mBaiDuData.getName())) {
                        ToastUtil.showShort("抱歉，地址错误");
                    }
                    // Coordinates come from the first POI when one exists, otherwise from the
                    // result's own location.
                    OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setLat(mBaiDuData
                            .getmLatLng().latitude);
                    OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress.setLng(mBaiDuData
                            .getmLatLng().longitude);

                    // The city label comes from the stored area code.
                    mFromCity.setText(CityHelper.getCity(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute()
                            .fromAddress.getSltAreaCode()));
                    mFromLocation.setText(OwnerTripPoolPublishPresenter.mRouteViewModel.getRoute().fromAddress
                            .getAddress());
                }
            }
        });

        // Only the finish callback does anything.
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

                // Each completed move, whether a user drag, moveMap or a location recentre, queues
                // a reverse geocode of the marker point. The result arrives in
                // onGetReverseGeoCodeResult.
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(mapStatus.target);
                mSearch.reverseGeoCode(reverseGeoCodeOption);

            }
        });
    }

    /**
     * Each sensor reading is kept in mLastX. Once a fix exists in mLocation, the reading is
     * republished together with that fix, so the location arrow turns without waiting for a new
     * fix.
     */
    private void initMyLoc() {
        //方向传感器
        myOrientationListener = new MyOrientationListener(activity);
        myOrientationListener.start();
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                if (mLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder().accuracy(mLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX).latitude(mLocation.getLatitude()).longitude(mLocation
                                    .getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * Each call checks the location setting, creates a new LocationClient stored in
     * locationClient, and starts a request through the LBSHelper singleton with this callback.
     */
    private void startLocate(boolean isMove) {
        //定位,打开GPS

        LBSHelper.checkLocationSetting(activity);
        locationClient = new LocationClient(ExiuApplication.getContext());
        LBSHelper.getInstance().startLocate(5002, new LBSHelper.LBSCallBack() {

            // Per-request copy of isMove; it is cleared after use, so only this request's first
            // valid fix recentres the map.
            boolean move = isMove;

            @Override
            public void onStartLocate() {

            }

            @Override
            public void onReceive(BDLocation location) {
                // Fixes whose latitude or longitude equals Double.MIN_VALUE are dropped, so
                // mLocation and the overlay keep the previous fix.
                if (location.getLongitude() == Double.MIN_VALUE || location
                        .getLatitude() == Double
                        .MIN_VALUE) {
                    return;
                }
                mLocation = location;
                // The accuracy circle uses the fix radius and the arrow uses mLastX, which stays 0
                // until the first sensor reading.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mLastX).latitude(location.getLatitude()).longitude(location
                                .getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // The accepted fix is also handed to the shared LBSInfo singleton.
                LBSInfo.getInstance().setBdLocation(location);
                if (move) {
                    move = false;
                    // 设置地图中心点，位移到当前位置
                    LatLng ll = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }, locationClient);
    }


    /**
     * Stops the request made with the current locationClient, then stops the orientation sensor,
     * the geocoder and the presenter, turns off the location layer and destroys the map view
     * before calling super.
     */
    @Override
    public void onDestroy() {


        LBSHelper.getInstance().stopLocate(locationClient);
        //停止方向传感器
        myOrientationListener.stop();
        mSearch.destroy();
        ownerTripPoolPublishPresenter.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();

    }
}
