/*
 * Shows a Baidu map with one marker per store-like record and pages through those records with
 * previous and next buttons. initView must be called once after construction: it inflates the
 * layout, sets up the map controller, creates the marker and popup overlays and draws the first
 * list, focusing its first record. When the map finishes loading, a location client starts; the
 * first fix centers the map on the user and, after a delay, captures the visible extent that page
 * requests carry. The page buttons change currentPageNo and ask the GetPageStoreDataListener for
 * that page, and the caller hands results back through getRefreshListener, which replaces
 * mCurrentStores and redraws. Marker index i always matches list position i, which is how taps and
 * focusMarker find their record.
 */
package com.ixradex.component;

import net.draberex.components.utils.Page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixradex.component.BaiDuMapView.IMapdataMode;
import com.ixradex.component.baidumap.BaiduMapHelper;
import com.ixradex.component.baidumap.EXGeoPoint;
import net.draberex.components.baidumap.SearchInView;
import net.draberex.components.validator.IValiator;

import java.util.List;
import java.util.Map;

/**
 * 功能:百度主页查找门店的类
 * 
 */
public class ExiuBaiduSearchPostionView extends LinearLayout implements
		IExiuControl<Map<String, Object>> {

	public interface Pop_modelListener {
		void pop_model(IMapdataMode model);
	}

	public interface RefreshListener {
		void onRefresh(Page<? extends IMapdataMode> result);
	}

	/**
	 * Scales decimal degrees to the integer microdegrees GeoPoint takes, e.g. latitude 31.2304
	 * becomes 31230400.
	 */
	private static final int E6 = 1000000; // 1.0 * e6

	/**
	 * Milliseconds passed to setScanSpan, so the location client reports a new fix every 50
	 * seconds.
	 */
	private static final int LOCATION_TIME_SPAN = 50000;

	/**
	 * Milliseconds to wait after the first fix before reading the visible map extent.
	 */
	private static final int DELAY_LOAD_DATA = 1000;

	private IValiator validator;

	private MapView mapView;

	private LocationClient mLocationClient;

	private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();

	private MyMKMapViewListener mMyMKMapViewListener = new MyMKMapViewListener();

	/**
	 * Visible map area set by recalMapExtent; every page request passes it unchanged, and it is
	 * null until that method has succeeded.
	 */
	private SearchInView mMapExtent;

	/* 最近一次定位得到的坐标 */
	private EXGeoPoint mEXGeoPoint;

	// 设置普通点的样式
	private int mMarker_Icon_Normal = R.drawable.component_baidumapview_normal;

	// 设置高亮点的样式
	private int mMarker_Icon_Highlight = R.drawable.component_baidumapview_highlight;

	/**
	 * Holds one marker per entry of mCurrentStores, in the same order, so an overlay index is also
	 * a list index.
	 */
	private StoreOverlay mStoreOverlay;

	/**
	 * Only myPoint assigns this; onLocated updates it only when it exists.
	 */
	private MyLocationOverlay myLocationOverlay = null;

	private PopupOverlay mPopupOverlay = null;

	private BDLocation mLastLocation;

	private MapController mMapController = null;

	private BMapManager mBMapManager;

	/**
	 * Cleared after the first non-null fix, so only that fix recenters the map and schedules the
	 * extent capture.
	 */
	private boolean isFirstLoc = true;

	private static final int MAP_POP_OFFSET = 70;// 弹出层到点的偏移量

	private List<? extends IMapdataMode> mCurrentStores;// 当前的手动搜索、自动搜索数据

	private BaiDuMapView.GetPageStoreDataListener getPageStoreDataListener;
	private Pop_modelListener listener;

	private Button preButton;
	private View popViewCache;
	/**
	 * One-based page number; loadPrePage will not go below 1, and nothing in this class resets it
	 * when a new list arrives.
	 */
	private int currentPageNo = 1;
	private Button nextButton;

	public ExiuBaiduSearchPostionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	

	}

	/*
	 * 在activity中调用这个方法时，要保证onCreate中初始化一个BMapManager对象
	 */
	public void initView(List<? extends IMapdataMode> mCurrentData,
			BMapManager mBMapManager, Pop_modelListener modelListener,
			View GetPopView) {
		// 当前数据
		this.mCurrentStores = mCurrentData;
		this.mBMapManager = mBMapManager;
		this.listener = modelListener;
		// initShowView runs first because it finds mapView, which initMap and otherPoints both
		// use; initMap then sets mMapController, which the focus on the first record needs to move
		// the map.
		initShowView(GetPopView);
		initMap();
		otherPoints(this.mCurrentStores);

	}

	/*
	 * 获取layoutResId 从该view上下 的button和设置监听器
	 */
	private void initShowView(View PopView) {
		// Passing this as the root attaches the inflated views directly to this LinearLayout.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_baidumap_my_other_postion, this);
		mapView = (MapView) view.findViewById(R.id.myotherbmapView);
		preButton = (Button) view.findViewById(R.id.prePage);
		nextButton = (Button) view.findViewById(R.id.nextPage);
		preButton.setOnClickListener(clickListener);
		preButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(clickListener);
		nextButton.setVisibility(View.VISIBLE);
		// The caller's popup view is reused for every popup; bindPop lets the caller fill it
		// before each showPopup.
		this.popViewCache = PopView;
		return;
	}

	private void initMap() {
		// 获取地图控制器
		mapView.regMapViewListener(mBMapManager, mMyMKMapViewListener);
		mapView.regMapStatusChangeListener(statusChangeListener);
		mMapController = mapView.getController();
		mMapController.enableClick(true);
		mMapController.setOverlookingGesturesEnabled(false);// 不允许地图进行俯仰角操作
		mMapController.setRotationGesturesEnabled(false); // 不允许地图进行旋转操作
		mMapController.setScrollGesturesEnabled(true); // 设置地图是否允许通过拖拽来移动
		mMapController.setZoom(17);

	}

	/**
	 * Receives map status changes but takes no action on them.
	 */
	MKMapStatusChangeListener statusChangeListener = new MKMapStatusChangeListener() {

		@Override
		public void onMapStatusChange(MKMapStatus status) {

		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.prePage) {// 查看上一页分点
				loadPrePage();
			} else if (v.getId() == R.id.nextPage) {
				loadNextPage();
			}

		}

	};

	/* 加载下一页数据 */
	private void loadNextPage() {
		// With no current list, paging is refused and only a toast appears.
		if (null == mCurrentStores) {
			Toast.makeText(getContext(), "已到尽头, 回头是岸!", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The counter advances before the request, so the listener gets the new page number
			// together with the same mMapExtent.
			currentPageNo++;
			getPageStoreDataListener.pageGetData(mMapExtent, currentPageNo);
		}
	}

	/* 加载上一页数据 */
	private void loadPrePage() {
		// Page 1 is the floor: on page 1, or with no list, only the toast appears.
		if (null == mCurrentStores || currentPageNo == 1) {
			Toast.makeText(getContext(), "已到尽头, 回头是岸!", Toast.LENGTH_SHORT)
					.show();
		} else {
			currentPageNo--;
			getPageStoreDataListener.pageGetData(mMapExtent, currentPageNo);
		}
	}

	/* 定义获取分页数据接口的监听 */
	public void setGetPageStoreDataListener(
			BaiDuMapView.GetPageStoreDataListener getPageStoreDataListener) {
		this.getPageStoreDataListener = getPageStoreDataListener;
	}

	/* 返回刷新数据的监听 */
	public RefreshListener getRefreshListener() {
		// Each call returns a new listener, but all of them write into this view's mCurrentStores.
		return new RefreshListener() {
			@Override
			public void onRefresh(Page<? extends IMapdataMode> result) {
				// The page's list replaces the current one wholesale, then the map is cleared,
				// redrawn and focused on the new first record.
				mCurrentStores = result.getDataList();
				loadData();
			}
		};
	}

	/* 加载数据 */
	private void loadData() {
		setStoreData(mCurrentStores);
	}

	/**
	 * 功能:当定位到了
	 * */

	private void onLocated(BDLocation location) {
		// Null fixes are ignored entirely, so they neither update the overlay nor consume the
		// first-fix flag.
		if (null != location) {
			// 第一次定位时，中心点到我的地址上
			this.mLastLocation = location;
			if (null != myLocationOverlay) {
				myLocationOverlay.setData(BaiduMapHelper.ToLocationData2(location));
			}
			if (!(this == null)) {
				mapView.refresh();
			}

			if (this.isFirstLoc) {
				onFirstLocate();
			}
			this.isFirstLoc = false;
		}
	}

	/**
	 * 首次定位后移动到我的位置，并延迟计算地图范围
	 * */
	private void onFirstLocate() {
		toMyLocation();
		// The Handler is bound to the calling thread's looper, so recalMapExtent runs on that
		// thread one second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ExiuBaiduSearchPostionView.this.recalMapExtent();
			}
		}, DELAY_LOAD_DATA);
	}

	/* 发起定位到我的请求 */
	private void toMyLocation() {
		if (null != mLastLocation) {
			moveToGeoPointLocation(BaiduMapHelper.ToGeoPoint(mLastLocation));
		}
	}

	/* 把地图移动到制定的经纬度 */
	private void moveToGeoPointLocation(GeoPoint mGeoPoint) {
		// The controller exists only after initMap, so a call made before then is silently
		// skipped.
		if (mMapController != null && mGeoPoint != null) {
			mMapController.animateTo(mGeoPoint);
		}
	}

	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// Every fix is recorded here; any exception is printed and swallowed so it does
				// not propagate into the location SDK callback.
				mEXGeoPoint = new EXGeoPoint(location.getLatitude(),
						location.getLongitude());
				// 作为同步更新mapview所显示的地址信息
				onLocated(location);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

	}

	private void recalMapExtent() {
		try {
			// A failure while reading the extent is swallowed, leaving the previous mMapExtent
			// (null at first) in place.
			mMapExtent = BaiduMapHelper.GetMapExtent(mapView);
		} catch (Exception ex) {
		}
	}

	private class MyMKMapViewListener implements MKMapViewListener {

		@Override
		public void onClickMapPoi(MapPoi poi) {
		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {

		}

		// 动画停止之后
		@Override
		public void onMapAnimationFinish() {

		}

		@Override
		public void onMapLoadFinish() {
			// A map load, including a reload, restarts location.
			onMapLoaded();
		}

		@Override
		public void onMapMoveFinish() {
		}
	}

	private void onMapLoaded() {
		reLocate();
	}

	private void reLocate() {
		// Stopping first means a repeated map load does not leave an earlier client running with
		// the same listener.
		stopLocate();
		startLocate();
	}

	private void clearMap() {
		// Relies on mStoreOverlay, which otherPoints creates before its first setStoreData call.
		mStoreOverlay.removeAll();
		mapView.refresh();

	}

	/* 开始定位 */
	private void startLocate() {
		// A fresh client is built each time, since stopLocate discards the old one.
		mLocationClient = new LocationClient(getContext());
		mLocationClient.registerLocationListener(this.mMyBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 设置是否打开gps
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(LOCATION_TIME_SPAN);//设置扫描间隔
		// Fixes are not served from the client's cache.
		option.disableCache(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Asks for an immediate fix in addition to the periodic ones set by the scan span.
		mLocationClient.requestLocation();
	}

	private void stopLocate() {
		if (null != this.mLocationClient) {
			// The listener is unregistered before stopping so a late fix from this client is not
			// delivered.
			this.mLocationClient
					.unRegisterLocationListener(this.mMyBDLocationListener);
			this.mLocationClient.stop();
			this.mLocationClient = null;
		}
	}

	/**
	 * Adds a my-location overlay with the given marker; onLocated feeds it later fixes.
	 */
	private void myPoint(Drawable d) {
		this.myLocationOverlay = new MyLocationOverlay(mapView);
		this.myLocationOverlay.setMarker(d);
		mapView.getOverlays().add(this.myLocationOverlay);
		mapView.refresh();
	}

	private void otherPoints(List<? extends IMapdataMode> datas) {
		// The overlay is added and the popup created before setStoreData, because setStoreData
		// clears mStoreOverlay and showPop uses mPopupOverlay.
		mStoreOverlay = new StoreOverlay(getContext().getResources()
				.getDrawable(R.drawable.component_baidumapview_normal), mapView);
		mapView.getOverlays().add(mStoreOverlay);
		// 创建弹出窗口
		mPopupOverlay = new PopupOverlay(mapView, this.popListener);
		setStoreData(datas);
	}

	PopupClickListener popListener = new PopupClickListener() {

		@Override
		public void onClickedPopup(int index) {
		}
	};

	/* 为地图设置Markers */
	private void setStoreData(List<? extends IMapdataMode> datas) {
		// Clearing first means a null list leaves an empty map.
		clearMap();
		if (null != datas) {
			showInMap(datas);
			// With an empty list, focusMarker(0) only refreshes the map, because the move and
			// popup steps require a non-empty list.
			focusMarker(0);
		}

	}

	/* 把地图焦点放到某个Marker上 */
	private void focusMarker(int index) {
		// Highlight, center and popup all use the same index into both the overlay and
		// mCurrentStores.
		highlightMarker(index);
		moveToLocation(index);
		showPop(index);
	}

	// 高亮操作 生成不同样式的Marker
	private void highlightMarker(int index) {
		if (null != mStoreOverlay) {
			// Every marker is reset, so at most one is highlighted; an index past the end leaves
			// all of them normal.
			for (int i = 0; i < mStoreOverlay.size(); i++) {
				OverlayItem marker = mStoreOverlay.getItem(i);

				if (i == index) {
					marker.setMarker(getContext().getResources().getDrawable(
							mMarker_Icon_Highlight));
				} else {
					marker.setMarker(getContext().getResources().getDrawable(
							mMarker_Icon_Normal));
				}

				// Each item is pushed back with updateItem after its icon changes.
				mStoreOverlay.updateItem(marker); // 刷新
			}
		}
		mapView.refresh(); // 刷新
	}

	/* 把地图中心点移动到指定的经纬度点 */
	private void moveToLocation(int index) {
		if (null != mCurrentStores && mCurrentStores.size() > 0) {
			// The index must be in range; markers are built from this same list, so a tapped
			// marker's index is valid.
			IMapdataMode mStore = mCurrentStores.get(index);
			GeoPoint mGeoPoint = BaiduMapHelper.ToGeoPoint(mStore.lat(),
					mStore.lng());
			moveToGeoPointLocation(mGeoPoint);
		}
	}

	/* 显示弹出层 */

	private void showPop(final int index) {

		if (null != mCurrentStores && mCurrentStores.size() > 0) {

			final IMapdataMode mStore = mCurrentStores.get(index);

			bindPop(mStore);

			// Uses the same microdegree conversion as createMarker, so the popup anchors on its
			// marker, offset by MAP_POP_OFFSET.
			GeoPoint pt = new GeoPoint((int) (mStore.lat() * E6),
					(int) (mStore.lng() * E6));

			
			mPopupOverlay.showPopup(this.popViewCache, pt, MAP_POP_OFFSET);

		}

	}

	/**
	 * Tapping empty map hides the popup; tapping a marker shows its popup and highlights it
	 * without recentering.
	 */
	private class StoreOverlay extends ItemizedOverlay { // overlay弹出

		public StoreOverlay(Drawable d, MapView mapView) {
			super(d, mapView);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			mPopupOverlay.hidePop();
			// Returning false leaves the tap unconsumed by this overlay.
			return false;
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);// Marker
			if (null != item && null != mCurrentStores) {
				showPop(index);
				highlightMarker(index);
			}
			// Returning true marks marker taps as handled, even when no list is set.
			return true;
		}
	}

	// 在地图上画所有的点
	private void showInMap(List<? extends IMapdataMode> datas) {
		if (null != datas) {
			// Cleared again here, so calling showInMap alone also never stacks markers from
			// earlier lists.
			this.mStoreOverlay.removeAll();

			for (IMapdataMode info : datas) {
				OverlayItem markerOv = createMarker(info.lat(), info.lng(),
						this.mMarker_Icon_Normal);
				this.mStoreOverlay.addItem(markerOv);
			}

			this.mapView.refresh();
		}
	}

	// 标记生成
	private OverlayItem createMarker(double lat, double lng, int markerResId) {
		// The cast truncates, e.g. 31.23045678 becomes 31230456 microdegrees.
		GeoPoint geoPoint = new GeoPoint((int) (lat * E6), (int) (lng * E6));

		// Every marker gets the same fixed title and an empty snippet.
		OverlayItem item = new OverlayItem(geoPoint, "覆盖物", "");

		Drawable marker = getContext().getResources().getDrawable(markerResId); // 得到需要标在地图上的资源
		item.setMarker(marker); // 设置此覆盖物的图标
		return item;
	}

	private void bindPop(IMapdataMode model) {// 绑定弹出层
		// Needs the listener passed to initView; the caller fills popViewCache for this model.
		this.listener.pop_model(model);

	}

	// ---------------------START-----------------------

	@Override
	public Map<String, Object> getInputValue() {
		// This control exposes no input value; it always returns null.
		return null;
	}

	@Override
	public void setInputValue(Map<String, Object> v) {

	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean b) {
	}

	@Override
	public void setValiator(IValiator v) {
		this.validator = v;
	}

	/**
	 * 执行验证
	 */
	@Override
	public String validateCtrlInput() {
		String result = null;
		if (validator != null) {
			// Null means valid or no validator; otherwise validateInput is called again and its
			// message returned.
			if (validator.validateInput() != null) {
				result = validator.validateInput();
			}
		}
		return result;
	}

	// ---------------------END-----------------------

	/* 地图生命周期函数调用 */

	public void onDestoryMap() {
		// Nulling the fields lets the pause, resume and stopLocate null checks skip them after
		// destruction.
		if (null != mapView) {
			mapView.destroy();
			mapView = null;
		}
		if (null != mLocationClient) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	public void onPauseMap() {
		if (null != mapView) {
			// These two calls forward the host's lifecycle to the MapView and do nothing after
			// onDestoryMap.
			mapView.onPause();
		}
	}

	public void onResumeMap() {
		if (null != mapView) {
			mapView.onResume();
		}
	}

}
