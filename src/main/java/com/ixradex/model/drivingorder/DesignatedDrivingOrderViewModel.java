package com.ixradex.model.drivingorder;

import com.ixradex.model.base.BaseOrderViewModel;

/**
 * A designated-driving order between the car owner's route (consumer) and the driver's route
 * (service provider); status is an EnumDesignatedDrivingOrderStatus value.
 */
public class DesignatedDrivingOrderViewModel extends BaseOrderViewModel {
    private DesignatedDrivingRouteViewModel consumerRoute;
    private DesignatedDrivingRouteViewModel serviceProviderRoute;
    private String status;

    public DesignatedDrivingRouteViewModel getConsumerRoute() {
        return consumerRoute;
    }

    public DesignatedDrivingRouteViewModel getServiceProviderRoute() {
        return serviceProviderRoute;
    }

    public String getStatus() {
        return status;
    }
}
