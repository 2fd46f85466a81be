package com.ixradex.model.moments;

import java.util.HashMap;
import java.util.Map;

public enum NoReadType {
    Praise(0),
    Viewer(1),
    MomentComment(2);

    private int intValue;
    private static Map<Integer, NoReadType> mappings;
    private static synchronized java.util.Map<Integer, NoReadType> getMappings()
    {
        if (mappings == null) {
            mappings = new HashMap<Integer, NoReadType>();
        }
        return mappings;
    }
    private NoReadType(int value){
        intValue = value;
        NoReadType.getMappings().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    public static NoReadType forValue(int value)
    {
        return getMappings().get(value);
    }
}
