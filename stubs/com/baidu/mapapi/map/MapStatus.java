/* Stand-in for the Baidu map SDK's MapStatus: a snapshot of target, zoom and visible bounds (Builder: only targetScreen). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final LatLngBounds bound;
    final float zoom;
    final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    public static final class Builder {
        private Point targetScreen;

        public Builder targetScreen(Point p) {
            targetScreen = p;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, Float.NaN, targetScreen, null);
        }
    }
}
