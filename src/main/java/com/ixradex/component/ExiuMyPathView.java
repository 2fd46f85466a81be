/*
 * A Baidu map view that shows a list of footprint points as markers, and can show the user's own
 * location too. initView inflates the layout and sets up the map controller. When isShow is true,
 * it also adds a location overlay and starts a LocationClient, whose callbacks move that overlay;
 * the first fix taken while the view is shown centres the map, then computes the map extent a
 * second later. setOtherPoints refills one reused PathOverlay and centres on the first point. The
 * host must forward pause, resume and destroy through onPauseMap, onResumeMap and onDestoryMap.
 */
package com.ixradex.component;

import android.content.Context;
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
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixradex.component.baidumap.BaiduMapHelper;
import net.draberex.components.baidumap.SearchInView;

import java.util.List;

/**
 * 
 * 显示我的足迹
 * 
 */
public class ExiuMyPathView extends LinearLayout {

	/**
	 * 覆盖物图标
	 */
	private int mMarker_Icon_Highlight = R.drawable.component_baidumapview_highlights;
	private MapView mMapView;
	private SearchInView mMapExtent;
	private LocationClient mLocationClient;
	/**
	 * Passed to setScanSpan, so the client is asked for a fix every 50000 ms.
	 */
	private static final int LOCATION_TIME_SPAN = 50000;
	/**
	 * Delay in milliseconds between the first centring on the user and computing the map extent.
	 */
	private static final int DELAY_LOAD_DATA = 1000;
	private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();
	private BDLocation mLastLocation;
	/**
	 * Stays true until a fix arrives while the view is shown; the location button does nothing
	 * until then.
	 */
	private boolean isFirstLoc = true;
	private MyLocationOverlay myLocationOverlay = null;
	private MapController mMapController = null;
	private PathOverlay mPathOverlay;
	private List<? extends BaiDuMapView.IMapdataMode> mPathList;

	public ExiuMyPathView(Context context) {
		super(context);
	}

	public ExiuMyPathView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 
	 * @param bMapManager
	 * @param isShow 是否显示自己的位置
	 */
	public void initView(BMapManager bMapManager, boolean isShow) {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_baidumap_my_other_postion, this);
		Button mylocation = (Button) view.findViewById(R.id.myLocation);
		mMapView = (MapView) view.findViewById(R.id.myotherbmapView);

		mMapView.regMapStatusChangeListener(statusChangeListener);
		mMapController = mMapView.getController();
		mMapController.setOverlookingGesturesEnabled(false);
		mMapController.setRotationGesturesEnabled(false);
		mMapController.setScrollGesturesEnabled(true);
		mMapController.enableClick(true);
		mMapController.setZoom(17);
		// 显示自己位置
		if (isShow) {
			// The overlay is created only here, so location updates, which also need startLocate,
			// only ever run when isShow is true.
			myPoint(getContext().getResources().getDrawable(mMarker_Icon_Highlight));
			startLocate();
			mylocation.setVisibility(View.VISIBLE);
		} else {
			mylocation.setVisibility(View.GONE);
		}

		mylocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Before the first fix there is no location to move to, so a press is ignored.
				if (isFirstLoc) {
				} else {
					toMyLocation();
				}

			}
		});

	}

	/**
	 * 添加自己位置的覆盖物
	 * 
	 * @param drawable
	 */
	private void myPoint(Drawable drawable) {
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setMarker(drawable);
		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.refresh();
	}

	/**
	 * 百度地图事件监听
	 */
	MKMapStatusChangeListener statusChangeListener = new MKMapStatusChangeListener() {
		@Override
		public void onMapStatusChange(MKMapStatus status) {
		}
	};

	/**
	 * 移动到指定地点
	 * 
	 * @param mGeoPoint
	 */
	private void moveToGeoPointLocation(GeoPoint mGeoPoint) {
		if (mMapController != null && mGeoPoint != null) {
			mMapController.animateTo(mGeoPoint);
		}
	}

	/**
	 *  默认打开第一个点的坐标
	 */
	
	public void setOtherPoints(List<? extends BaiDuMapView.IMapdataMode> datas) {

		// Empty or null input shows a short toast and returns, leaving any existing markers and
		// mPathList unchanged.
		if (datas == null || datas.size() <= 0 || datas.isEmpty()) {
			Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
			return;
		}

		mPathList = datas;
		if (mPathOverlay == null) {
			// The overlay is created once and kept in the map's overlays; later calls reuse it and
			// only swap its items.
			mPathOverlay = new PathOverlay(getContext().getResources().getDrawable(R.drawable.component_baidumapview_normal),mMapView);
			mMapView.getOverlays().add(mPathOverlay);

		} else {
			if (mPathOverlay.getAllItem() != null){
				try{
					// Any exception from removeAll is ignored, and new markers are still added.
					mPathOverlay.removeAll();
				}catch(Exception ex){}
			}
		}

		for (BaiDuMapView.IMapdataMode item : datas) {
			// Null entries get no marker but stay in mPathList, so marker order and list positions
			// can differ.
			if (item == null){
				continue;
			}
			OverlayItem marker = createMarker(item.lat(),item.lng());
			mPathOverlay.addItem(marker);
		}

		// 刷新地图
		mMapView.refresh();

		// 默认显示首个点
		focusMarker(0);

	}

	/**
	 * 聚焦点
	 * 
	 * @param position
	 */
	private void focusMarker(int position) {
		// Only centres the map; the marker is not highlighted.
		moveToLocation(position);
	}

	/**
	 * 移动到特定地点
	 * 
	 * @param position
	 */
	private void moveToLocation(int position) {
		if (mPathList != null) {
			// With position 0, a null first entry means no movement even if later entries exist.
			BaiDuMapView.IMapdataMode commontMap = mPathList.get(position);
			if (commontMap != null) {
				GeoPoint point = BaiduMapHelper.ToGeoPoint(commontMap.lat(),commontMap.lng());
				moveToGeoPointLocation(point);
			}
		}
	}

	/**
	 * 创建覆盖物点
	 * 
	 * @param lat
	 * @param lng
	 */
	private OverlayItem createMarker(double lat,double lng) {
		// Converts degrees to the integer microdegrees GeoPoint takes; lat 39.9 becomes 39900000,
		// and the cast drops any fraction below a microdegree.
		GeoPoint point = new GeoPoint((int) (lat * 1E6),(int) (lng * 1E6));
		return new OverlayItem(point, "覆盖物", "");
	}

	/**
	 * 定位当前城市位置
	 */
	private void startLocate() {
		mLocationClient = new LocationClient(getContext());
		mLocationClient.registerLocationListener(mMyBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		// GPS is off and coordinates are requested in bd09ll, the Baidu coordinate system the map
		// uses.
		option.setOpenGps(false);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(LOCATION_TIME_SPAN);
		option.disableCache(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Asks for an immediate fix in addition to the periodic scan.
		mLocationClient.requestLocation();
	}

	private class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// Exceptions from handling a fix are printed and swallowed, so one failure does
				// not stop later updates.
				onLocated(location);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}

	/**
	 * 定位后动作
	 * 
	 * @param location
	 */
	private void onLocated(BDLocation location) {
		// Fixes that arrive while the view is not shown are dropped entirely, including for
		// first-fix handling.
		if (location != null && isShown()) {
			mLastLocation = location;
			myLocationOverlay.setData(BaiduMapHelper.ToLocationData2(location));
			if (this != null) {
				mMapView.refresh();
			}
			if (isFirstLoc) {
				onFirstLocate();
			}
			// Cleared after the first handled fix, so the map is auto-centred only once.
			isFirstLoc = false;
		}
	}

	/**
	 * 首次定位
	 */
	private void onFirstLocate() {
		toMyLocation();
		// new Handler() binds to the looper of the thread delivering the fix.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				recalMapExtent();
			}
		}, DELAY_LOAD_DATA);

	}

	/**
	 * 移动到自己位置上
	 */
	private void toMyLocation() {
		if (mLastLocation != null) {
			moveToGeoPointLocation(BaiduMapHelper.ToGeoPoint(mLastLocation));
		}
	}

	/**
	 * 计算地图区域
	 */
	private void recalMapExtent() {
		try {
			// If the extent cannot be computed, the exception is ignored and mMapExtent keeps its
			// previous value.
			mMapExtent = BaiduMapHelper.GetMapExtent(mMapView);
		} catch (Exception ex) {

		}
	}

	/**
	 * 销毁地图
	 */
	public void onDestoryMap() {
		if (mMapView != null) {
			// Fields are nulled after release, so later pause, resume or destroy calls do nothing.
			mMapView.destroy();
			mMapView = null;
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	public void onPauseMap() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	public void onResumeMap() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	/**
	 * 足迹覆盖物
	 */
	private class PathOverlay extends ItemizedOverlay {
		public PathOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			// Returns true to consume taps on markers; the marker at index is fetched but nothing
			// else is done with it.
			getItem(index);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Returning false leaves taps on empty map areas unhandled.
			return false;
		}
	}
}
