/*
 * Friend-search modes with int codes 0 to 4. forValue maps a code back through a static map that
 * each constructor fills, and it returns null for an unknown code.
 */
package com.ixradex.model.base;

import java.util.HashMap;
import java.util.Map;

public enum FindFriendsType {
    EveryOne(0),
    FateOne(1),
    Interests(2),
    CarOne(3),
    NearFateOne(4);

    private int intValue;
    private static Map<Integer, FindFriendsType> mappings;

    /**
     * The map is created lazily because enum constructors run before static field initializers.
     */
    private static synchronized Map<Integer, FindFriendsType> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, FindFriendsType>();
        }
        return mappings;
    }

    private FindFriendsType(int value) {
        intValue = value;
        FindFriendsType.getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static FindFriendsType forValue(int value) {
        return getMappings().get(value);
    }
}
