/* Stand-in for the legacy Baidu map SDK's LocationData: data of the my-location dot. */
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
