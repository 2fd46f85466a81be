/*
 * A map screen for choosing an address, meant to be hosted inside a Dialog. initView inflates a
 * search header, map, my-location button and suggestion list, then either centers the map on a
 * given point or starts device location. Typing in the header requests keyword suggestions within
 * mCity; choosing a suggestion geocodes it and marks it on the map, while the header search button
 * geocodes the typed text across the whole country. The right header icon reverse-geocodes the map
 * center and hands the result to throwSelectAddressDateListener. The owner calls initView first
 * and onDestoryMap when finished; the latter releases the map view, location client and both
 * search objects.
 */
package net.draberex.components.mapview;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.ToastUtil;

public class ExiuBaiDuMapSeletAddressView  extends LinearLayout implements OnGetGeoCoderResultListener,OnGetSuggestionResultListener {



    private EditText etAddressWanted =null;

    private GeoCoder mSearch = null;

    /**
     * One listener instance is registered on every LocationClient that startLocate creates.
     */
    private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();// 实现定位监听(BDLocationListener)
    //定位对象
    private LocationClient mLocationClient;
    //第一次打开进行自动定位
    private boolean isFirstLoc = true;// 是否首次定位

    /**
     * The starting point passed to initView. When it is null the view locates the device instead.
     */
    private LatLng mLatLng;

    /**
     * Must run after mMapView has been found in initView. It sets a fixed zoom of 17 and registers
     * this view as the result listener for both the suggestion and geocode searches, so their
     * results arrive in the callbacks below.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    //设置定位参数并开始定位
    private void startLocate() {
        mBaiduMap.setMyLocationEnabled(true);
        // Any earlier client is stopped before a new one is created, so repeated calls from
        // toMyLocation leave only one client started.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(mMyBDLocationListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.disableCache(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        mLocationClient.setLocOption(option);

        mLocationClient.start();
        // Asks for a fix right away instead of waiting for the client's own schedule.
        mLocationClient.requestLocation();
    }
    /**
     * 定位SDK监听函数
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Exceptions while handling a fix are only printed, so they do not escape the SDK
            // callback.
            try {
                onLocated(location);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private BDLocation mLastLocation;

    //显示自己的位置定位点
    private void onLocated(BDLocation location) {
        // After onDestoryMap sets mMapView to null, late fixes are ignored here.
        if (location == null || mMapView == null) {
            return;
        }
        // 这里直接记录经度和纬度
        mLastLocation = location;

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 方向固定为100
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        // Only the first fix recenters the map. Later fixes move the location dot but leave the
        // user's panning alone.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }
    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mypoint) {
                toMyLocation();
            }

        }

    };
    private void toMyLocation() {
        // With no fix yet, location is started. isFirstLoc is still true in that case, so the
        // first fix that arrives recenters the map.
        if (mLastLocation == null) {
            startLocate();
        } else {
            LatLng latLng = new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());
            moveToGeoPointLocation(latLng);
        }

    }
    private void moveToGeoPointLocation(LatLng latLng) {
        if (mBaiduMap != null && latLng != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
    /**
     * Unlike moveToGeoPointLocation there is no null check; it is only called from initView with a
     * non-null point.
     */
    private void showPoint(LatLng ll){
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Turned off just before the text is set from a chosen suggestion, so that change does not
     * fire a new suggestion request.
     */
    private boolean IsSearch=true;
    private TextWatcher myTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {//文本改变
            // Empty text never requests suggestions. Requests are limited to mCity.
            if (s != null && s.length() > 0) {
                if(IsSearch){
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(etAddressWanted.getText().toString()).city(mCity));
                }
            }

            // Reset after every change, so only the single programmatic change is skipped.
            // Example: choosing a suggestion sets false, its setText is skipped and sets true
            // again, and the next keystroke searches normally.
            IsSearch=true;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {//文本开始改变

        }

        @Override
        public void afterTextChanged(Editable s) {//文本改变之后调用
            // Clearing the field hides the suggestion list.
            if(s!=null&&s.toString().length()<=0){
                searchListView.setVisibility(View.GONE);
            }

        }

    };
    private ListView  searchListView;
    private void setAdapter(List<BaiDuData> listStr){
        // A new adapter is built for every result set and the list is made visible.
        SearchListAdapter listAdapter=new SearchListAdapter(getContext(),false);
        listAdapter.setData(listStr);
        searchListView.setVisibility(View.VISIBLE);
        searchListView.setAdapter(listAdapter);
        listAdapter.setGetSearchDateListener(new SearchListAdapter.GetSearchDateListener() {
            @Override
            public void selectSearchAdr(BaiDuData baiDuData) {
                IsSearch=false;
                searchListView.setVisibility(View.GONE);
                etAddressWanted.setText(baiDuData.getAddress());
                GeoCodeOption geoCodeOption=new GeoCodeOption();
                geoCodeOption.address(baiDuData.getAddress());
                // A chosen suggestion is geocoded within mCity, while the header search button
                // uses an empty city.
                geoCodeOption.city(mCity);
                mSearch.geocode(geoCodeOption);
            }
        });
    }

    private String mCity;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null
                || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(getContext().getString(R.string.no_result));
        } else {
            // All overlays are cleared first, so only the latest marker stays on the map.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.component_circle)));
            // Jumps straight to the result, unlike the animated moves used for location.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(getContext().getString(R.string.no_result));
        } else {
            // The listener must be set before the right header icon is tapped.
            throwSelectAddressDateListener.postAddressData(reverseGeoCodeResult);
        }
    }

    private ImageView toMyView;
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result leaves the current list as it is.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<BaiDuData>  listData=new ArrayList<>();
        for(SuggestionResult.SuggestionInfo info:res.getAllSuggestions()){

            // Suggestions without a key are dropped. The key becomes the address and the district
            // is kept for display.
            if (info.key != null ) {
                BaiDuData baiDuData=new BaiDuData();
                baiDuData.setAddress(info.key);
                baiDuData.setDistrict(info.district);
                listData.add(baiDuData);
            }

        }
        setAdapter(listData);
    }

    /**
     * 地图
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    public ExiuBaiDuMapSeletAddressView(Context context) {
        super(context);
    }
    public ExiuBaiDuMapSeletAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private  Dialog mDialog;
    private    View mackMap;
    public void initView(Dialog dialog, int color, String city, LatLng latLng){
        this.mCity=city;
        this.mDialog=dialog;
        this.mLatLng=latLng;
        mackMap = LayoutInflater.from(getContext()).inflate(R.layout.component_exiu_select_address, null);
        SearchHeader exiuViewHeader= (SearchHeader) mackMap.findViewById(R.id.mackhead);
        exiuViewHeader.setHeaderClickListener(new Header.HeaderClickImpl() {
            @Override
            public void clickBack() {
                if(mDialog!=null){
                    mDialog.dismiss();
                }

            }

            @Override
            public void clickSearch( String text) {
                String addressWanted = etAddressWanted.getText().toString();
                if (!TextUtils.isEmpty(addressWanted)) {
                    // Geo搜索
                    GeoCodeOption option = new GeoCodeOption();
                    option.address(addressWanted);
                    option.city("");// 值为空，则默认是全国范围
                    mSearch.geocode(option);
                } else {
                    ToastUtil.showShort(getContext().getString(R.string.typein_address));
                }
                // The suggestion list is hidden whether or not a search was sent.
                searchListView.setVisibility(View.GONE);
            }

            @Override
            public void clickRightIcon() {
                // The point under the map center is reverse-geocoded, so the user picks a place by
                // panning the map.
                LatLng centerPoint = mBaiduMap.getMapStatus().target;
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(centerPoint);
                mSearch.reverseGeoCode(option);

            }
        });

        exiuViewHeader.setBackgroundColor(color);
        mMapView = (MapView)mackMap.findViewById(R.id.commentbmapView);
        this.mMapView.showZoomControls(false);
        toMyView= (ImageView) mackMap.findViewById(R.id.mypoint);
        toMyView.setOnClickListener(clickListener);
        etAddressWanted = exiuViewHeader.getSearchEdit();
        etAddressWanted.addTextChangedListener(myTextWatcher);
        searchListView= (ListView) mackMap.findViewById(R.id.bottom);
        this.addView(mackMap);
        initMap();
        // A given point is shown without starting location. Otherwise the device is located and
        // the first fix recenters the map.
        if(this.mLatLng==null){
            startLocate();
        }else{
            showPoint(this.mLatLng);
        }
    }

    /**
     * Location display is turned off before the map is destroyed. mMapView is set to null so
     * onPauseMap, onResumeMap and onLocated do nothing afterwards.
     */
    public void onDestoryMap(){
        if (mMapView != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mSuggestionSearch.destroy();
            mMapView = null;
        }
        if(null != mLocationClient){
            // Stopping and dropping the client means a later startLocate creates a fresh one.
            mLocationClient.stop(); //关闭定位SDK
            mLocationClient =null;
        }
        if (mSearch!=null){
            mSearch.destroy();
        }
    }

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
    public interface ThrowSelectAddressDateListener{
        void postAddressData(ReverseGeoCodeResult reverseGeoCodeResult);
    }

    ThrowSelectAddressDateListener throwSelectAddressDateListener;

    public void setThrowSelectAddressDateListener(ThrowSelectAddressDateListener throwSelectAddressDateListener) {
        this.throwSelectAddressDateListener = throwSelectAddressDateListener;
    }



}
