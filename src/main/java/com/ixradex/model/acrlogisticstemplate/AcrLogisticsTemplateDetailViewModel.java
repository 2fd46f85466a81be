package com.ixradex.model.acrlogisticstemplate;

public class AcrLogisticsTemplateDetailViewModel {
    private double freight;
    private double addtionalCost;
    private String areas;
    private Integer acrTemplateDetailId;
    private int acrTemplateId;

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getAddtionalCost() {
        return addtionalCost;
    }

    public void setAddtionalCost(double addtionalCost) {
        this.addtionalCost = addtionalCost;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public Integer getAcrTemplateDetailId() {
        return acrTemplateDetailId;
    }

    public void setAcrTemplateId(int acrTemplateId) {
        this.acrTemplateId = acrTemplateId;
    }
}
