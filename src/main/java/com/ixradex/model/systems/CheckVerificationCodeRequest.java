package com.ixradex.model.systems;

public class CheckVerificationCodeRequest {
    private String phone;
    private String verificationCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
