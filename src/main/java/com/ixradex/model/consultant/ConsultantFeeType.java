/*
 * Maps integer fee type codes to enum constants and back. Each constant registers itself in a
 * shared lookup map as it is built.
 */
package com.ixradex.model.consultant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum ConsultantFeeType {

    Unkonwned(0),
    Daily(1),
    Monthly(2),
    EachTime(5),
    Hourly(6);

    /**
     * Constants are built before the class's later static fields are set, so the map is reached
     * through the lazy getter. Because mappings has no initializer, the map is not reset
     * afterwards.
     */
    private ConsultantFeeType(final int newValue) {
        value = newValue;
        getMappings().put(newValue, this);
    }

    private static Map<Integer, ConsultantFeeType> mappings;

    @SuppressLint("UseSparseArrays")
    private static synchronized Map<Integer, ConsultantFeeType> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, ConsultantFeeType>();
        }
        return mappings;
    }

    /**
     * Returns null for a code with no constant, such as 3 or 4.
     */
    public static ConsultantFeeType forValue(final int value) {
        return getMappings().get(value);
    }

    private int value;

    public int getValue() {
        return value;
    }
}
