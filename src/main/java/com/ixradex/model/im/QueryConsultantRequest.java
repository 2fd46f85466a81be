package com.ixradex.model.im;

public class QueryConsultantRequest {
    private String categoryCode;

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
