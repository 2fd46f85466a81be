/* Stand-in for the legacy Baidu map SDK's TransitOverlay: a transit plan (not drawn); its span is that of the plan's ends. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
    private int latSpanE6, lonSpanE6;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        latSpanE6 = Math.abs(plan.getStart().getLatitudeE6() - plan.getEnd().getLatitudeE6());
        lonSpanE6 = Math.abs(plan.getStart().getLongitudeE6() - plan.getEnd().getLongitudeE6());
    }

    public int getLatSpanE6() {
        return latSpanE6;
    }

    public int getLonSpanE6() {
        return lonSpanE6;
    }
}
