package com.ixradex.model.systems;

public class CheckVerificationCodeResponse {
    private boolean isSuccess;
    private String failReson;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getFailReson() {
        return failReson;
    }
}
