package com.ixradex.model.acrproduct;

public class GetAcrProductRequest {
    private int acrProductId;

    public void setAcrProductId(int acrProductId) {
        this.acrProductId = acrProductId;
    }
}
