/* Stand-in for the legacy Baidu search SDK's MKTransitRouteResult: the start node and the plans found. */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
    private final MKPlanNode start;
    private final MKTransitRoutePlan plan;

    MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
        this.start = start;
        this.plan = plan;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public int getNumPlan() {
        return 1;
    }

    public MKTransitRoutePlan getPlan(int index) {
        if (index != 0) throw new IndexOutOfBoundsException("plan " + index);
        return plan;
    }
}
