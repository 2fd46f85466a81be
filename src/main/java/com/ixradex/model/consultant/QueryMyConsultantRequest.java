package com.ixradex.model.consultant;

public class QueryMyConsultantRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
