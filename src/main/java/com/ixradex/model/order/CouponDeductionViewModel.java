package com.ixradex.model.order;

import java.sql.Timestamp;

public class CouponDeductionViewModel {
    private Integer orderId;
    private double couponFaceValue;
    private Integer deductionCount;
    private String couponType;
    private String name;
    private String receiveStoreName;
    private Timestamp deductionDate;
    private double deductionPrice;

    public Integer getOrderId() {
        return orderId;
    }

    public double getCouponFaceValue() {
        return couponFaceValue;
    }

    public Integer getDeductionCount() {
        return deductionCount;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getName() {
        return name;
    }

    public String getReceiveStoreName() {
        return receiveStoreName;
    }

    public Timestamp getDeductionDate() {
        return deductionDate;
    }

    public double getDeductionPrice() {
        return deductionPrice;
    }
}
