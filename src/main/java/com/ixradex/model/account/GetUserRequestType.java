package com.ixradex.model.account;

public enum GetUserRequestType {
    Basic(0),
    All(1);

    private int intValue;
    private static java.util.HashMap<Integer, GetUserRequestType> mappings;

    private synchronized static java.util.HashMap<Integer, GetUserRequestType> getMappings() {
        if (mappings == null) {
            mappings = new java.util.HashMap<Integer, GetUserRequestType>();
        }
        return mappings;
    }

    private GetUserRequestType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static GetUserRequestType forValue(int value) {
        return getMappings().get(value);
    }
}
