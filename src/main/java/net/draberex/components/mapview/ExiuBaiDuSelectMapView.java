/*
 * Turns a LinearLayout into a place picker built on a Baidu map and shown inside a dialog.
 * initView inflates the layout, wires the header, creates the PoiSearch and GeoCoder clients and
 * centres the map on the given point. It also fills a top RecyclerView with the city's saved
 * history plus the results of three fixed keyword searches. Typing runs keyword searches in the
 * current city. Picking a row switches to map mode, where each reverse geocode fills the bottom
 * ListView with nearby places. mBaiDuData holds the current selection for every callback. The
 * confirm button passes it to the listener set by setAddressDateListener, which must be set before
 * confirming or picking a city, and saves it to history.
 */
package net.draberex.components.mapview;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.util.CityHelper;
import com.ixradex.util.SearchHistoryHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.components.utils.FromatUtils;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExiuBaiDuSelectMapView extends LinearLayout implements OnGetGeoCoderResultListener,OnGetPoiSearchResultListener
{
    private static final int LOCATION_TIME_SPAN=50*1000;
    private View mackMap;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ListView searchListView;
    private Dialog mDialog;
    private GeoCoder mSearch = null;
    /**
     * Ends of map camera moves are sent here; each one may trigger a reverse geocode of the new
     * map centre.
     */
    private MyMapStatusChangeListener mapStatusChangeListener=new MyMapStatusChangeListener();
    /**
     * The current selection. It is replaced by a tapped top-list row, by a bottom-list pick, or by
     * the first place of a successful reverse geocode.
     */
    private BaiDuData mBaiDuData=new BaiDuData();
    private ListView listViewbottom;
    private EditText keyEditText;
    private BDLocation mLastLocation;
    private LocationClient mLocationClient;
    /**
     * One-shot flag: when false, the next finished camera move skips its reverse geocode and
     * resets the flag to true.
     */
    private boolean isRefrash=true;
    private PoiSearch mPoiSearch = null;
    /**
     * Never reassigned in the code shown, so every search asks for the first result page.
     */
    private int load_Index = 0;
    private TextView mTvRight;
    /**
     * True while the top search list is visible. It decides whether POI results go to the top list
     * or the bottom list, and whether the right button cancels or confirms.
     */
    private boolean isShowTop=true;
    private RecyclerView mTopRvView;
    private EditText mSearchKim;
    /**
     * Records whether the tapped top row was a history entry; it is passed on to
     * SearchListAdapter.
     */
    private  boolean isFirstHisIcon;
    /**
     * Saved places for the current city. They are kept at the front of the top list, and their
     * count decides which rows get the history icon.
     */
    private List<BaiDuData> mBaiDuSiteHistory =new ArrayList<>();
    private Dialog dialog;
    ThrowPoolDriveDateListener driveDateListener;
    public ExiuBaiDuSelectMapView(Context context) {
        super(context);
    }

    public ExiuBaiDuSelectMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private BaseQuickAdapter<BaiDuData,BaseViewHolder> mTopRvAdapter;
    /**
     * Adopts the given object as the selection, then delegates; the delegate writes city, address
     * and point back into that same object.
     */
    public void initView(Dialog dialog,BaiDuData baiDuData) {
        mBaiDuData=baiDuData;
        initView(dialog,mBaiDuData.getCity(),mBaiDuData.getmLatLng(),mBaiDuData.getAddress());
    }

    /**
     * Must run before any other method of this view, because it creates the map and search clients
     * the handlers use.
     */
    public void initView(Dialog dialog,String city,LatLng mLatLng, String name) {
        mBaiDuData.setCity(city);
        mDialog=dialog;
        mBaiDuData.setAddress(name);
        mBaiDuData.setmLatLng(mLatLng);
        // When the selection has no name yet, the passed text becomes the name and the address is
        // cleared. For example, a fresh selection given "Station" ends with name "Station" and
        // address "".
        if(TextUtils.isEmpty(mBaiDuData.getName())&&!TextUtils.isEmpty(name)) {
            mBaiDuData.setName(name);
            mBaiDuData.setAddress("");
        }
        // The layout is inflated without a parent and only attached to this view by addView after
        // the map and header are set up.
        mackMap = LayoutInflater.from(getContext()).inflate(R.layout.view_baidu_select_map,null);
        FromatUtils.KeyBoard(mackMap, false);
        initHeader();
        mMapView = (MapView) mackMap.findViewById(R.id.commentbmapView);
        mMapView.showZoomControls(false);
        listViewbottom = (ListView) mackMap.findViewById(R.id.bottom);
        initMap();
        showPoint(mLatLng);
        this.addView(mackMap);
        iniTopListLocal();
    }

    /**
     * Backing list shared with mTopRvAdapter; it is mutated in place, and each change is followed
     * by notifyDataSetChanged.
     */
    ArrayList<BaiDuData> mTopRvDatas =new ArrayList<>();
    private void iniTopListLocal() {
        mTopRvView = (RecyclerView)mackMap.findViewById(R.id.rv_locale);
        mTopRvView.setLayoutManager(new LinearLayoutManager(getContext()));
        // History is loaded before the adapter exists because convert reads its size.
        mBaiDuSiteHistory  = SearchHistoryHelper.getBaiDuSiteHistory(mBaiDuData.getCity());
        mTopRvAdapter= new BaseQuickAdapter<BaiDuData, BaseViewHolder>(R.layout.view_baidu_select_map_top_item,mTopRvDatas) {
            @Override
            protected void convert(BaseViewHolder helper, BaiDuData item) {
                // A row gets the history icon only when its position is below the history count
                // and the search box is empty. With 2 history entries and no text, rows 0 and 1
                // show the history icon and the rest show the POI icon.
                helper.setText(R.id.tv_name,item.getName())
                        .setText(R.id.tv_address,item.getAddress())
                        .setImageResource(R.id.iv_left_icon,helper.getLayoutPosition()<mBaiDuSiteHistory.size()&&TextUtils.isEmpty(mSearchKim.getText())?R.drawable.car_his_iocn:R.drawable.car_pol_icon);
            }
        };
        mTopRvView.setAdapter(mTopRvAdapter);
        mTopRvView.addItemDecoration(new RecycleViewDivider(getContext(),0));
        // Starts three asynchronous searches; each result set is handled separately by
        // onGetPoiResult.
        searchPoi(mBaiDuData.getCity());
        mTopRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position>=mTopRvDatas.size()){
                    return;
                }
                isShowTop=false;
                isFirstHisIcon=position<mBaiDuSiteHistory.size()&&TextUtils.isEmpty(mSearchKim.getText());
                listViewbottom.setVisibility(VISIBLE);
                mTopRvView.setVisibility(GONE);
                // The list element itself becomes the selection, so later changes to mBaiDuData
                // change that row too.
                mBaiDuData = mTopRvDatas.get(position);
                showPoint(mBaiDuData.getmLatLng());
                // In map mode the right button is labelled as a confirm action.
                mTvRight.setText("确定");
                FromatUtils.KeyBoard(mackMap, false);
            }
        });
    }

    private void initHeader() {
        mTvRight = (TextView) mackMap.findViewById(R.id.tv_right);
        mackMap.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog!=null)
                    mDialog.dismiss();
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode the right button only closes the dialog; otherwise it confirms
                // the current selection.
                if(isShowTop&&mDialog!=null) {
                    mDialog.dismiss();
                    return;
                }
                if (mBaiDuData != null) {
                    driveDateListener.postAddressData(mBaiDuData);
                    // The confirmed place is stored under its own city, so it shows up in that
                    // city's history next time.
                    SearchHistoryHelper.saveBaiDuSite(mBaiDuData, mBaiDuData.getCity());
                }
            }
        });
        final TextView tvCtry = (TextView) mackMap.findViewById(R.id.tv_ctry);
        tvCtry.setText(mBaiDuData.getCity());
        tvCtry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerActivity.show(getContext(), tvCtry.getText().toString(), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String cityName) {
                        Area area;
                        area = DBHelper.queryAreaByName(cityName);
                        tvCtry.setText(cityName);
                        // The listener receives the area's full name from the database, not the
                        // name shown in the picker.
                        driveDateListener.onCityStr(area.getFullName());
                        // The new city's centre is built from coordinates CityHelper looks up by
                        // the area's full name.
                        Double latitude=CityHelper.getLatitude(area.getFullName());
                        Double longitude=CityHelper.getLongitude(area.getFullName());
                        LatLng currcityLatlng =new LatLng(latitude,longitude);
                        mBaiDuData.setmLatLng(currcityLatlng);
                        mBaiDuData.setCity(cityName);
                        mBaiDuData.setName("");
                        // Old-city rows are dropped before new searches, so results from two
                        // cities never mix.
                        mTopRvDatas.clear();
                        mTopRvAdapter.notifyDataSetChanged();
                        mBaiDuSiteHistory = SearchHistoryHelper.getBaiDuSiteHistory(cityName);
                        // In search mode the list is refilled for the new city; in map mode the
                        // map moves to the city centre and is reverse-geocoded there.
                        if(isShowTop){
                            searchPoi(cityName);
                        }else {
                            showPoint(currcityLatlng);
                        }
                    }
                });
            }
        });
        mSearchKim = (EditText) mackMap.findViewById(R.id.et_search);
        final ImageView icon = (ImageView) mackMap.findViewById(R.id.deleteIcon);
        mSearchKim.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit with non-empty text starts a keyword search in the current city.
                // Because the text is non-empty, the results replace the top list instead of being
                // added to it.
                String key=mSearchKim.getText().toString().trim();
                if (!TextUtils.isEmpty(key))
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(mBaiDuData.getCity()).keyword(key).pageNum(load_Index));
                if (TextUtils.isEmpty(key)) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                    icon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSearchKim.setText("");
                            icon.setVisibility(GONE);
                        }
                    });

                }
            }
        });
        mSearchKim.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the search box while in map mode returns to search mode. Returning false
                // lets the EditText still handle the touch and take focus.
                if(event.getAction()==MotionEvent.ACTION_UP&&!isShowTop) {
                    isShowTop = true;
                    listViewbottom.setVisibility(GONE);
                    mTopRvView.setVisibility(VISIBLE);
                    mTvRight.setText("取消");
                }
                return false;
            }
        });
    }

    /**
     * Three searches with fixed keywords, all in the given city. Their results are appended to the
     * top list one set at a time, in whatever order they arrive.
     */
    private void searchPoi(String selectedValues) {
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(selectedValues).keyword("景点").pageNum(load_Index));
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(selectedValues).keyword("汽车站").pageNum(load_Index));
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(selectedValues).keyword("火车站").pageNum(load_Index));
    }

    /**
     * Creates the POI and geocode clients that searchPoi and requestCodeLatlng use, so it must run
     * before them; initView calls it first. The map starts at zoom level 16.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();

        // 让地图显示到合适的尺寸
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
    }

    /**
     * **************************移动到某一个定位点********************************************************************
     */
    private void moveToGeoPointLocation(LatLng latLng) {
        // Does nothing until the map exists or when no point is given.
        if (mBaiduMap == null || latLng == null)
            return;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * **************************通过经纬度---->>得到地址信息****************************************************************************
     */
    private void requestCodeLatlng(LatLng latLng) {
        ReverseGeoCodeOption reverseGeoCodeOption=new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * Starts the reverse geocode at once, while the camera moves only after a 500 ms main-thread
     * delay. Clearing the map removes any overlays before the move.
     */
    private void showPoint(final LatLng ll){
        if (ll != null) {
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if(mBaiduMap!=null ) {
                        mBaiduMap.clear();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                    }
                }
            });
            requestCodeLatlng(ll); //请求地址
        }
    }


    /**
     * A new adapter replaces the bottom list on every call. A pick sets isRefrash to false so the
     * camera move it starts does not trigger a reverse geocode that would rebuild the list.
     */
    private void setGeoCodeSearchAdapter(List<BaiDuData> listStr) {
        SearchListAdapter listAdapter = new SearchListAdapter(getContext(),true,isFirstHisIcon);
        listAdapter.setData(listStr);
        listViewbottom.setAdapter(listAdapter);
        listAdapter.setGetSearchDateListener(new SearchListAdapter.GetSearchDateListener() {
            @Override
            public void selectSearchAdr(BaiDuData baiDuData) {
                isRefrash=false;
                mBaiDuData=baiDuData;
                mBaiduMap.clear();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(baiDuData.getmLatLng()));
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a missing or failed result a toast is shown and the bottom list stays as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(getContext().getString(R.string.no_result));
        } else {
            List<BaiDuData> listData=new ArrayList<>();
            if(result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                for (PoiInfo rd : result.getPoiList()) {
                    BaiDuData baiDuData=new BaiDuData();
                    // A place with a blank address shows its name in the address field instead.
                    baiDuData.setAddress(TextUtils.isEmpty(rd.address.trim())?rd.name:rd.address);
                    baiDuData.setName(rd.name);
                    baiDuData.setmLatLng(rd.location);
                    baiDuData.setProvince(result.getAddressDetail().province);
                    baiDuData.setCity(result.getAddressDetail().city);
                    listData.add(baiDuData);
                }
                // The nearest place becomes the selection; with no places the selection is kept
                // and an empty list is shown.
                mBaiDuData=listData.get(0);
            }
            try {
                // Removes every later entry whose name or address matches the first entry, and
                // steps back one index after each removal. For [A, B with A's name, C]: B is
                // removed at index 1, the index returns to 0, and C, now at index 1, is checked
                // next.
                for (int i = 0; i < listData.size(); i++) {//剔除重复的值
                    if (i > 0) {
                        if (listData.get(i).getName().equals(mBaiDuData.getName())||listData.get(i).getAddress().equals(mBaiDuData.getAddress())) {
                            listData.remove(i);
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setGeoCodeSearchAdapter(listData);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // No results, a not-found error or an empty list ends here with a toast and no list
        // change.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND||result.getAllPoi() == null || result.getAllPoi().isEmpty()){
            ToastUtil.showShort(getContext().getString(R.string.no_result));
            return;
        }
        if (result != null ) {
            if(result.getAllPoi()!=null&&!result.getAllPoi().isEmpty()){
                List<BaiDuData> listData=new ArrayList<>();
                for (PoiInfo rd : result.getAllPoi()){
                    BaiDuData baiDuData=new BaiDuData();
                    baiDuData.setAddress(TextUtils.isEmpty(rd.address.trim())?rd.name:rd.address);
                    baiDuData.setName(rd.name);
                    baiDuData.setmLatLng(rd.location);
                    baiDuData.setCity(rd.city);
                    listData.add(baiDuData);
                }
               if(isShowTop){
                   // Keyword results replace the top list entirely.
                   if(!TextUtils.isEmpty(mSearchKim.getText())){
                       mTopRvDatas.clear();
                       mTopRvDatas.addAll(listData);
                       mTopRvAdapter.notifyDataSetChanged();
                   }else {
                       // Fixed-keyword results are added and shuffled. History entries are then
                       // removed, using BaiDuData.equals, and reinserted at the front. This keeps
                       // history at positions 0 to size-1, where the icon rule in convert expects
                       // it.
                       mTopRvDatas.addAll(listData);
                       Collections.shuffle(mTopRvDatas);
                       mTopRvDatas.removeAll(mBaiDuSiteHistory);
                       mTopRvDatas.addAll(0,mBaiDuSiteHistory);
                      mTopRvAdapter.notifyDataSetChanged();
                   }
               }else {
                   // In map mode POI results fill the bottom list instead.
                   setGeoCodeSearchAdapter(listData);
               }
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * **************************设置监听回调********************************
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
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
            Log.w("ff","----isFirstCome----");
            // Only camera moves not started by a bottom-list pick trigger a reverse geocode of the
            // map centre.
            if(isRefrash){
                requestCodeLatlng(mapStatus.target);
            }else{
                isRefrash=true;
            }
        }

    }

    public void setAddressDateListener(ThrowPoolDriveDateListener driveDateListener) {
       this.driveDateListener=driveDateListener;
    }

    /**
     * postAddressData receives the confirmed selection; onCityStr receives the picked city's full
     * area name.
     */
    public interface ThrowPoolDriveDateListener{
        void postAddressData(BaiDuData baiDuData);
        void onCityStr(String cityName);
    }

    /**
     * Releases the map, the search clients and any location client. Afterwards mMapView is null,
     * so onPauseMap and onResumeMap do nothing.
     */
    public void onDestoryMap() {
        if(mMapView!=null) {
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mMapView = null;
            mBaiduMap = null;
            mPoiSearch.destroy();
        }
        if(mLocationClient!=null) {
            mLocationClient.stop();
            mLocationClient=null;
        }
        if(mSearch!=null){
            mSearch.destroy();
        }
    }


    /**
     * Forwards the host's pause to the map view while it exists.
     */
    public void onPauseMap() {
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    /**
     * Forwards the host's resume to the map view while it exists.
     */
    public void onResumeMap() {
        if(mMapView!=null){
            mMapView.onResume();
        }
    }
}
