package com.ixradex.model.carpool;

public class CarpoolInsuranceObjModel {
    private String key;
    private String value;
    private String extraDesc;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtraDesc() {
        return extraDesc;
    }
}
