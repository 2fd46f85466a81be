/*
 * Hosts a Baidu map screen where the user picks an address, either by dragging the map or by
 * typing a keyword, and hands the chosen place to a listener. initView must run first: it inflates
 * the layout, creates the map, POI search and geocoder through initMap, drops a marker on the
 * given point and reverse-geocodes it. Every time the map stops moving, its centre is
 * reverse-geocoded; those results and keyword-search results are both turned into BaiDuData lists
 * shown in the bottom list. mBaiDuData is the shared current selection, while isFirstCome and
 * isRefrash change how the next geocode result or map stop is handled. The host forwards pause,
 * resume and destroy through onPauseMap, onResumeMap and onDestoryMap.
 */
package net.draberex.components.mapview;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.FromatUtils;
import net.draberex.components.utils.ToastUtil;

/**
 * 拼车地图搜索视图
 */
public class ExiuBaiDuMapPoolingDriveView extends LinearLayout  implements OnGetGeoCoderResultListener,OnGetPoiSearchResultListener {

	// 定位相关
	private LocationClient mLocationClient;
	/**
	 * Most recent fix stored by onLocated; toMyLocation re-centres on it, or starts locating when
	 * it is still null.
	 */
	private BDLocation mLastLocation;
	/**
	 * Passed to setScanSpan in milliseconds, so a running client reports a fix every 50 seconds.
	 */
	private static final int LOCATION_TIME_SPAN = 50000;
	
	/**
	 * Search field of the header; each non-empty trimmed edit starts a city POI search.
	 */
	private EditText etAddressWanted = null;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private ListView searchListView,listViewbottom;
	private Dialog dialog,mDialog;
	private int mColor;
	private View mackMap;
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Only the first fix handled by onLocated moves the map; later fixes just update the
	 * my-location dot.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	/**
	 * True until the first non-empty reverse-geocode result; if the starting place has a name,
	 * that result puts it at the top of the list once.
	 */
	private boolean isFirstCome = true;//是否是刚进地图的时候第一次进入 后面为能防止手指滑动后不刷新界面
	private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();
	private MyMapStatusChangeListener mapStatusChangeListener = new MyMapStatusChangeListener();
	private ImageView toMyView;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mypoint:
				toMyLocation();
				break;

			}

		}
	};
	/**
	 * Current selection, and the object posted to the listener. It is replaced by initView, by the
	 * first POI of each later reverse-geocode result, or by a list pick.
	 */
	private BaiDuData mBaiDuData=new BaiDuData();
	private EditText keyEditText;
	/**
	 * When false, the next map-stop callback skips reverse geocoding and sets it back to true; a
	 * list pick sets it to false.
	 */
	private boolean isRefrash=true;
	/**
	 * --------------------------------------------------------------------------
	 * 百度poi信息搜索
	 * --------------------------------------------------------------------------
	 */
	private PoiSearch mPoiSearch = null;
	/**
	 * Page number sent with every keyword search; nothing here changes it, so every search asks
	 * for page 0.
	 */
	private int load_Index = 0;// 开始页数为0，第二个为1
	
	public ExiuBaiDuMapPoolingDriveView(Context context) {
		super(context);
	}

	public ExiuBaiDuMapPoolingDriveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the caller's BaiDuData object itself as the current selection, so the name and address
	 * rewrite in the other overload changes the caller's object too.
	 */
	public void initView(Dialog dialog, int color, BaiDuData baiDuData) {
		mBaiDuData = baiDuData;
		initView(dialog, color, mBaiDuData.getCity(),mBaiDuData.getmLatLng(),mBaiDuData.getAddress());
	}
	
	/**
	 * Entry point that must run before any other method, because it creates mMapView, mBaiduMap,
	 * mPoiSearch and mSearch, which the rest of the class uses.
	 */
	public void initView(Dialog dialog, int color,String city,LatLng latLng, String address) {
		mBaiDuData.setCity(city);
		mColor=color;
		mDialog=dialog;
		mBaiDuData.setAddress(address);
		mBaiDuData.setmLatLng(latLng);
		// A place with no name but an address gets its address moved into the name. For example,
		// name "" and address "Station" becomes name "Station" and address "". The first
		// reverse-geocode result then treats it as a named place and lists it first.
		if (TextUtils.isEmpty(mBaiDuData.getName()) && (!TextUtils.isEmpty(address))) {
			mBaiDuData.setName(address);
			mBaiDuData.setAddress("");
		}

		// The whole screen is inflated without a parent and added as a single child of this layout
		// at the end of initView.
		mackMap = LayoutInflater.from(getContext()).inflate(
				R.layout.component_baidumap_poolingdrive, null);
		FromatUtils.KeyBoard(mackMap, false);
		// 头部视图
		SearchHeader exiuViewHeader = (SearchHeader) mackMap.findViewById(R.id.mackhead);
		exiuViewHeader
				.setHeaderClickListener(new Header.HeaderClickImpl() {

					@Override
					public void clickBack() {
						if(null!=mDialog){
							mDialog.dismiss();
						}
					}

					@Override
					public void clickSearch(String editString) {
						// The header's search button does not search; it posts whatever place is
						// currently selected.
						if (mBaiDuData != null && driveDateListener != null) {
							driveDateListener.postAddressData(mBaiDuData);
						}
					}
				});
		exiuViewHeader.setBackgroundColor(color);
		// 地图
		mMapView = (MapView) mackMap.findViewById(R.id.commentbmapView);
		// 隐藏放大缩小控件
		mMapView.showZoomControls(false);
		// 地图回到自己当前定位
		toMyView = (ImageView) mackMap.findViewById(R.id.mypoint);
		toMyView.setOnClickListener(clickListener);
		etAddressWanted = exiuViewHeader.getSearchEdit();

		etAddressWanted.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The search runs on every edit, in the city of the current selection. Results
				// arrive in onGetPoiResult. Clearing the field starts no search and leaves the
				// list unchanged.
				String key = etAddressWanted.getText().toString().trim();
				if (!(TextUtils.isEmpty(key))) {
					mPoiSearch
							.searchInCity(new PoiCitySearchOption()
									.city(mBaiDuData.getCity())
									.keyword(key)
									.pageNum(load_Index));
				}

			}
		});
		
		
		listViewbottom=(ListView)mackMap.findViewById(R.id.bottom);
		// Must come before showPoint, which needs mBaiduMap and mSearch.
		initMap();
		// 把界面上的图标设置为选中的位置
		showPoint(latLng);
		
		addView(mackMap);
	}

	// 初始化mapView，和基础地图的显示。
	private void initMap() {
		// 获取地图
		mBaiduMap = mMapView.getMap();
		// 初始化poi搜索
		mPoiSearch = PoiSearch.newInstance();
		// Keyword-search results come back to this view's onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 设置地图的缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		// Fixed starting zoom; the camera moves later but keeps this zoom level.
		mBaiduMap.setMapStatus(msu);

		// 初始化Ggeocode地址编码的对象的时候
		mSearch = GeoCoder.newInstance();
		// 设置地理编码检索监听者
		mSearch.setOnGetGeoCodeResultListener(this);

		// 添加地图状态改变监听者，地图停止移动后对中心点进行逆地理编码
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
	}

	/*
	 * 开始定位
	 */
	private void startLocate() {
		// 显示我自己的位置图标
		mBaiduMap.setMyLocationEnabled(true);

		// 创建LocationClient 实例
		if (mLocationClient != null) {
			// The old client is stopped before it is replaced, so two clients do not both keep
			// sending fixes to the shared listener.
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getContext());
		// 注册监听器
		mLocationClient.registerLocationListener(mMyBDLocationListener);
		LocationClientOption option = new LocationClientOption();

		// 打开Gps
		option.setOpenGps(true);
		// 设置反地理编码
		option.setIsNeedAddress(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置定位的间隔时间 单位是milliseconds
		option.setScanSpan(LOCATION_TIME_SPAN);
		// 是否关闭缓存
		option.disableCache(true);

		// LocationMode.Hight_Accuracy 高精度定位，结合GPS和网络信号进行定位，提供精确的位置信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 设置定位参数
		mLocationClient.setLocOption(option);
		// 开始定位
		mLocationClient.start();
		// 发送位置请求
		mLocationClient.requestLocation();
	}

	/**
	 * 到一个地图定位上
	 * 
	 * @param location
	 */
	private void onLocated(BDLocation location) {
		// Ignores null fixes and any fix that arrives after onDestoryMap has set mMapView to null.
		if (location == null || mMapView == null) {
			return;
		}
		// Saved so the my-location button can re-centre without waiting for a new fix.
		mLastLocation = location;
		// 构建定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())// 设置定位数据的精度信息
				.direction(100)// 设置定位数据的方向信息
				.latitude(location.getLatitude())// 设置定位数据的纬度
				.longitude(location.getLongitude())// 设置定位数据的经度
				.build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);

		// 第一次定位的时候把地图移动当前位置
		if (isFirstLoc) {
			// 不在首次定位
			isFirstLoc = false;
			// 第一次定位就把地图移动到位定位点
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

			// 更新到当前位置
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// 让地图移动到当前位置
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * ============================================================= <br>
	 * 当前地理位置
	 */
	private void toMyLocation() {
		// With no fix yet, the tap only starts the client, and the map moves when the first fix
		// arrives. With a fix, the map is animated there directly, and the map-stop callback then
		// reverse-geocodes that point.
		if (mLastLocation == null) {
			startLocate();
		} else {
			/*
			 * 直接调用的百度的操作
			 */
			LatLng latLng = new LatLng(mLastLocation.getLatitude(),
					mLastLocation.getLongitude());
			moveToGeoPointLocation(latLng);
		}
	}

	/**
	 * ============================================================= <br>
	 * 地图移动到指定位置
	 * 
	 * @param geoPoint
	 */
	private void moveToGeoPointLocation(LatLng geoPoint) {
		// Does nothing before initMap or when given no point.
		if (mBaiduMap == null || geoPoint == null) {
			return;
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(geoPoint);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * ============================================================= <br>
	 * 地图界面中间点地址发生变化方法
	 * 
	 * @param geoPoint
	 */
	private void requestCodeLatlng(LatLng geoPoint) {
		 // 反Geo搜索
		  ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		  reverseGeoCodeOption.location(geoPoint);
		  // Asynchronous; the address and nearby POIs arrive in onGetReverseGeoCodeResult.
		  mSearch.reverseGeoCode(reverseGeoCodeOption);
	}
	
		/**
		 * =================================================================
		 * 地图的初始化坐标点，图标显示到地图上
		 */
		private void showPoint(LatLng mLatLng) {

			// Clears all earlier overlays, so only one marker is shown. The marker stays on this
			// point while the map is dragged.
			mBaiduMap.clear();
			OverlayOptions markerOptions = new MarkerOptions().position(mLatLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.component_circle));
			mBaiduMap.addOverlay(markerOptions);
			// 显示到地图上
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
			// 逆转坐标为地址
			requestCodeLatlng(mLatLng);
		}
		
		/**
		 * 第二次弹窗列表
		 * 
		 * @param color
		 */

		private void showSearchDialog(int color) {
			dialog = new Dialog(getContext(), R.style.Transparent);
			View parent = null;
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			parent = inflater.inflate(R.layout.component_baidumap_pooldrive_dialog, null);
			final SearchHeader exiuViewHeader = (SearchHeader) parent.findViewById(R.id.searchhead);
			final EditText searchEdit = exiuViewHeader.getSearchEdit();
			searchEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					String key = searchEdit.getText().toString()
							.trim();
					if (!(TextUtils.isEmpty(key))) {
						mPoiSearch.searchInCity(new PoiCitySearchOption()
								.city(mBaiDuData.getCity())
								.keyword(key)
								.pageNum(load_Index));
					}

				}
			});
			exiuViewHeader
					.setHeaderClickListener(new Header.HeaderClickImpl() {

						@Override
						public void clickBack() {
							if (dialog != null) {
								dialog.dismiss();
							}
						}

						@Override
						public void clickSearch(String editString) {
							mPoiSearch
							.searchInCity(new PoiCitySearchOption()
									.city(mBaiDuData.getCity())
									.keyword(editString)
									.pageNum(load_Index));
						}
					});
			exiuViewHeader.setBackgroundColor(color);
			searchListView = (ListView) parent.findViewById(R.id.searchlist);
			dialog.setContentView(parent);
			dialog.show();
		}
		private class MyBDLocationListener implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				try {
					// Exceptions from onLocated are printed and swallowed here, so they do not
					// propagate back into the location callback.
					onLocated(location);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}

		/**
		 * 地图发生移动或者拖拽的监听者
		 */
		private class MyMapStatusChangeListener implements
				BaiduMap.OnMapStatusChangeListener {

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
				Log.w("ff", "----isFirstCome----"+isFirstCome);
				// A normal map stop reverse-geocodes the new centre. The stop right after a list
				// pick is skipped once, so the picked place stays selected.
				if (isRefrash) {
					requestCodeLatlng(mapStatus.target);
				}else{
					isRefrash=true;
				}
			}

		}

	// 搜索mPoiSearch
	private void setPoiSearchAdapter(final List<BaiDuData> listStr) {
		// Keyword results share the bottom list and adapter with the reverse-geocode results.
		setGeoCodeSearchAdapter(listStr);
	}

	// 地址解析mSearch
	private void setGeoCodeSearchAdapter(final List<BaiDuData> listStr) {
		// A new adapter is built for each result set, replacing the list contents. An empty list
		// clears it.
		SearchListAdapter listAdapter = new SearchListAdapter(getContext(), true);
		listAdapter.setData(listStr);
		listViewbottom.setAdapter(listAdapter);
		// A pick stores the chosen place as the selection, posts it, and makes the next map stop
		// skip reverse geocoding.
		listAdapter.setGetSearchDateListener(new SearchListAdapter.GetSearchDateListener() {
			@Override
			public void selectSearchAdr(BaiDuData mBaiduInfo) {
				// 选中一个
				isRefrash=false;
				mBaiDuData = mBaiduInfo;
				if (driveDateListener != null) {
					driveDateListener.postAddressData(mBaiDuData);
				}
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 逆转的回掉方法，可以得到相应的地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result the user gets a toast, and the list and the selection stay as
		// they were.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 没有检测到结果
			ToastUtil.showShort(getContext().getString(R.string.no_result));
			return;
		} else {
			//更新数据列表
			List<BaiDuData> listData=new ArrayList<BaiDuData>();
			// With no POIs, listData stays empty, mBaiDuData is unchanged, and the bottom list is
			// cleared.
			if (null!=result.getPoiList() && !result.getPoiList().isEmpty()) {
				for (PoiInfo string : result.getPoiList()) {
					BaiDuData baiDuData=new BaiDuData();
					// A blank address falls back to the POI name. For example, address " " with
					// name "Park" is stored as address "Park".
					baiDuData.setAddress(TextUtils.isEmpty(string.address.trim()) ? string.name : string.address);
					baiDuData.setName(string.name);
					baiDuData.setmLatLng(string.location);
					baiDuData.setProvince(result.getAddressDetail().province);
					baiDuData.setCity(result.getAddressDetail().city);
					listData.add(baiDuData);
				}
				// On the first result, the caller's named place is put at index 0. Every later
				// result makes its first POI the selection, so dragging the map changes what gets
				// posted.
				if (isFirstCome && !(TextUtils.isEmpty(mBaiDuData.getName()))) {  //刚进地图时加入自己要设定的地址
					mBaiDuData.setAddress(mBaiDuData.getAddress());
					mBaiDuData.setName(mBaiDuData.getName());
					mBaiDuData.setmLatLng(mBaiDuData.getmLatLng());
					isFirstCome=false;
					listData.add(0,mBaiDuData);
				}else{
					mBaiDuData=listData.get(0);
				}
			}
			// If a later entry has a null name or address, the comparison throws; the catch ends
			// the pass, leaving the remaining entries unfiltered.
			try {
				// Index 0 always holds mBaiDuData, so this removes later entries that share its
				// name or address. For example, [A, B, A2] where A2 has A's name becomes [A, B].
				for (int i = 0; i < listData.size(); i++) {
					if(i>0){
						if (listData.get(i).getName().equals(mBaiDuData.getName())
								|| listData.get(i).getAddress().equals(mBaiDuData.getAddress()) ) {
							listData.remove(i);
							// 删除后下一项移到当前位置，需重新检查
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
		// A RESULT_NOT_FOUND error or an empty POI list shows a toast. Other error codes that
		// still carry POIs are listed anyway.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
				|| result.getAllPoi() == null
				|| result.getAllPoi().isEmpty()) {
			// 没有检测到结果
			ToastUtil.showShort(getContext().getString(R.string.no_result));
			return;
		}
		if (result != null && null!=result.getAllPoi() && !result.getAllPoi().isEmpty()) {
			List<BaiDuData> listData=new ArrayList<BaiDuData>();
			for (PoiInfo string : result.getAllPoi()) {
				BaiDuData baiDuData=new BaiDuData();
				baiDuData.setAddress(TextUtils.isEmpty(string.address.trim()) ? string.name : string.address);
				baiDuData.setName(string.name);
				baiDuData.setmLatLng(string.location);
				// City comes from each POI and the province is left unset, unlike the
				// reverse-geocode entries, which take both from the address detail.
				baiDuData.setCity(string.city);
				listData.add(baiDuData);
			}
			setPoiSearchAdapter(listData);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult detailResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	/**
	 * Receives the selected place; it may be null, and every call site checks for that before
	 * posting.
	 */
	ThrowPoolDriveDateListener driveDateListener;
	public interface ThrowPoolDriveDateListener {
		/** 获取最新的地址 */
		public void postAddressData(BaiDuData baiDuData);
	}

    public void setAddressDateListener(ThrowPoolDriveDateListener driveDateListener) {
    	this.driveDateListener = driveDateListener;
	}

	/**
	 * 销毁 View 释放资源
	 */
	public void onDestoryMap(){
		// Location display is turned off before the map is destroyed. The POI search is released
		// only inside this branch, so it is released once, on the call that still sees mMapView.
		if (mMapView != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
			mPoiSearch.destroy();
		}
		// Stopping and clearing the client ends the periodic fixes; otherwise onLocated would keep
		// receiving them.
		if (this.mLocationClient != null) {
			this.mLocationClient.stop();
			this.mLocationClient = null;
		}
		if (null!=mSearch)
			mSearch.destroy();
	}
	
	/**
	 * After onDestoryMap this does nothing, because mMapView is null.
	 */
	public void onPauseMap(){
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
	
	/**
	 * After onDestoryMap this does nothing, because mMapView is null.
	 */
	public void onResumeMap(){
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
}
