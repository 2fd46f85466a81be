/* Stand-in for the legacy Baidu search SDK's MKSearch: on the main thread, one straight route start -> end (haversine metres, seconds at a plain speed; transit = walking, no lines known); error 100 if an end has no point; geocoding knows only the configured place (as GeoCoder). */
package com.baidu.mapapi.search;

import com.baidu.location.BDLocation;
import com.baidu.location.StandIn;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import static com.baidu.mapapi.search.core.StandInSearch.*;

public class MKSearch {
    private static final int ERROR_RESULT_NOT_FOUND = 100;
    private MKSearchListener listener;

    public void init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
    }

    public void setTransitPolicy(int policy) {
    }

    private static LatLng latLng(GeoPoint p) {
        return new LatLng(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6);
    }

    /** The straight route st -> en at the given speed, or null when an end has no point. */
    private static MKRoute route(MKPlanNode st, MKPlanNode en, double metresPerSecond) {
        if (st == null || en == null || st.pt == null || en.pt == null) return null;
        LatLng a = latLng(st.pt), b = latLng(en.pt);
        int m = distance(a, b);
        return new MKRoute(st.pt, en.pt, m, duration(m, metresPerSecond), new MKStep(instructions(a, b, m)));
    }

    public void drivingSearch(String startCity, final MKPlanNode st, String endCity, MKPlanNode en) {
        final MKRoute r = route(st, en, DRIVING_MPS);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (r == null) listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
                else listener.onGetDrivingRouteResult(new MKDrivingRouteResult(st, new MKRoutePlan(r)), 0);
            }
        });
    }

    public void walkingSearch(String startCity, final MKPlanNode st, String endCity, MKPlanNode en) {
        final MKRoute r = route(st, en, WALKING_MPS);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (r == null) listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
                else listener.onGetWalkingRouteResult(new MKWalkingRouteResult(st, new MKRoutePlan(r)), 0);
            }
        });
    }

    public void transitSearch(String city, final MKPlanNode st, MKPlanNode en) {
        final MKRoute r = route(st, en, WALKING_MPS);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (r == null) listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
                else listener.onGetTransitRouteResult(new MKTransitRouteResult(st, new MKTransitRoutePlan(r)), 0);
            }
        });
    }

    /** The configured place when it lies in {@code city} and its address contains {@code address}; else error 100. */
    public void geocode(String address, String city) {
        answerAddr(find(city, address), null);
    }

    /** The configured place's address within 500 m of {@code pt}; elsewhere the coordinates as the address. */
    public void reverseGeocode(GeoPoint pt) {
        answerAddr(near(latLng(pt)), pt);
    }

    private void answerAddr(final BDLocation p, final GeoPoint at) {
        final MKAddrInfo info = new MKAddrInfo();
        info.addressComponents = new MKGeocoderAddressComponent();
        if (p != null) {
            info.geoPt = new GeoPoint((int) (p.getLatitude() * 1E6), (int) (p.getLongitude() * 1E6));
            info.strAddr = p.getAddrStr();
            info.addressComponents.province = p.getProvince();
            info.addressComponents.city = p.getCity();
        } else if (at != null) {
            info.geoPt = at;
            info.strAddr = at.getLatitudeE6() / 1E6 + "," + at.getLongitudeE6() / 1E6;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetAddrResult(info.geoPt == null ? null : info, info.geoPt == null ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
    }

    public void destory() {
        listener = null;
    }
}
