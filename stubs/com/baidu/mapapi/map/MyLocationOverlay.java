/* Stand-in for the legacy Baidu map SDK's MyLocationOverlay: the my-location dot (not drawn by the stand-in). */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }

    public void setMarker(Drawable marker) {
    }
}
