/*
 * Declares designated-driving route calls: add or update, delete, enable or disable by route id,
 * match, and paged query; results arrive through typed CallBack arguments.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.drivingorder.BothBusinessRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * 代驾线路
 *
 *
 */
public interface DesignatedDrivingRouteInterface {

    /**
     * 新增线路
     */
    void addOrUpdateDesignatedDrivingRoute(DesignatedDrivingRouteViewModel routeViewModel, CallBack<Integer> callBack);

    /**
     * 删除线路
     */
    void deleteDesignatedDrivingRoute(int routeId, CallBack<Void> callBack);

    /**
     * 禁用代驾线路
     */
    void routerDisableDesignatedDrivingRoute(int routeId, CallBack<Void> callBack);

    /**
     * 启用代驾线路
     */
    void routerEnableDesignatedDrivingRoute(int routeId, CallBack<Void> callBack);

    /**
     * Matches routes against the given route and returns a page of routes, narrowed by the filter
     * passed after the callback.
     */
    void designatedDrivingRouteMatch(Page page, DesignatedDrivingRouteViewModel route,
            CallBack<Page<DesignatedDrivingRouteViewModel>> callBack, FilterSortMap filter);

    /**
     * Unlike the match call, this query takes a BothBusinessRequest and no FilterSortMap.
     */
    void queryDesignatedDrivingRoute(Page page, BothBusinessRequest request, CallBack<Page<DesignatedDrivingRouteViewModel>> callBack);
}
