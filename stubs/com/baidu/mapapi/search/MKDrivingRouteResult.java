/* Stand-in for the legacy Baidu search SDK's MKDrivingRouteResult: the start node and the plan found. */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
        this.start = start;
        this.plan = plan;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKRoutePlan getPlan(int index) {
        if (index != 0) throw new IndexOutOfBoundsException("plan " + index);
        return plan;
    }
}
