package com.ixradex.model.account;

public class LoginExpert {
    private Integer expertId;
    private String applyStatus;

    public Integer getExpertId() {
        return expertId;
    }

    public void setExpertId(Integer expertId) {
        this.expertId = expertId;
    }

    public String getApplyStatus() {
        return applyStatus;
    }
}
