/*
 * Carries hasOrder, hasRoute and count through getters and setters. pendingCount is a public field
 * with no accessor, read and written directly.
 */
package com.ixradex.model.carpool;

public class GetOrderAndRouteStatusResponse {
    private boolean hasOrder;

    /**
     * 需要小红点显示的数量,区分角色,司机显示待接单,乘客显示待确定
     */
    private int count;

    /**
     * true:待接单 false:待付款
     */
    private boolean hasRoute;

    public int pendingCount;

    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public boolean isHasRoute() {
        return hasRoute;
    }

    public void setHasRoute(boolean hasRoute) {
        this.hasRoute = hasRoute;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
