/*
 * Shows a Baidu map with a fixed set of pin markers, plus an optional my-location mode. initView
 * builds the map. When asked, it also starts location updates, and each fix is cached in
 * mLastLocation and drawn as the blue dot. setOtherPoints replaces every pin and pans to the first
 * one. The my-location button pans to the cached fix, and it works only after the first fix has
 * arrived and cleared isFirstLoc.
 */
package net.draberex.components.mapview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.R;

import java.util.List;

import net.draberex.components.utils.ToastUtil;

public class ExiuMyPathView extends LinearLayout {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Activity mActivity;
	private List<? extends IMapdataMode> mPathList;
	private MyBDLocationListener mMyBDLocationListener = new MyBDLocationListener();
	private LocationClient mLocationClient;
	/**
	 * Starts true, so the first fix that arrives centres the map; the button stays inert until
	 * that happens.
	 */
	private boolean isFirstLoc = true;
	private BitmapDescriptor markBitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.component_baidumapview_highlights);// 定义Maker图标-定位图标可变的
	/**
	 * The latest fix; the button uses it instead of asking for a new one.
	 */
	private BDLocation mLastLocation;

	public ExiuMyPathView(Context context) {
		super(context);
	}

	public ExiuMyPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the layout straight into this LinearLayout and sets zoom 16. The location client
	 * and the visible button exist only when isShowMypoint is true; otherwise the button is hidden
	 * and mLocationClient stays null.
	 */
	public void initView(boolean isShowMypoint) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_baidumap_my_other_postion, this);
		Button myButton = (Button) view.findViewById(R.id.myLocation);
		this.mMapView = (MapView) view.findViewById(R.id.myotherbmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f); // 放大、缩小地图尺寸
		mBaiduMap.setMapStatus(msu);
		if (isShowMypoint) {
			startLocate();
			myButton.setVisibility(View.VISIBLE);
		} else {
			myButton.setVisibility(View.GONE);
		}
		myButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFirstLoc) {
					toMyLocation();
				}
			}
		});

	}

	/**
	 * 移动到指定坐标点地理位置
	 */
	private void moveToGeoPointLocation(LatLng latLng) {
		if (mBaiduMap != null && latLng != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.animateMapStatus(mapStatusUpdate);

		}
	}

	/**
	 * 指定坐标点坐标，添加图钉
	 */
	public void setOtherPoints(List<? extends IMapdataMode> pathList) {
		// A null or empty list shows a short toast and returns, leaving the existing pins and
		// mPathList unchanged.
		if (pathList == null || pathList.size() <= 0 || pathList.isEmpty()) {
			ToastUtil.showShort("暂无数据");
			return;
		}
		mPathList = pathList;
		// Removes the old pins before drawing the new ones; this also removes any other overlays
		// on the map.
		mBaiduMap.clear();

		for (IMapdataMode item : mPathList) {// 标记地图上多个坐标点
			if (item == null) {
				continue;
			}
			// Null entries are skipped, and every pin uses the same icon and z-index 5.
			createMarker(item.endLatitude(), item.endLongitude());

		}
		// Pans to the first entry; when that entry is null, the map stays where it is.
		moveToLocation(0);

	}

	/**
	 * 移动到地理位置
	 * 
	 * @param position
	 */
	private void moveToLocation(int position) {
		// position must index mPathList; only index 0 is used here.
		if (mPathList != null) {
			IMapdataMode commontMap = mPathList.get(position);
			if (commontMap != null) {
				LatLng point = new LatLng(commontMap.endLatitude(),
						commontMap.endLongitude());
				moveToGeoPointLocation(point);
			}
		}

	}

	/**
	 * 标记地图上一个坐标点
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	private void createMarker(double lat, double lng) {
		LatLng point = new LatLng(lat, lng);
		MarkerOptions markerOptions = new MarkerOptions().position(point)
				.icon(markBitmap).zIndex(5);
		// A failure while adding the overlay is printed, and the remaining pins are still drawn.
		try {
			mBaiduMap.addOverlay(markerOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startLocate() {
		mBaiduMap.setMyLocationEnabled(true);

		mLocationClient = new LocationClient(getContext());

		mLocationClient.registerLocationListener(mMyBDLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		// Fixes are returned in bd09ll coordinates.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.disableCache(true);// 禁止启用缓存定位
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		mLocationClient.setLocOption(option);
		mLocationClient.start(); // 开启定位SDK
	}

	/**
	 * Ignores null fixes and fixes that arrive after onDestoryMap has nulled mMapView. Otherwise
	 * it caches the fix, moves the dot and centres the map only on the first fix.
	 */
	private void onLocated(BDLocation location) {
		if (location == null || mMapView == null)
			return;
		mLastLocation = location;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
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

	private class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Any exception from handling a fix is printed, so it does not leave this callback.
			try {

				onLocated(location);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 转到自己坐标的位置
	 */
	private void toMyLocation() {
		if (mLastLocation != null) {
			LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
			moveToGeoPointLocation(latLng);
		}
	}

	/**
	 * Releases the map, stops and drops the location client and recycles the pin icon; the view
	 * should not be used after this call.
	 */
	public void onDestoryMap() {

		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap.clear();

		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;

		}
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (markBitmap != null) {
			markBitmap.recycle();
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
}
