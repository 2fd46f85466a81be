/*
 * Payment description for an order: amount, product category, count, description and name, the
 * related order id, and the seller and buyer user numbers, each in a private field behind plain
 * accessors, plus a public orderType. Nothing is computed or checked.
 */
package com.ixradex.model.pay;

public class BasePaymentViewModel {

    private Double amount;
    private String productCat;
    /**
     * The product count is kept as a String, so callers convert it themselves.
     */
    private String productCount;
    private String productDesc;
    private String productName;
    private String relOrderId;
    private String sellerUserNo;
    private String userNo;

    /**
     * Public field with no accessor; as an Integer it is null until assigned.
     */
    public Integer orderType;

    /**
     * Returns the boxed amount, which is null until setAmount runs.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double value) {
        this.amount = value;
    }

    public String getProductCat() {
        return productCat;
    }

    public void setProductCat(String value) {
        this.productCat = value;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String value) {
        this.productCount = value;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String value) {
        this.productDesc = value;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String value) {
        this.productName = value;
    }

    public String getRelOrderId() {
        return relOrderId;
    }

    public void setRelOrderId(String value) {
        this.relOrderId = value;
    }

    public String getSellerUserNo() {
        return sellerUserNo;
    }

    public void setSellerUserNo(String value) {
        this.sellerUserNo = value;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String value) {
        this.userNo = value;
    }

}
