package com.ixradex.model.acrorder;

public class OrderFlowViewModel {
    private String createDate;
    private String remark;

    public String getCreateDate() {
        return createDate;
    }

    public String getRemark() {
        return remark;
    }
}
