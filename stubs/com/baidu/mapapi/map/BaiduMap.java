/* Stand-in for the Baidu map SDK's BaiduMap: keeps status (target, zoom, target screen point), overlays and listeners; updates fire change callbacks on the main thread; screen <-> LatLng is linear (360/(256*2^zoom) deg/px). */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.location.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;
    static final int START = 0, CHANGE = 1, FINISH = 2;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private InfoWindow infoWindow;
    LatLng target = new LatLng(0, 0);
    float zoom = 12;
    Point targetScreen;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, targetScreen,
                new LatLngBounds(fromScreen(view.getWidth(), 0), fromScreen(0, view.getHeight())));
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        update.applyTo(this);
        view.refresh();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                fire(START, REASON_DEVELOPER_ANIMATION);
                fire(CHANGE, REASON_DEVELOPER_ANIMATION);
                fire(FINISH, REASON_DEVELOPER_ANIMATION);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        overlays.add(o);
        view.invalidate();
        return o;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showPopup(window.view, window.position, window.yOffset);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    // Layers and the my-location dot are not drawn by this stand-in.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void showMapPoi(boolean show) {
    }

    // ---- internals shared with MapView, MapController and MapStatusUpdate ----

    void destroy() {
        clear();
        statusListener = null;
        markerListener = null;
    }

    void fire(int phase, int reason) {
        MapStatus s = getMapStatus();
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            if (phase == START) {
                l.onMapStatusChangeStart(s);
                l.onMapStatusChangeStart(s, reason);
            } else if (phase == CHANGE) {
                l.onMapStatusChange(s);
            } else {
                l.onMapStatusChangeFinish(s);
            }
        }
        if (phase == FINISH && view.legacyStatusListener != null) view.legacyStatusListener.onMapStatusChange(new MKMapStatus());
    }

    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    static float clampZoom(double z) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** Zoom at which a span of the given degrees fits the view (or the given size); the current zoom if unknown. */
    float zoomToFit(double latSpan, double lngSpan, int width, int height) {
        int w = width > 0 ? width : view.getWidth(), h = height > 0 ? height : view.getHeight();
        double dpp = Math.max(latSpan / Math.max(h, 1), lngSpan / Math.max(w, 1));
        if (w <= 0 || h <= 0 || dpp <= 0) return zoom;
        return clampZoom(Math.log(360.0 / (256 * dpp)) / Math.log(2));
    }

    private PointF anchor() {
        return targetScreen != null ? new PointF(targetScreen.x, targetScreen.y) : new PointF(view.getWidth() / 2f, view.getHeight() / 2f);
    }

    PointF toScreen(LatLng p) {
        PointF a = anchor();
        double d = degreesPerPixel();
        return new PointF((float) (a.x + (p.longitude - target.longitude) / d), (float) (a.y - (p.latitude - target.latitude) / d));
    }

    LatLng fromScreen(float x, float y) {
        PointF a = anchor();
        double d = degreesPerPixel();
        return new LatLng(target.latitude - (y - a.y) * d, target.longitude + (x - a.x) * d);
    }

    void panBy(float dx, float dy) {
        PointF a = anchor();
        target = fromScreen(a.x + dx, a.y + dy);
        view.refresh();
    }

    boolean near(LatLng p, float x, float y) {
        PointF s = toScreen(p);
        return Math.hypot(s.x - x, s.y - y) <= 24 * view.getResources().getDisplayMetrics().density;
    }

    boolean tap(float x, float y) {
        OnMarkerClickListener l = markerListener;
        if (l == null) return false;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && near(((Marker) o).getPosition(), x, y)) {
                l.onMarkerClick((Marker) o);
                return true;
            }
        }
        return false;
    }
}
