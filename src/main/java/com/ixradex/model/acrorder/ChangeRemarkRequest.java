package com.ixradex.model.acrorder;

public class ChangeRemarkRequest {
    private String acrOrderNo;
    private String sellerRemark;
    private String buyerRemark;

    public void setAcrOrderNo(String acrOrderNo) {
        this.acrOrderNo = acrOrderNo;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }
}
