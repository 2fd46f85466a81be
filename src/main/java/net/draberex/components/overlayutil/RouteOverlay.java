package net.draberex.components.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物: 把路线各段起点连成折线画到地图上, 并可缩放地图以显示整条路线
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	private final List<LatLng> points = new ArrayList<LatLng>();

	RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	void setRouteLine(RouteLine<?> line) {
		points.clear();
		if (line != null && line.getAllStep() != null) {
			for (RouteStep step : line.getAllStep()) {
				if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
					points.add(step.getEntrance().getLocation());
				}
			}
		}
	}

	public void addToMap() {
		if (points.size() > 1) {
			baiduMap.addOverlay(new PolylineOptions().points(points).color(Color.argb(178, 0, 78, 255)));
		}
	}

	public void zoomToSpan() {
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
