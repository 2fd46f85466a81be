/* Stand-in for the Baidu map SDK's MyLocationConfiguration: display settings of the my-location dot (not drawn here). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {NORMAL}

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor marker, int accuracyFillColor, int accuracyStrokeColor) {
    }
}
