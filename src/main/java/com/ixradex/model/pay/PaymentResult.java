package com.ixradex.model.pay;

/**
 * The outcome of a third-party payment, reported to the server. orderType carries the TradeType
 * code.
 */
public class PaymentResult {
    private String tradeNo;
    private boolean success;
    private int orderType;
    private String paymentType;
    private String thirdPartyTransId;
    private int storeID;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setOrderType(TradeType orderType) {
        this.orderType = orderType == null ? 0 : orderType.getValue();
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setThirdPartyTransId(String thirdPartyTransId) {
        this.thirdPartyTransId = thirdPartyTransId;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }
}
