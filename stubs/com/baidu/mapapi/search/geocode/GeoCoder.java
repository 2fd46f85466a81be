/* Stand-in for the Baidu search SDK's GeoCoder: on the main thread, geocode finds the configured place by city/address text (else RESULT_NOT_FOUND); reverse geocode gives its address within 500 m, else the point's coordinates. */
package com.baidu.mapapi.search.geocode;

import com.baidu.location.BDLocation;
import com.baidu.location.StandIn;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInSearch;

import java.util.ArrayList;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption o) {
        BDLocation p = StandInSearch.find(o.city, o.address);
        final GeoCodeResult r = p == null ? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new GeoCodeResult(ERRORNO.NO_ERROR, StandInSearch.latLng(p));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(r);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        BDLocation p = StandInSearch.near(o.location);
        ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
        String address;
        ArrayList<PoiInfo> pois = new ArrayList<>();
        if (p != null) {
            c.province = p.getProvince();
            c.city = p.getCity();
            c.street = p.getAddress().street;
            address = p.getAddrStr();
            pois.add(StandInSearch.poi(p));
        } else {
            address = o.location == null ? "" : String.format(Locale.US, "%.6f,%.6f", o.location.latitude, o.location.longitude);
        }
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult(o.location, address, c, pois);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
