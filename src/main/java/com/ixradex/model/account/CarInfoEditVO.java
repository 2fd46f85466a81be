package com.ixradex.model.account;

public class CarInfoEditVO {
    private String id;
    private String carModelId;
    private String model;
    private String vehickeType;
    private String carNumber;

    public void setId(String id) {
        this.id = id;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVehickeType(String vehickeType) {
        this.vehickeType = vehickeType;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getId() {
        return id;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getModel() {
        return model;
    }

    public String getVehickeType() {
        return vehickeType;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
