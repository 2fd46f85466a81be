/* Stand-in for the legacy Baidu map SDK's MapController: moves/zooms the map state kept by the MapView stand-in. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final BaiduMap map;

    MapController(BaiduMap map) {
        this.map = map;
    }

    public void animateTo(GeoPoint p) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6)));
    }

    public void setZoom(float zoom) {
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        setZoom(map.zoomToFit(latSpanE6 / 1E6, lonSpanE6 / 1E6, 0, 0));
    }

    // Gestures of the stand-in: drag pans, taps hit items; nothing else to switch.
    public void enableClick(boolean enable) {
    }

    public void setScrollGesturesEnabled(boolean enable) {
    }

    public void setRotationGesturesEnabled(boolean enable) {
    }

    public void setOverlookingGesturesEnabled(boolean enable) {
    }
}
