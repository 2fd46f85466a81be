package com.ixradex.model.base;

public class CheckResult {
    private boolean isSuccess;
    private String failType;
    private String checkInfoType;
    private String failReason;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getFailType() {
        return failType;
    }

    public String getCheckInfoType() {
        return checkInfoType;
    }

    public String getFailReason() {
        return failReason;
    }
}
