/* Stand-in support for the Baidu SDK stand-ins (not an SDK class): the configured place and main-thread delivery. */
package com.baidu.location;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private StandIn() {
    }

    /** The place from system property {@code stub.location} = "lat,lng,province,city,district,street,address", or null (no fix). */
    public static BDLocation place() {
        String s = System.getProperty("stub.location");
        if (s == null) return null;
        String[] p = s.split(",", 7);
        if (p.length < 2) return null;
        BDLocation l = new BDLocation();
        try {
            l.latitude = Double.parseDouble(p[0].trim());
            l.longitude = Double.parseDouble(p[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        l.locType = BDLocation.TypeGpsLocation;
        l.province = part(p, 2);
        l.city = part(p, 3);
        l.address = new Address();
        l.address.district = part(p, 4);
        l.address.street = part(p, 5);
        l.addrStr = part(p, 6);
        return l;
    }

    private static String part(String[] p, int i) {
        return i < p.length ? p[i].trim() : "";
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
