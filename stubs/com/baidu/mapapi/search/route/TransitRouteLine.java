/* Stand-in for the Baidu search SDK's TransitRouteLine: a transit route and its steps (a walking step has no vehicle). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(int distance, int duration, ArrayList<TransitStep> steps) {
        super(distance, duration, steps);
    }

    public static class TransitStep extends RouteStep {
        private final VehicleInfo vehicleInfo;

        TransitStep(int distance, RouteNode entrance, String instructions, VehicleInfo vehicleInfo) {
            super(distance, entrance, instructions);
            this.vehicleInfo = vehicleInfo;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
