/* Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route and its steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    WalkingRouteLine(int distance, int duration, ArrayList<WalkingStep> steps) {
        super(distance, duration, steps);
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(int distance, RouteNode entrance, String instructions) {
            super(distance, entrance, instructions);
        }
    }
}
