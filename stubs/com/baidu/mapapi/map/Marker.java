/* Stand-in for the Baidu map SDK's Marker: keeps its position, icon and z-index. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final int zIndex;
    private BitmapDescriptor icon;

    Marker(MarkerOptions o) {
        position = o.position;
        zIndex = o.zIndex;
        icon = o.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
