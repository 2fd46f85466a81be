/* Stand-in for the legacy Baidu map SDK's RouteOverlay: a route line (not drawn); its span is that of the route's ends. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private int latSpanE6, lonSpanE6;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        latSpanE6 = Math.abs(route.getStart().getLatitudeE6() - route.getEnd().getLatitudeE6());
        lonSpanE6 = Math.abs(route.getStart().getLongitudeE6() - route.getEnd().getLongitudeE6());
    }

    public int getLatSpanE6() {
        return latSpanE6;
    }

    public int getLonSpanE6() {
        return lonSpanE6;
    }
}
