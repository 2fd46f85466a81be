package com.ixradex.model.account;

public enum UpdateUserCarType {
    CarOwnerUserCarCenterUpdate(1);

    private int intValue;

    private UpdateUserCarType(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
