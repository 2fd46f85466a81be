package com.ixradex.model.acrlogisticstemplate;

public class AcrLogisticsTemplateViewModel {
    private Integer acrTemplateId;
    private String name;
    private boolean isDefault;
    private int acrStoreId;

    public Integer getAcrTemplateId() {
        return acrTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setAcrStoreId(int acrStoreId) {
        this.acrStoreId = acrStoreId;
    }
}
