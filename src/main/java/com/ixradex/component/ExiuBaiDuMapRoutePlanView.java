package com.ixradex.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.component.baidumap.EXGeoPoint;

/**
 * The driving-route map of net.draberex.components.mapview, set up from two EXGeoPoints.
 */
public class ExiuBaiDuMapRoutePlanView extends net.draberex.components.mapview.ExiuBaiDuMapRoutePlanView {

	public ExiuBaiDuMapRoutePlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExiuBaiDuMapRoutePlanView(Context context) {
		super(context);
	}

	/**
	 * Shows the route from start to end. The map manager, the two extra arguments and the flag are
	 * not needed by this map.
	 */
	public void initView(BMapManager mapManager, Activity activity, Object extra, EXGeoPoint start, EXGeoPoint end,
			boolean flag, Object extra2) {
		initView(activity);
		initData(toLatLng(start), toLatLng(end));
	}

	private static LatLng toLatLng(EXGeoPoint point) {
		return point == null ? null : new LatLng(point.getLatE6() / 1e6, point.getLngE6() / 1e6);
	}
}
