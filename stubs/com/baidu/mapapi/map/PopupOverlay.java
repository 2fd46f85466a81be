/* Stand-in for the legacy Baidu map SDK's PopupOverlay: shows a view above a point as a child of the MapView. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
    private final MapView mapView;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
    }

    public void showPopup(View view, GeoPoint at, int yOffset) {
        hidePop();
        shown = view;
        mapView.showPopup(view, new LatLng(at.getLatitudeE6() / 1E6, at.getLongitudeE6() / 1E6), -yOffset);
    }

    public void hidePop() {
        if (shown != null) mapView.removeView(shown);
        shown = null;
    }
}
