/*
 * Three public counters, each zero until assigned, with no accessors or checks.
 */
package com.ixradex.model.carpool;

public class PendingStatusViewModel {
    /**
     * 待预约数量
     */
    public int appointment;

    /**
     * 已预约数量
     */
    public int appointmented;

    /**
     * 待接单数量
     * 服务商用
     */
    public int makeAppointment;
}
