/*
 * Declares designated-driving order calls: fetch one, page through a query, request a new order,
 * and accept, cancel or reject by id.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.drivingorder.QueryDesignatedDrivingOrderRequest;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface DesignatedDrivingOrderInterface {

    void getDesignatedDrivingOrder(int orderId, CallBack<DesignatedDrivingOrderViewModel> callBack);

    void queryOrdersDesignatedDriving(Page page,
                                      QueryDesignatedDrivingOrderRequest request,
                                      CallBack<Page<DesignatedDrivingOrderViewModel>> callBack);

    /**
     * Answers with an Integer rather than the order model.
     */
    void requestDesignatedDrivingOrder(AddDesignatedDrivingOrderRequest request, CallBack<Integer> callBack);

    /**
     * Acceptance and rejection take a CallBack with no type argument, while cancellation reports
     * through CallBack<Void>.
     */
    void acceptDesignatedDrivingOrder(int id, CallBack callback);

    void designatedDrivingOrderCancel(int orderId, CallBack<Void> callback);

    void rejectDesignatedDrivingOrder(int orderId, CallBack callback);
}
