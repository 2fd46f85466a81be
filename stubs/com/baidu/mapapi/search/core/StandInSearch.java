/* Stand-in support for the Baidu search stand-ins (not an SDK class): the one place they know (the configured one) and straight-line route maths. */
package com.baidu.mapapi.search.core;

import com.baidu.location.BDLocation;
import com.baidu.location.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public final class StandInSearch {
    public static final double DRIVING_MPS = 40 / 3.6, WALKING_MPS = 5 / 3.6;
    private static final double NEAR_METRES = 500;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private StandInSearch() {
    }

    /** The configured place if it lies in {@code city} (empty = anywhere) and its address text contains {@code keyword}. */
    public static BDLocation find(String city, String keyword) {
        BDLocation p = StandIn.place();
        if (p == null || keyword == null || keyword.trim().isEmpty()) return null;
        if (city != null && !city.isEmpty() && (p.getCity().isEmpty() || !(p.getCity().contains(city) || city.contains(p.getCity())))) return null;
        String text = p.getProvince() + p.getCity() + p.getDistrict() + p.getAddress().street + p.getAddrStr();
        return text.contains(keyword.trim()) ? p : null;
    }

    /** The configured place if it lies within 500 m of {@code at}. */
    public static BDLocation near(LatLng at) {
        BDLocation p = StandIn.place();
        return p != null && at != null && DistanceUtil.getDistance(at, latLng(p)) <= NEAR_METRES ? p : null;
    }

    public static LatLng latLng(BDLocation p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public static PoiInfo poi(BDLocation p) {
        PoiInfo i = new PoiInfo();
        i.name = p.getAddrStr().isEmpty() ? p.getDistrict() + p.getAddress().street : p.getAddrStr();
        i.address = p.getDistrict() + p.getAddress().street;
        i.city = p.getCity();
        i.location = latLng(p);
        return i;
    }

    /** A mutable list holding x (the app edits result lists). */
    public static <T> ArrayList<T> one(T x) {
        ArrayList<T> l = new ArrayList<>();
        l.add(x);
        return l;
    }

    /** Whole metres of the straight line a -> b. */
    public static int distance(LatLng a, LatLng b) {
        return (int) Math.round(DistanceUtil.getDistance(a, b));
    }

    /** Seconds to cover {@code metres} at {@code metresPerSecond}. */
    public static int duration(int metres, double metresPerSecond) {
        return (int) Math.round(metres / metresPerSecond);
    }

    /** e.g. "向东北方向直行1234米到达终点", from the bearing of a -> b. */
    public static String instructions(LatLng a, LatLng b, int metres) {
        double y = Math.sin(Math.toRadians(b.longitude - a.longitude)) * Math.cos(Math.toRadians(b.latitude));
        double x = Math.cos(Math.toRadians(a.latitude)) * Math.sin(Math.toRadians(b.latitude))
                - Math.sin(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.cos(Math.toRadians(b.longitude - a.longitude));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return "向" + DIRECTIONS[(int) Math.round(bearing / 45) % 8] + "方向直行" + metres + "米到达终点";
    }
}
