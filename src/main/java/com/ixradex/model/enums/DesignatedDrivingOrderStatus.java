/*
 * Designated-driving order states numbered from 1 (Pending) to 5 (Canceled). Each constructor
 * registers its constant in a shared map, so forValue(3) returns Completed, while 0 or 6 returns
 * null.
 */
package com.ixradex.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum DesignatedDrivingOrderStatus {
    Pending(1),
    Confirmed(2),
    Completed(3),
    Rejected(4),
    Canceled(5);

    private int intValue;

    private static Map<Integer, DesignatedDrivingOrderStatus> mappings;

    private DesignatedDrivingOrderStatus(int value) {
        this.intValue = value;
        getMappings().put(value, this);
    }

    /**
     * The map is built lazily because enum static fields are still unset while the constructors
     * run.
     */
    private static synchronized Map<Integer, DesignatedDrivingOrderStatus> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, DesignatedDrivingOrderStatus>();
        }
        return mappings;
    }

    public int getValue() {
        return intValue;
    }

    public static DesignatedDrivingOrderStatus forValue(int value) {
        return getMappings().get(value);
    }
}
