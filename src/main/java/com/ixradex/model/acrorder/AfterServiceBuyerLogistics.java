package com.ixradex.model.acrorder;

public class AfterServiceBuyerLogistics {
    private int acrOrderId;
    private String logisticsCompanyName;
    private String logisticsOrderNo;

    public void setAcrOrderId(int acrOrderId) {
        this.acrOrderId = acrOrderId;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setLogisticsOrderNo(String logisticsOrderNo) {
        this.logisticsOrderNo = logisticsOrderNo;
    }
}
