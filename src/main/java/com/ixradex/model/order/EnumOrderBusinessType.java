package com.ixradex.model.order;

public enum EnumOrderBusinessType {
    OrderCancel(1),
    OrderReject(2);

    private int intValue;

    private EnumOrderBusinessType(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
