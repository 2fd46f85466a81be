/* Stand-in for the Baidu search SDK's RouteLine: a route's distance (m), duration (s) and steps. */
package com.baidu.mapapi.search.core;

import java.util.ArrayList;

public class RouteLine<T extends RouteStep> {
    private final int distance;
    private final int duration;
    private final ArrayList<T> steps;

    protected RouteLine(int distance, int duration, ArrayList<T> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList<T> getAllStep() {
        return steps;
    }
}
