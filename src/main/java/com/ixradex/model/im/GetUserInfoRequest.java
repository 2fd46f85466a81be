package com.ixradex.model.im;

public class GetUserInfoRequest {
    private String imUserId;

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }
}
