package com.ixradex.model.coupon;

public class CouponParaViewModel {
    private String scopeType;
    private Integer consumMaxCount;
    private Integer periodOfValidity;
    private int payto_Alli_Id;

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public Integer getConsumMaxCount() {
        return consumMaxCount;
    }

    public void setConsumMaxCount(Integer consumMaxCount) {
        this.consumMaxCount = consumMaxCount;
    }

    public Integer getPeriodOfValidity() {
        return periodOfValidity;
    }

    public void setPeriodOfValidity(Integer periodOfValidity) {
        this.periodOfValidity = periodOfValidity;
    }

    public void setPayto_Alli_Id(int payto_Alli_Id) {
        this.payto_Alli_Id = payto_Alli_Id;
    }
}
