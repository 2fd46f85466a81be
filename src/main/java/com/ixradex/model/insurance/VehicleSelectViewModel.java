package com.ixradex.model.insurance;

public class VehicleSelectViewModel {
    private InsuranceVehicleViewModel vehicleModel;
    private String checkCode;
    private String checkFlag;
    private String checkNo;

    public void setVehicleModel(InsuranceVehicleViewModel vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }
}
