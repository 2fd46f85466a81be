package com.ixradex.model.acrorder;

import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;

import java.util.List;

public class AcrOrderViewModel {
    private String acrOrderNo;
    private Double expressAmount;
    private Double discountAmount;
    private Double finalAmount;
    private List<AcrOrderDetailViewModel> products;
    private String detailStatus;
    private String acrStoreName;
    private int allCount;
    private String contact;
    private String phone;
    private long createDate;
    private long deliveryDate;
    private String storeName;
    private List<AcrOrderAfterServiceViewModel> afterServices;
    private String applyRefundDate;
    private String confirmRefundDate;
    private double amount;

    public String getAcrOrderNo() {
        return acrOrderNo;
    }

    public Double getExpressAmount() {
        return expressAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getFinalAmount() {
        return finalAmount;
    }

    public List<AcrOrderDetailViewModel> getProducts() {
        return products;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public String getAcrStoreName() {
        return acrStoreName;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<AcrOrderAfterServiceViewModel> getAfterServices() {
        return afterServices;
    }

    public String getApplyRefundDate() {
        return applyRefundDate;
    }

    public String getConfirmRefundDate() {
        return confirmRefundDate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAcrOrderNo(String acrOrderNo) {
        this.acrOrderNo = acrOrderNo;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setExpressAmount(Double expressAmount) {
        this.expressAmount = expressAmount;
    }
}
