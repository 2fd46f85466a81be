package com.ixradex.model.expert;

public class PullInExpertRequest {
    private String phone;
    private int storeId;
    private String verificationCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
