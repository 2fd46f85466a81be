package com.ixradex.model.consultant;

public class SubmitConsultantOrderRequest {
    private int consultantId;
    private int feeType;
    private int count;

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
