/* Stand-in for the legacy Baidu map SDK's ItemizedOverlay: a list of OverlayItems; MapView taps call onTap. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay {
    private final ArrayList<OverlayItem> items = new ArrayList<>();
    private final MapView mapView;

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public ArrayList<OverlayItem> getAllItem() {
        return items;
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public int size() {
        return items.size();
    }

    public boolean updateItem(OverlayItem item) {
        mapView.invalidate();
        return items.contains(item);
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
