/*
 * Shows a Baidu map of stores with a swipeable pager below it, and keeps the highlighted marker,
 * the current pager page and a store-name popup in step. Each store gets one marker whose z-index
 * equals its list index. That way a marker click can select pager page zIndex, and a page swipe
 * can highlight allMarker at the same index. previousMarker holds the highlighted marker for both
 * paths. initView must run before any other public method, because it builds the views, the map
 * and the location client; after onDestoryMap the view should not be used.
 */
package net.draberex.components.mapview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

public class ExiuMapMerchantListView extends FrameLayout {
    /**
     * MapView 声明
     */
    private View commentMap;

    /**
     * Set to null in onDestoryMap, and the location listener checks this so it ignores fixes that
     * arrive after destruction.
     */
    private TextureMapView mapView;

    /**
     * 定位相关
     */
    private LocationClient mLocClient;

    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Starts false, so the first fix only draws the blue dot; it becomes true only when the
     * my-location button is pressed, so that the next fix recentres the map.
     */
    private boolean isFirstLoc = false; // 是否首次定位

    /**
     * Both icons are created once per view and swapped onto markers with setIcon, and onDestoryMap
     * recycles them.
     */
    private BitmapDescriptor mMarker_Icon_Highlight = BitmapDescriptorFactory
            .fromResource(R.drawable.component_baidumapview_highlight);// 定义Maker图标-定位图标可变的

    private BitmapDescriptor mMarker_Icon_Normal = BitmapDescriptorFactory
            .fromResource(R.drawable.component_baidumapview_normal);

    // 刷新当前地图的时候要引用
    private List<? extends IMapdataMode> mCurrentStores;

    /**
     * 回到我的位置的按钮
     */
    private Button myPointButton;
    /**
     * The marker that currently has the highlight icon; it is compared by z-index, which is the
     * store's list index, so that re-selecting the same store does nothing.
     */
    private Marker previousMarker;

    /**
     * Indexed in the same order as mCurrentStores, so allMarker.get(i) is the marker for store i
     * and has z-index i.
     */
    private ArrayList<Marker> allMarker = new ArrayList<Marker>();// 所有的标记

    // 自定义轮播数据
    private ExiuPagerView iPagerView;

    protected BaiduMap mBaiduMap;

    // InfoWindow展示的View
    private View popViewCache;
    /**
     * The popup view is inflated once and reused for every InfoWindow; only this label's text
     * changes between stores.
     */
    private TextView pop_storeName;

    private InfoWindow mInfoWindow;

    /**
     * Loop counter shared by the marker-building methods; it is reset to 0 before each pass and
     * ends equal to the store count.
     */
    private int position = 0;

    private BaiDuPagerViewListener baiDuPagerViewListener;

    /**
     * Told the index of each newly selected pager page, after the map has already focused that
     * page's marker.
     */
    private PageLoadListener mPageLoad;

    public ExiuMapMerchantListView(Context context) {
        super(context);
    }

    public void setBaiDuPagerViewListener(
            final BaiDuPagerViewListener baiDuPagerViewListener) {
        this.baiDuPagerViewListener = baiDuPagerViewListener;
    }

    /**
     * 切换页面时执行的监听
     */

    public void setPageLoadMoreListener(PageLoadListener pageLoad) {
        mPageLoad = pageLoad;

    }

    public ExiuPagerView getIPagerView() {
        return iPagerView;
    }

    /**
     * Replaces the stores: markers are redrawn from the new list, the pager is refilled, and then
     * the pager moves to currentPosition. When that selects a page, focusMarker highlights the
     * matching marker. Requires initView to have run, because iPagerView and mBaiduMap are created
     * there.
     */
    public void refreshMapMarker(
            List<? extends IMapdataMode> mCurrentStoresData,
            final int currentPosition) {
        // All new markers start with the normal icon; highlighting is left to the page selection
        // that follows.
        addOverlayItem(mCurrentStoresData);
        mCurrentStores = mCurrentStoresData;
        iPagerView.refrash(mCurrentStores);
        iPagerView.setCurrentItem(currentPosition);
    }

    @SuppressWarnings("unused")
    public ExiuMapMerchantListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener has to be stored before initContentView, which hides the pager when it is null.
     * The order of steps matters: initMap needs mapView from initContentView, and startLocate and
     * showOverlayItem need the mBaiduMap that initMap sets.
     */
    public void initView(List<? extends IMapdataMode> mCurrentData,
                         BaiDuPagerViewListener baiDuPagerViewListener) {
        mCurrentStores = mCurrentData;
        this.baiDuPagerViewListener = baiDuPagerViewListener;
        initContentView();
        initMap();
        startLocate();
        // Draws the markers with store 0 highlighted, centres on it and opens its popup; an empty
        // or null store list leaves the map bare.
        showOverlayItem(0);
    }

    private void initContentView() {
        // Inflated without a parent and then added with addView, so the whole map layout becomes
        // this FrameLayout's only child.
        commentMap = LayoutInflater.from(getContext()).inflate(
                R.layout.component_map_merchant_view, null);
        mapView = (TextureMapView) commentMap
                .findViewById(R.id.commentbmapView);
        mapView.showZoomControls(false);
        iPagerView = (ExiuPagerView) commentMap
                .findViewById(R.id.commentbmappageView);
        myPointButton = (Button) commentMap.findViewById(R.id.toMyLocation);
        addView(commentMap);

        popViewCache = LayoutInflater.from(getContext()).inflate(
                R.layout.component_baidumapview_view_store_pop, null);
        pop_storeName = (TextView) popViewCache
                .findViewById(R.id.pop_storeName);
        myPointButton.setOnClickListener(clickListener);

        iPagerView.setOnPageChangeListener(myPageChangeListener);
        // With no listener there is no way to build page views, so the pager is hidden, while the
        // map and markers still work.
        if (baiDuPagerViewListener == null) {
            iPagerView.setVisibility(View.GONE);
        }

        if (mCurrentStores != null) {
            iPagerView.initView(mCurrentStores);

        }
        // The anonymous class reads the baiDuPagerViewListener field when each page is built, so a
        // listener set later through setBaiDuPagerViewListener is the one used.
        iPagerView
                .setViewpageViewListener(new ExiuPagerView.ViewpageViewListener() {

                    @Override
                    public View getItempageView(int postion) {
                        return baiDuPagerViewListener
                                .getBaiDuItempageView(postion);
                    }
                });

    }

    private void initMap() {
        mBaiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f); // 放大、缩小地图尺寸
        mBaiduMap.setMapStatus(msu);

        // 标记点击事件处理
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The click acts only when it lands on a different store than the highlighted one.
                // It then swaps the icons, shows the popup, centres the map and moves the pager to
                // page zIndex. The pager's page change then reaches focusMarker, which finds this
                // marker already stored as previousMarker.
                if (previousMarker == null || marker.getZIndex() != previousMarker.getZIndex()) {
                    if (previousMarker != null)
                        previousMarker.setIcon(mMarker_Icon_Normal);
                    marker.setIcon(mMarker_Icon_Highlight);
                    LatLng markerLatLng = marker.getPosition();
                    showInfoPopView(marker.getZIndex(), markerLatLng);

                    moveToGeoPointLocation(markerLatLng);
                    iPagerView.setCurrentItem(marker.getZIndex());

                    previousMarker = marker;

                }
                // Returning true marks the click as handled.
                return true;
            }
        });

    }

    /**
     * GPS, high-accuracy mode and address data are requested with caching off, and fixes are
     * returned in bd09ll. Each fix goes to myListener, which updates the my-location dot.
     */
    private void startLocate() {
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(getContext());

        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.disableCache(true);// 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        mLocClient.setLocOption(option);
        mLocClient.start(); // 开启定位SDK
    }

    /**
     * Rebuilds every marker from mCurrentStores. Only the store at currentPosition is highlighted,
     * stored as previousMarker, centred and given the popup. For example, with three stores and
     * currentPosition 1, markers 0 and 2 are normal, marker 1 is highlighted, and the map moves to
     * store 1. A currentPosition outside the list highlights nothing.
     */
    private void showOverlayItem(int currentPosition) {
        // Both lists are cleared before the empty check, so an empty store list also removes the
        // old markers and popup.
        allMarker.clear();
        mBaiduMap.clear();
        if (mCurrentStores == null || mCurrentStores.isEmpty()) {
            return;
        }
        position = 0;
        for (IMapdataMode iMapdataMode : mCurrentStores) {

            LatLng markerLatLng = new LatLng(iMapdataMode.endLatitude(),
                    iMapdataMode.endLongitude());

            MarkerOptions marker;
            // The z-index carries the list index, and click handling relies on it to find the
            // store.
            if (position == currentPosition) {
                marker = new MarkerOptions().position(markerLatLng)
                        .icon(mMarker_Icon_Highlight).zIndex(position);
            } else {
                marker = new MarkerOptions().position(markerLatLng)
                        .icon(mMarker_Icon_Normal).zIndex(position);
            }
            if (position == currentPosition) {
                previousMarker = (Marker) mBaiduMap.addOverlay(marker);
                allMarker.add(previousMarker);
            } else {
                allMarker.add((Marker) mBaiduMap.addOverlay(marker));
            }
            if (position == currentPosition) {
                moveToGeoPointLocation(markerLatLng);
                showInfoPopView(position, markerLatLng);
            }

            position++;
        }

    }

    /**
     * Same marker layout as showOverlayItem, but it reads the list it is given rather than
     * mCurrentStores, and it does no highlighting, centring or popup.
     */
    private void addOverlayItem(
            List<? extends IMapdataMode> mCurrentStoresData) {
        allMarker.clear();
        mBaiduMap.clear();
        if (mCurrentStoresData == null || mCurrentStoresData.isEmpty()) {
            return;
        }
        position = 0;
        for (IMapdataMode iMapdataMode : mCurrentStoresData) {

            LatLng markerLatLng = new LatLng(iMapdataMode.endLatitude(),
                    iMapdataMode.endLongitude());

            final MarkerOptions marker = new MarkerOptions()
                    .position(markerLatLng).icon(mMarker_Icon_Normal)
                    .zIndex(position);
            allMarker.add((Marker) (mBaiduMap.addOverlay(marker)));
            position++;
        }

    }

    /**
     * Fills the shared popup with the name of the store at position and shows it at markerLatLng
     * with a fixed vertical offset of -65. Any exception, such as an index beyond the store list,
     * is printed and does not reach the caller.
     */
    private void showInfoPopView(int position, LatLng markerLatLng) {
        try {
            if (mBaiduMap != null) {
                if (mCurrentStores != null && !mCurrentStores.isEmpty()) {
                    pop_storeName.setText(mCurrentStores.get(position)
                            .merchantName());
                }

                // Hides the previous window first, so at most one store popup is open at a time.
                mBaiduMap.hideInfoWindow();
                mInfoWindow = new InfoWindow(popViewCache, markerLatLng, -65);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pans with animation to the point and keeps the current zoom; a null point is ignored.
     */
    private void moveToGeoPointLocation(LatLng markerLatLng) {
        if (markerLatLng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(markerLatLng);

            mBaiduMap.animateMapStatus(u);
        }

    }

    @SuppressWarnings("deprecation")
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.toMyLocation) {
                // Sets the flag before the request, so that onReceiveLocation centres the map on
                // the fix this request produces.
                isFirstLoc = true;
                mLocClient.requestLocation();
            }
        }
    };

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // The dot's accuracy circle comes from the fix radius, and the heading is a fixed 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The flag is cleared on use, so only one fix after each button press moves the map;
            // later fixes only move the dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

                mBaiduMap.animateMapStatus(u);
            }

        }

    }

    /**
     * 对ViewPager页面的事件监听
     */
    private ViewPager.OnPageChangeListener myPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // The marker is focused first and the host's load-more callback runs second, with the same
        // page index.
        public void onPageSelected(int position) {
            focusMarker(position);
            if (mPageLoad != null) {
                mPageLoad.loadMore(position);

            }

        }

    };

    /**
     * Highlights the marker of the store at position, centres on it and shows its popup, unless
     * that marker is already previousMarker. position must be valid in both allMarker and
     * mCurrentStores, which have the same order.
     */
    private void focusMarker(int position) {
        if (previousMarker == null || previousMarker.getZIndex() != allMarker.get(position).getZIndex()) {
            LatLng markerLatLng = new LatLng(mCurrentStores.get(
                    position).endLatitude(), mCurrentStores
                    .get(position).endLongitude());
            moveToGeoPointLocation(markerLatLng);
            showInfoPopView(position, markerLatLng);
            if (previousMarker != null)
                previousMarker.setIcon(mMarker_Icon_Normal);
            allMarker.get(position).setIcon(mMarker_Icon_Highlight);
        }
        // Set even when nothing changed, so that previousMarker always names the marker of the
        // selected page.
        previousMarker = allMarker.get(position);

    }

    /**
     * Releases the map, stops location updates, recycles both icons and drops the store and marker
     * lists. mapView and allMarker become null, so the marker and pager paths must not be used
     * after this.
     */
    public void onDestoryMap() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();

        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;

        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mMarker_Icon_Highlight != null) {
            mMarker_Icon_Highlight.recycle();
        }
        if (mMarker_Icon_Normal != null) {
            mMarker_Icon_Normal.recycle();
        }
        if (mCurrentStores != null) {
            mCurrentStores = null;
        }
        if (allMarker != null) {
            allMarker.clear();
            allMarker = null;
        }

    }

    /**
     * The host forwards its own pause and resume here, and these pass them on to the map view;
     * after onDestoryMap they do nothing.
     */
    public void onPauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
