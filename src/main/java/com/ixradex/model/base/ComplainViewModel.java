package com.ixradex.model.base;

import java.sql.Timestamp;

public class ComplainViewModel {
    private int orderId;
    private String type;
    private int receiverComplaintUserId;
    private Timestamp createDate;
    private int complainUserId;
    private String complainContent;
    private boolean isAppealed;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReceiverComplaintUserId() {
        return receiverComplaintUserId;
    }

    public void setReceiverComplaintUserId(int receiverComplaintUserId) {
        this.receiverComplaintUserId = receiverComplaintUserId;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public int getComplainUserId() {
        return complainUserId;
    }

    public void setComplainUserId(int complainUserId) {
        this.complainUserId = complainUserId;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public boolean getIsAppealed() {
        return isAppealed;
    }
}
