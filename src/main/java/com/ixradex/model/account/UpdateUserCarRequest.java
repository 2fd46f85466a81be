package com.ixradex.model.account;

public class UpdateUserCarRequest {
    private UserCarViewModel userCar;
    private int type;

    public UserCarViewModel getUserCar() {
        return userCar;
    }

    public void setUserCar(UserCarViewModel userCar) {
        this.userCar = userCar;
    }

    public void setType(int type) {
        this.type = type;
    }
}
