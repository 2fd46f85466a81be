/*
 * Shows a Baidu map with the traffic layer on, a search box and a suggestion list, and marks a
 * searched address. initView builds everything and must run before clickSearch or any typing.
 * Typing two or more characters asks the SDK for suggestions within mCity, which arrive in
 * onGetSuggestionResult and fill the list. Picking an entry, or calling clickSearch, geocodes the
 * address, and onGetGeoCodeResult drops a single marker and pans to it. A location client updates
 * the user's dot every scan and centres the map on the first fix only. The host forwards pause,
 * resume and destroy through the onXxxMap methods.
 */
package net.draberex.components.mapview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.ToastUtil;

/**
 * Registered in initMap as both the geocoder listener and the suggestion listener, so both kinds
 * of search result come back to this view.
 */
public class ExiuBaiduQuerryTrafficView extends LinearLayout implements
		OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

	BackFramentListener backFramentListener;

	/**
	 * Null until initMap runs inside initView.
	 */
	GeoCoder mSearch = null;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Lets only the first fix recentre the map; later fixes only move the location dot and leave
	 * the user's panning alone.
	 */
	private boolean isFirstLoc = true;
	private LocationClient mLocationClient;
	private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();
	/**
	 * Most recent fix, read by the my-point button; while it is null the button does nothing.
	 */
	private BDLocation mLastLocation;
	/**
	 * Passed to setScanSpan, which takes milliseconds, so the client reports a fix about every 50
	 * seconds.
	 */
	private static final int LOCATION_TIME_SPAN = 50000;
	private EditText etAddressWanted = null;
	private View mackMap;
	private Context mContext;
	private ImageView toMyView;
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mypoint) {
				toMyLocation();
			}

		}
	};
	private ListView searchListView;
	/**
	 * City that bounds both geocode and suggestion queries; set by initView.
	 */
	private String mCity;

	public ExiuBaiduQuerryTrafficView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ExiuBaiduQuerryTrafficView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Hides the keyboard, then geocodes the typed text within mCity; the answer arrives
	 * asynchronously in onGetGeoCodeResult. Empty text shows a toast instead. The suggestion list
	 * is hidden in both cases. etAddressWanted and mSearch are null before initView.
	 */
	public void clickSearch() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etAddressWanted.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘

		String address = etAddressWanted.getText().toString();
		if (!TextUtils.isEmpty(address)) {
			GeoCodeOption codeOption = new GeoCodeOption();
			codeOption.address(address);
			codeOption.city(mCity);
			mSearch.geocode(codeOption);
		} else {
			ToastUtil.showShort(getContext().getString(R.string.typein_address));
		}
		searchListView.setVisibility(View.GONE);
	}

	/**
	 * The order matters: initMap sets mBaiduMap, which startLocate uses, and the inflated tree is
	 * added to this view last.
	 */
	public void initView(int type, String city) {
		mCity=city;
		// Inflated with a null parent, so the root's XML layout params are not applied; addView
		// then gives it this layout's default params.
		mackMap = LayoutInflater.from(this.getContext()).inflate(
				R.layout.component_exiu_querry_traffic, null);

		SearchHeader exiuViewHeader = (SearchHeader) mackMap.findViewById(R.id.mackhead);
		mMapView = (MapView) mackMap.findViewById(R.id.commentbmapView);
		// 不显示比例尺
		mMapView.showScaleControl(false);
		// 不显示缩放按钮
		mMapView.showZoomControls(false);

		toMyView = (ImageView) mackMap.findViewById(R.id.mypoint);
		toMyView.setOnClickListener(clickListener);

		etAddressWanted = exiuViewHeader.getSearchEdit();
		etAddressWanted.addTextChangedListener(myTextWatcher);

		searchListView = (ListView) mackMap.findViewById(R.id.bottom);
		initMap();
		startLocate();
		this.addView(mackMap);
	}

	// 初始化地图
	private void initMap() {
		mBaiduMap = mMapView.getMap();

		// Suggestion results go to onGetSuggestionResult on this view.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setTrafficEnabled(true);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

	}

	// 开始定位
	private void startLocate() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocationClient = new LocationClient(getContext());
		// Registered before start so the very first fix reaches onLocated.
		mLocationClient.registerLocationListener(mMyBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		// bd09ll coordinates match what the Baidu map expects, so fixes are plotted without
		// conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(LOCATION_TIME_SPAN);
		option.disableCache(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Asks for a fix right away instead of waiting a full scan span.
		mLocationClient.requestLocation();

	}

	// 定位回调
	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// An exception from onLocated is printed and swallowed, so it does not escape into the
			// location SDK's callback.
			try {
				onLocated(location);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void onLocated(BDLocation location) {
		// mMapView is nulled by onDestoryMap, so fixes that arrive after teardown are ignored.
		if (location == null || mMapView == null) {
			return;
		}
		mLastLocation = location;
		// Accuracy circle uses the fix radius; the heading is the fixed value 100.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	// 移动到我的位置
	private void toMyLocation() {
		if (mLastLocation != null) {
			LatLng latLng = new LatLng(mLastLocation.getLatitude(),
					mLastLocation.getLongitude());
			moveToGeoPointLocation(latLng);
		}
	}

	// 移动到中心
	private void moveToGeoPointLocation(LatLng latLng) {
		if (mBaiduMap != null && latLng != null) {
			// 移动到中心
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(latLng);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}
	}

	/**
	 * Builds a new adapter for each suggestion result and shows the list. Tapping an entry hides
	 * the list and keyboard, puts the address in the box and geocodes it within mCity.
	 */
	private void setAdapter(List<BaiDuData> listStr) {
		SearchListAdapter listAdapter = new SearchListAdapter(getContext(),false);
		listAdapter.setData(listStr);
		searchListView.setVisibility(View.VISIBLE);
		searchListView.setAdapter(listAdapter);
		listAdapter
				.setGetSearchDateListener(new SearchListAdapter.GetSearchDateListener() {
					@Override
					public void selectSearchAdr(BaiDuData baiDuData) {
						// Must be cleared before setText below, because setText fires
						// onTextChanged at once; without it, picking an entry would request
						// suggestions again and reopen the list.
						IsSearch = false;
						searchListView.setVisibility(View.GONE);
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etAddressWanted.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
						etAddressWanted.setText(baiDuData.getAddress());
						GeoCodeOption codeOption = new GeoCodeOption();
						codeOption.address(baiDuData.getAddress());
						codeOption.city(mCity);
						mSearch.geocode(codeOption);
					}
				});

	}

	private SuggestionSearch mSuggestionSearch = null;
	// 选中联想项后设置文本时，跳过一次联想请求
	private boolean IsSearch = true;
	/**
	 * Text of 0 or 1 characters hides the list. Longer text requests suggestions unless IsSearch
	 * is false, and IsSearch is reset after each such change so that only one change is skipped.
	 * For example, picking an entry sets it false, setText then fires a change of length above 1,
	 * the request is skipped, and the flag goes back to true.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() <=  1) {
				searchListView.setVisibility(View.GONE);
			}else{
				if (s != null && s.length() > 0 && IsSearch) {
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
							.keyword(etAddressWanted.getText().toString()).city(mCity));
				}
				IsSearch = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Hides the list again for text of 0 or 1 characters, as onTextChanged does.
			if (s != null && s.toString().length() <= 1) {
				searchListView.setVisibility(View.GONE);
			}

		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any SDK error only shows a toast. On success the map is cleared first,
		// so only the newest search marker stays, and then the map pans to it.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showShort(getContext()
					.getString(R.string.no_result));

		} else {
			mBaiduMap.clear();
			mBaiduMap
					.addOverlay((new MarkerOptions())
							.position(result.getLocation())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.component_circle)));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(result.getLocation()));
		}
	}

	/**
	 * Required by the listener interface; nothing here requests a reverse geocode.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null response leaves the previous list exactly as it was.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}

		List<BaiDuData> listData = new ArrayList<BaiDuData>();
		// Entries with a null key are dropped. A district that is null, empty or the literal text
		// "null" is stored as "", so the adapter never gets null.
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				BaiDuData baiDuData = new BaiDuData();
				baiDuData.setAddress(info.key);
				if (info.district != null
						&& !("null").equals(info.district)
						&& !info.district.isEmpty()) {
					baiDuData.setDistrict(info.district);
				}else {
					baiDuData.setDistrict("");
				}
				listData.add(baiDuData);
			}
		}

		setAdapter(listData);
	}

	public void setBackFramentListener(BackFramentListener backFramentListener) {
		this.backFramentListener = backFramentListener;
	}

	/**
	 * Turns off the location layer, destroys the map and nulls it, so later location callbacks and
	 * pause or resume calls do nothing. The suggestion search is destroyed only in that branch,
	 * then the location client is stopped and the geocoder destroyed.
	 */
	public void onDestoryMap() {
		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
			mSuggestionSearch.destroy();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * Forwards the host's pause to the map view; does nothing after onDestoryMap.
	 */
	public void onPauseMap() {
		if (mMapView != null) {
			mMapView.onPause();
		}

	}

	/**
	 * Forwards the host's resume to the map view; does nothing after onDestoryMap.
	 */
	public void onResumeMap() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	public interface BackFramentListener {
		void back();
	}
}
