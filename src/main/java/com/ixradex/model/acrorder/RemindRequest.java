package com.ixradex.model.acrorder;

public class RemindRequest {
    private String acrOrderNo;
    private String senderName;
    private String senderPhone;
    private String msgCnt;

    public void setAcrOrderNo(String acrOrderNo) {
        this.acrOrderNo = acrOrderNo;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setMsgCnt(String msgCnt) {
        this.msgCnt = msgCnt;
    }
}
