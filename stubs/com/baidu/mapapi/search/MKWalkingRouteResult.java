/* Stand-in for the legacy Baidu search SDK's MKWalkingRouteResult: the start node and the plan found. */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
    private final MKPlanNode start;
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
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
