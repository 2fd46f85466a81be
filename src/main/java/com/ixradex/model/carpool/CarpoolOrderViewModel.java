/*
 * A carpool order model built on BaseOrderViewModel, holding the consumer and service provider
 * routes plus payment, status and insurance fields. Methods that take a userId decide the caller's
 * role by comparing it with the routes' user ids. They use that role to pick routes and complaints
 * and to word the status text shown to that user.
 */
package com.ixradex.model.carpool;

import com.ixradex.model.base.BaseOrderViewModel;

public class CarpoolOrderViewModel extends BaseOrderViewModel {
    private String carpoolOrderId;
    private CarpoolRouteViewModel consumerRoute;
    private CarpoolRouteViewModel serviceProviderRoute;
    private String paymentMethod;
    private String status;
    private boolean isStartIn;
    private int inputPassengerCount;
    public double amount;
    public String paydate;
    private boolean agreeInsurance;
    private String relMyRouteNo;
    private Integer relMyRouteId;

    public String getRelMyRouteNo() {
        return relMyRouteNo;
    }

    public void setRelMyRouteNo(String relMyRouteNo) {
        this.relMyRouteNo = relMyRouteNo;
    }

    public Integer getRelMyRouteId() {
        return relMyRouteId;
    }

    public void setRelMyRouteId(Integer relMyRouteId) {
        this.relMyRouteId = relMyRouteId;
    }

    public boolean isAgreeInsurance() {
        return agreeInsurance;
    }

    public void setAgreeInsurance(boolean agreeInsurance) {
        this.agreeInsurance = agreeInsurance;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isStartIn() {
        return isStartIn;
    }

    public void setStartIn(boolean isStartIn) {
        this.isStartIn = isStartIn;
    }

    public String getCarpoolOrderId() {
        return this.carpoolOrderId;
    }

    public void setCarpoolOrderId(String value) {
        this.carpoolOrderId = value;
    }

    public CarpoolRouteViewModel getConsumerRoute() {
        return consumerRoute;
    }

    public void setConsumerRoute(CarpoolRouteViewModel value) {
        this.consumerRoute = value;
    }

    /**
     * Returns the consumer route when userId matches it, otherwise the provider route, even for a
     * user in neither route. consumerRoute must be non-null.
     */
    public CarpoolRouteViewModel getSelfRoute(int userId) {
        return getConsumerRoute().getUserId() == userId ? getConsumerRoute() : getServiceProviderRoute();
    }

    /**
     * Requires serviceProviderRoute to be set, because the role check uses only that route's user
     * id.
     */
    public boolean isServiceProvider(int userId) {
        return getServiceProviderRoute().getUserId() == userId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }

    public CarpoolRouteViewModel getServiceProviderRoute() {
        return serviceProviderRoute;
    }

    public void setServiceProviderRoute(CarpoolRouteViewModel value) {
        this.serviceProviderRoute = value;
    }

    /**
     * Mirrors getSelfRoute. If the routes are unset, the exception is caught, its stack trace is
     * printed, and null is returned instead of the exception propagating.
     */
    public CarpoolRouteViewModel getOtherPartyRoute(int userId) {
        CarpoolRouteViewModel result;
        try {
            result = getConsumerRoute().getUserId() == userId ? getServiceProviderRoute() : getConsumerRoute();
        } catch (Exception ex) {
            result = null;
            ex.printStackTrace();
        }
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public int getInputPassengerCount() {
        return inputPassengerCount;
    }

    public void setInputPassengerCount(int inputPassengerCount) {
        this.inputPassengerCount = inputPassengerCount;
    }

    /**
     * Checks the complaint sent by the caller's own side: the provider's sent complaint for a
     * provider, otherwise the consumer's sent complaint, both read from the base model.
     */
    public boolean isComplain(int userId) {
        if (isServiceProvider(userId)) {
            this.getConsumerReceivedReview();
            return this.getServiceProviderSendComplaint() != null;
        } else {
            this.getServiceProviderReceivedReview();
            return getConsumerSendComplaint() != null;
        }
    }

    /**
     * Maps the raw status to text worded for the caller. For refusal and cancellation, the wording
     * depends on which side made the request. For example, on "对方拒绝", a provider whose side made
     * the request sees "对方拒绝行程", while a consumer in the same order sees "我拒绝了行程". status must be
     * non-null, and an unknown status gives an empty string.
     */
    public String displayStatusText(int userId) {
        String result = "";

        String status = this.getStatus();
        boolean isCarpoolServiceProvider = this.isServiceProvider(userId);
        if (status.equals("已完成")) {
            result = "已完成行程";
        } else if (status.equals("对方拒绝")) {
            if (isCarpoolServiceProvider)
                result = this.getIsServiceProviderRequest() ? "对方拒绝行程" : "我拒绝了行程";
            else {
                result = this.getIsServiceProviderRequest() ? "我拒绝了行程" : "对方拒绝行程";
            }
        } else if (status.equals("申请者自己取消")) {
            if (isCarpoolServiceProvider)
                result = this.getIsServiceProviderRequest() ? "我取消了行程" : "对方取消行程";
            else {
                result = this.getIsServiceProviderRequest() ? "对方取消行程" : "我取消了行程";
            }
        } else if (status.equals("乘客终止")) {
            result = isCarpoolServiceProvider ? "对方终止行程" : "我已终止行程";
        } else if (status.equals("车主终止")) {
            result = !isCarpoolServiceProvider ? "对方终止行程" : "我已终止行程";
        } else if (status.equals("订单失效")) {
            result = "订单失效";
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Null-safe because the string constants are the receivers. Returns true only for the two
     * termination statuses.
     */
    public boolean isTermination() {
        if ("乘客终止".equals(status) || "车主终止".equals(status)) {
            return true;
        }
        return false;
    }

}
