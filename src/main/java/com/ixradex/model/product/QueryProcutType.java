package com.ixradex.model.product;

public enum QueryProcutType {
    All(0),
    RealGoods(1),
    ServiceAndPackage(2);

    private int intValue;
    private static java.util.HashMap<Integer, QueryProcutType> mappings;

    private synchronized static java.util.HashMap<Integer, QueryProcutType> getMappings() {
        if (mappings == null) {
            mappings = new java.util.HashMap<Integer, QueryProcutType>();
        }
        return mappings;
    }

    private QueryProcutType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static QueryProcutType forValue(int value) {
        return getMappings().get(value);
    }
}
