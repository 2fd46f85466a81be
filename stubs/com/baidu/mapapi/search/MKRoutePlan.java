/* Stand-in for the legacy Baidu search SDK's MKRoutePlan: a driving/walking plan of one route. */
package com.baidu.mapapi.search;

public class MKRoutePlan {
    private final MKRoute route;

    MKRoutePlan(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute(int index) {
        if (index != 0) throw new IndexOutOfBoundsException("route " + index);
        return route;
    }

    public int getDistance() {
        return route.getDistance();
    }

    public int getTime() {
        return route.getTime();
    }
}
