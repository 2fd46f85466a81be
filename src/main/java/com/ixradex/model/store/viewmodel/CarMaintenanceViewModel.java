/*
 * Plain data holder that pairs a description string with a list of ProductViewModel services. The
 * getters and setters pass values straight through, with no copying and no null checks.
 */
package com.ixradex.model.store.viewmodel;

import com.ixradex.model.product.ProductViewModel;

import java.util.List;

public class CarMaintenanceViewModel {
    private String desc;
    private List<ProductViewModel> services;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public List<ProductViewModel> getServices() {
        return services;
    }

    public void setServices(List<ProductViewModel> value) {
        this.services = value;
    }
}
