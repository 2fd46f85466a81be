/* Stand-in for the Baidu map SDK's MapView (a renderer): a plain FrameLayout drawing no tiles; keeps BaiduMap state and the 2.x overlay list, shows info windows/popups as children, pans on drag, passes taps to markers/items. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private MapController controller;
    MKMapStatusChangeListener legacyStatusListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        overlays.clear();
        legacyStatusListener = null;
    }

    // ---- legacy 2.x API ----

    public void destroy() {
        onDestroy();
    }

    public MapController getController() {
        if (controller == null) controller = new MapController(map);
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
        legacyStatusListener = listener;
    }

    public void regMapViewListener(BMapManager manager, final MKMapViewListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoadFinish();
            }
        });
    }

    public GeoPoint getMapCenter() {
        LatLng t = map.target;
        return new GeoPoint((int) (t.latitude * 1E6), (int) (t.longitude * 1E6));
    }

    public int getLatitudeSpan() {
        return (int) (getHeight() * map.degreesPerPixel() * 1E6);
    }

    public int getLongitudeSpan() {
        return (int) (getWidth() * map.degreesPerPixel() * 1E6);
    }

    // ---- popups (InfoWindow / PopupOverlay) ----

    private static class PopupParams extends FrameLayout.LayoutParams {
        final LatLng at;
        final int yOffset;

        PopupParams(LatLng at, int yOffset) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.at = at;
            this.yOffset = yOffset;
        }
    }

    void showPopup(View popup, LatLng at, int yOffset) {
        if (popup.getParent() == this) removeView(popup);
        addView(popup, new PopupParams(at, yOffset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (!(c.getLayoutParams() instanceof PopupParams)) continue;
            PopupParams p = (PopupParams) c.getLayoutParams();
            PointF s = map.toScreen(p.at);
            int l = (int) s.x - c.getMeasuredWidth() / 2;
            int b = (int) s.y + p.yOffset;
            c.layout(l, b - c.getMeasuredHeight(), l + c.getMeasuredWidth(), b);
        }
    }

    // ---- gestures: drag pans the map, a tap hits a marker or an overlay item ----

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.fire(BaiduMap.START, BaiduMap.REASON_GESTURE);
                }
                if (dragging) {
                    map.panBy(lastX - e.getX(), lastY - e.getY());
                    map.fire(BaiduMap.CHANGE, BaiduMap.REASON_GESTURE);
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.fire(BaiduMap.FINISH, BaiduMap.REASON_GESTURE);
                } else if (!map.tap(e.getX(), e.getY())) {
                    tapLegacy(e.getX(), e.getY());
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    private void tapLegacy(float x, float y) {
        for (Overlay o : new ArrayList<>(overlays)) {
            if (!(o instanceof ItemizedOverlay)) continue;
            ItemizedOverlay io = (ItemizedOverlay) o;
            for (int i = io.size() - 1; i >= 0; i--) {
                GeoPoint p = io.getItem(i).point;
                if (map.near(new LatLng(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6), x, y) && io.onTap(i)) return;
            }
            LatLng at = map.fromScreen(x, y);
            if (io.onTap(new GeoPoint((int) (at.latitude * 1E6), (int) (at.longitude * 1E6)), this)) return;
        }
    }
}
