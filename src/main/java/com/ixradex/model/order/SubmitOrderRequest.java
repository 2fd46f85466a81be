/*
 * Request body for submitting an order, carrying consignee details, coupon, product and repair
 * line lists, store and user ids, amounts and the payment mode, each set and read through plain
 * accessors with no checks and no derived values. Most fields are boxed types, so null stands for
 * a value that was never set, while directSettle is a primitive boolean and reads false until set.
 * The two repair amount accessors convert between the boxed fields and primitive double.
 */
package com.ixradex.model.order;

import java.util.List;

public class SubmitOrderRequest {
    /**
     * Consignee fields are plain strings stored exactly as passed; no format, length or emptiness
     * check is made on the area code, post code or phone.
     */
    private String consigneeAdd;
    private String consigneeAreaCode;
    private String consigneeContact;
    private String consigneePhone;
    private String consigneePostCode;
    private String consigneeSltAreaName;
    /**
     * The list fields keep whatever reference the setter receives and the getters hand back that
     * same list, so edits a caller makes through it are seen by this request.
     */
    private List<OrderCouponViewModel> deductionCoupons;
    private Double finalAmount;
    private List<OrderRepaireViewModel> orderRepairDetails;
    private String orderType;
    private Integer participateExpertId;
    private String paymentMode;
    private List<SubmitOrderProductOrCoupon> productsOrCoupons;
    private Integer recieveStoreId;
    private String repairUserCarCode;
    private Integer repairUserCarId;
    private Integer storeId;
    private Integer userId;
    /**
     * These two amounts are boxed fields but are exposed as primitive double; until their setters
     * run they hold null.
     */
    private Double repairGoodAmount;
    private Double repairTimeFeeAmount;

    private boolean directSettle;

    /**
     * Unboxes the stored Double, so it must be set first: reading it while still null throws
     * NullPointerException.
     */
    public double getRepairGoodAmount() {
        return repairGoodAmount;
    }

    /**
     * Takes a primitive, so it can never put the field back to null; once set, the amount stays a
     * number.
     */
    public void setRepairGoodAmount(double repairGoodAmount) {
        this.repairGoodAmount = repairGoodAmount;
    }

    /**
     * Same precondition as getRepairGoodAmount: the time fee must be set before it is read, or
     * unboxing null throws NullPointerException.
     */
    public double getRepairTimeFeeAmount() {
        return repairTimeFeeAmount;
    }

    public void setRepairTimeFeeAmount(double repairTimeFeeAmount) {
        this.repairTimeFeeAmount = repairTimeFeeAmount;
    }

    public String getConsigneeContact() {
        return consigneeContact;
    }

    public void setConsigneeContact(String consigneeContact) {
        this.consigneeContact = consigneeContact;
    }

    public String getConsigneeAreaCode() {
        return consigneeAreaCode;
    }

    public void setConsigneeAreaCode(String consigneeAreaCode) {
        this.consigneeAreaCode = consigneeAreaCode;
    }

    public String getConsigneeAdd() {
        return consigneeAdd;
    }

    public void setConsigneeAdd(String consigneeAdd) {
        this.consigneeAdd = consigneeAdd;
    }

    public String getConsigneeSltAreaName() {
        return consigneeSltAreaName;
    }

    public void setConsigneeSltAreaName(String consigneeSltAreaName) {
        this.consigneeSltAreaName = consigneeSltAreaName;
    }

    public String getConsigneePostCode() {
        return consigneePostCode;
    }

    public void setConsigneePostCode(String consigneePostCode) {
        this.consigneePostCode = consigneePostCode;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }
    /**
     * 订单使用的优惠券.
     */
    public List<OrderCouponViewModel> getDeductionCoupons() {
        return deductionCoupons;
    }

    public void setDeductionCoupons(List<OrderCouponViewModel> value) {
        this.deductionCoupons = value;
    }

    /**
     * 订单需支付的金额.
     */
    public Double getFinalAmount() {
        return finalAmount;
    }

    /**
     * Stored as given; nothing here checks it against the coupon, product or repair amounts.
     */
    public void setFinalAmount(Double value) {
        this.finalAmount = value;
    }

    /**
     * 维修订单明细.
     */
    public List<OrderRepaireViewModel> getOrderRepairDetails() {
        return orderRepairDetails;
    }

    public void setOrderRepairDetails(List<OrderRepaireViewModel> value) {
        this.orderRepairDetails = value;
    }

    /**
     * 订单类型.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String value) {
        this.orderType = value;
    }

    /**
     * 订单参与的专家ID.
     */
    public Integer getParticipateExpertId() {
        return participateExpertId;
    }

    public void setParticipateExpertId(Integer value) {
        this.participateExpertId = value;
    }

    /**
     * 支付方式.
     */
    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String value) {
        this.paymentMode = value;
    }

    /**
     * 对应订单的具体商品或者车券信息.
     */
    public List<SubmitOrderProductOrCoupon> getProductsOrCoupons() {
        return productsOrCoupons;
    }

    public void setProductsOrCoupons(List<SubmitOrderProductOrCoupon> value) {
        this.productsOrCoupons = value;
    }

    /**
     * 接收人storeId.
     */
    public Integer getRecieveStoreId() {
        return recieveStoreId;
    }

    public void setRecieveStoreId(Integer value) {
        this.recieveStoreId = value;
    }

    /**
     * 用户车型编码.
     */
    public String getRepairUserCarCode() {
        return repairUserCarCode;
    }

    public void setRepairUserCarCode(String value) {
        this.repairUserCarCode = value;
    }

    /**
     * 用户车辆ID
     */
    public Integer getRepairUserCarId() {
        return repairUserCarId;
    }

    public void setRepairUserCarId(Integer value) {
        this.repairUserCarId = value;
    }
    /**
     * 店铺ID.
     */
    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer value) {
        this.storeId = value;
    }

    /**
     * 订单创建人ID.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer value) {
        this.userId = value;
    }

    /**
     * A new request reads false here because the field is a primitive boolean.
     */
    public boolean isDirectSettle() {
        return directSettle;
    }

    public void setDirectSettle(boolean directSettle) {
        this.directSettle = directSettle;
    }
}
