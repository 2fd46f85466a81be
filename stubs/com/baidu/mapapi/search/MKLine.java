/* Stand-in for the legacy Baidu search SDK's MKLine: a transit line ridden in a plan (the stand-in knows no lines, so none is ever made). */
package com.baidu.mapapi.search;

public class MKLine {
    private int distance, numViaStops;

    private MKLine() {
    }

    public int getDistance() {
        return distance;
    }

    public int getNumViaStops() {
        return numViaStops;
    }
}
