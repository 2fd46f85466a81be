/* Stand-in for the Baidu search SDK's TransitRoutePlanOption: start and end of a transit search. */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    public enum TransitPolicy {EBUS_TIME_FIRST}

    PlanNode from, to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        return this;
    }

    public TransitRoutePlanOption policy(TransitPolicy policy) {
        return this;
    }
}
