/* Stand-in for the Baidu search SDK's RoutePlanSearch: on the main thread, one straight route start -> end (haversine metres, seconds at a plain speed; transit = walking, no lines known). */
package com.baidu.mapapi.search.route;

import com.baidu.location.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;

import static com.baidu.mapapi.search.core.StandInSearch.*;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    private static boolean valid(PlanNode a, PlanNode b) {
        return a != null && b != null && a.location != null && b.location != null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        DrivingRouteResult r = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        if (valid(o.from, o.to)) {
            LatLng a = o.from.location, b = o.to.location;
            int m = distance(a, b);
            ArrayList<DrivingRouteLine.DrivingStep> steps = one(new DrivingRouteLine.DrivingStep(m, new RouteNode(a), instructions(a, b, m)));
            r = new DrivingRouteResult(ERRORNO.NO_ERROR, one(new DrivingRouteLine(m, duration(m, DRIVING_MPS), steps)));
        }
        final DrivingRouteResult result = r;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        WalkingRouteResult r = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        if (valid(o.from, o.to)) {
            LatLng a = o.from.location, b = o.to.location;
            int m = distance(a, b);
            ArrayList<WalkingRouteLine.WalkingStep> steps = one(new WalkingRouteLine.WalkingStep(m, new RouteNode(a), instructions(a, b, m)));
            r = new WalkingRouteResult(ERRORNO.NO_ERROR, one(new WalkingRouteLine(m, duration(m, WALKING_MPS), steps)));
        }
        final WalkingRouteResult result = r;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption o) {
        TransitRouteResult r = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        if (valid(o.from, o.to)) {
            LatLng a = o.from.location, b = o.to.location;
            int m = distance(a, b);
            ArrayList<TransitRouteLine.TransitStep> steps = one(new TransitRouteLine.TransitStep(m, new RouteNode(a), instructions(a, b, m), null));
            r = new TransitRouteResult(ERRORNO.NO_ERROR, one(new TransitRouteLine(m, duration(m, WALKING_MPS), steps)));
        }
        final TransitRouteResult result = r;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
