package com.ixradex.model.account;

public class CheckQualificationRequest {
    private int userId;
    private String enumQualificationType;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setEnumQualificationType(String enumQualificationType) {
        this.enumQualificationType = enumQualificationType;
    }
}
