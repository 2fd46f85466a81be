/* Stand-in for the Baidu map SDK's PolylineOptions: a line overlay; the stand-in draws nothing, so only the overlay is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay();
    }
}
