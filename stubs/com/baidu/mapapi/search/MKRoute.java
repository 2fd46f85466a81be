/* Stand-in for the legacy Baidu search SDK's MKRoute: ends, distance (m), time (s) and steps of a route. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
    private final GeoPoint start, end;
    private final int distance, time;
    private final MKStep[] steps;

    MKRoute(GeoPoint start, GeoPoint end, int distance, int time, MKStep... steps) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.time = time;
        this.steps = steps;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getNumSteps() {
        return steps.length;
    }

    public MKStep getStep(int index) {
        return steps[index];
    }
}
