/*
 * Friend-request states with int codes 1 to 5. forValue reverse-maps a code through a static map
 * that each constructor fills, so code 0 or any other unlisted code yields null.
 */
package com.ixradex.model.base;

import java.util.HashMap;
import java.util.Map;

public enum RequestFriendStatus {
    Friend(1),
    Request(2),
    Requested(3),
    Refused(4),

    Deleted(5);

    private int intValue;
    private static Map<Integer, RequestFriendStatus> mappings;

    /**
     * The map is built lazily because constants are constructed before static initializers run.
     */
    private static synchronized Map<Integer, RequestFriendStatus> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, RequestFriendStatus>();
        }
        return mappings;
    }

    private RequestFriendStatus(int value) {
        intValue = value;
        RequestFriendStatus.getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static RequestFriendStatus forValue(int value) {
        return getMappings().get(value);
    }
}
