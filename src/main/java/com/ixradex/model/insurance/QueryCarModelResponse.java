package com.ixradex.model.insurance;

import java.util.List;

public class QueryCarModelResponse {
    private String checkCode;
    private String checkFlag;
    private String checkNo;
    private List<InsuranceVehicleViewModel> vehicleModelList;

    public String getCheckCode() {
        return checkCode;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public List<InsuranceVehicleViewModel> getVehicleModelList() {
        return vehicleModelList;
    }
}
