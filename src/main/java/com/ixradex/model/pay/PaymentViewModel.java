package com.ixradex.model.pay;

public class PaymentViewModel {
    private String enumPaymentModeType;
    private Double amount;
    private String thirdPartTradNo;
    private String tradeNo;
    private String payHtml;
    private String sdkSignInfo;
    private boolean complete;
    private String paymentPassword;
    private String payUrl;
    private String sdkPartnerId;
    private String sdkPackage;
    private String sdkNoncestr;
    private String skdTimestamp;
    private String productName;
    /**
     * The TradeType code of the order paid for.
     */
    public int orderType;

    public String getEnumPaymentModeType() {
        return enumPaymentModeType;
    }

    public void setEnumPaymentModeType(String enumPaymentModeType) {
        this.enumPaymentModeType = enumPaymentModeType;
    }

    public Double getAmount() {
        return amount;
    }

    public String getThirdPartTradNo() {
        return thirdPartTradNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayHtml() {
        return payHtml;
    }

    public String getSdkSignInfo() {
        return sdkSignInfo;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSdkPartnerId() {
        return sdkPartnerId;
    }

    public String getSdkPackage() {
        return sdkPackage;
    }

    public String getSdkNoncestr() {
        return sdkNoncestr;
    }

    public String getSkdTimestamp() {
        return skdTimestamp;
    }

    public String getProductName() {
        return productName;
    }

    public TradeType getOrderType() {
        return TradeType.forValue(orderType);
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }
}
