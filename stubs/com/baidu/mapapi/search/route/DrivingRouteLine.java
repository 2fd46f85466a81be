/* Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route and its steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(int distance, int duration, ArrayList<DrivingStep> steps) {
        super(distance, duration, steps);
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(int distance, RouteNode entrance, String instructions) {
            super(distance, entrance, instructions);
        }
    }
}
