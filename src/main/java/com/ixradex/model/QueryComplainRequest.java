package com.ixradex.model;

public class QueryComplainRequest {
    private String type;
    private int receiveUserId;

    public void setType(String type) {
        this.type = type;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
