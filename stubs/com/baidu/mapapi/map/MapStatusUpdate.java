/* Stand-in for the Baidu map SDK's MapStatusUpdate: the parts of the status to change (unset parts keep their value). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    float zoom = Float.NaN;
    Point targetScreen;
    LatLngBounds bounds;
    int width, height;

    MapStatusUpdate() {
    }

    void applyTo(BaiduMap map) {
        if (bounds != null) {
            map.target = bounds.getCenter();
            map.zoom = map.zoomToFit(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude, width, height);
        }
        if (target != null) map.target = target;
        if (!Float.isNaN(zoom)) map.zoom = BaiduMap.clampZoom(zoom);
        if (targetScreen != null) map.targetScreen = targetScreen;
    }
}
