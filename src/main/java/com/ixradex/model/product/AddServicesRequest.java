package com.ixradex.model.product;

import java.util.List;

public class AddServicesRequest {
    private int storeId;
    private List<ProductViewModel> services;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setServices(List<ProductViewModel> services) {
        this.services = services;
    }
}
