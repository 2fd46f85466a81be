/*
 * Shows a Baidu map with a single driving route between two points. initView inflates the layout
 * into this view, takes the map and creates a route-plan search with an inner listener. initData
 * then requests a traffic-aware driving route, and the listener draws the first returned route and
 * zooms the map to fit it. initView must run before initData, and the host forwards pause, resume
 * and destroy to the map.
 */
package net.draberex.components.mapview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixradex.R;

import net.draberex.components.overlayutil.DrivingRouteOverlay;
import net.draberex.components.utils.ToastUtil;

public class ExiuBaiDuMapRoutePlanView extends LinearLayout {

	private BaiduMap mBaidumap;
	private Activity mActivity;
	private MapView mMapView;
	private RoutePlanSearch mSearch;
	/**
	 * First route line of the latest successful driving result; it is the only one drawn.
	 */
	private DrivingRouteLine routeDriving;
	// 起点、终点
	private PlanNode stNode;
	private PlanNode enNode;
	

	public ExiuBaiDuMapRoutePlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuBaiDuMapRoutePlanView(Context context) {
		super(context);
	}

	/**
	 * Inflates the layout straight into this view. Must run before initData, because it creates
	 * mSearch.
	 */
	public void initView(Activity activity) {
		mActivity = activity;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_view_routeplan, this);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		// 隐藏放大缩小控件
		mMapView.showZoomControls(false);
		mBaidumap = mMapView.getMap();
		// 驾车路线规划
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new myOnGetRoutePlanResultListener());
	}
	
	/**
	 * 数据加载
	 */
	public void initData(LatLng startLatLng, LatLng endLatLng) {
		// When either end is missing, no request is sent and the map is left as it was.
		if (startLatLng == null || endLatLng == null) {
			return;
		}

		// 设置起终点信息
		stNode = PlanNode.withLocation(startLatLng);
		enNode = PlanNode.withLocation(endLatLng);

		// 驾车策略：路线及路况
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
		// Asks for a route that also carries road-traffic information.
		drivingRoutePlanOption
				.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
		// Asynchronous; the result arrives in onGetDrivingRouteResult.
		mSearch.drivingSearch(drivingRoutePlanOption.from(stNode).to(enNode));
	}
	
	// 监听内部类
	private class myOnGetRoutePlanResultListener implements
			OnGetRoutePlanResultListener {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// A null result or any error code shows a toast and draws nothing.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtil.showShort(getContext().getString(R.string.no_result));
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// Only the first of the returned route lines is used.
				routeDriving = result.getRouteLines().get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						mBaidumap);

				// Marker taps on this map go to the route overlay.
				mBaidumap.setOnMarkerClickListener(drivingRouteOverlay);

				drivingRouteOverlay.setData(routeDriving);
				drivingRouteOverlay.addToMap();
				// Adjusts the camera so the whole drawn route is visible.
				drivingRouteOverlay.zoomToSpan();
			}
		}

		@Override
		public void onGetMassTransitRouteResult(
				MassTransitRouteResult massTransitRouteResult) {
		}

		@Override
		public void onGetIndoorRouteResult(
				IndoorRouteResult indoorRouteResult) {
		}

		@Override
		public void onGetBikingRouteResult(
				BikingRouteResult bikingRouteResult) {

		}
	}// end 监听内部类

	/**
	 * 销毁 View 释放资源
	 */
	public void onDestoryMap(){
		// The fields are set to null, so a second call and any later pause or resume do nothing.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}	
		if(null !=mSearch){
			mSearch.destroy();
			mSearch  = null;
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
}
