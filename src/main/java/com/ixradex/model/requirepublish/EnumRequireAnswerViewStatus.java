/*
 * Maps the integer codes 0 to 3 to answer view statuses and back. Each constant's constructor
 * registers itself in a shared static map, and forValue looks codes up in that map, returning null
 * for any code with no constant.
 */
package com.ixradex.model.requirepublish;

import java.util.HashMap;
import java.util.Map;

public enum EnumRequireAnswerViewStatus {
    /**
     * 所有
     */
    All(0),
    /**
     * 未查看
     */
    NotView(1),
    /**
     * 已查看
     */
    Readed(2),
    /**
     * 已回答
     */
    Answered(3);
    private static Map<Integer, EnumRequireAnswerViewStatus> mappings;
    private int intValue;

    EnumRequireAnswerViewStatus(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    /**
     * The map has to be created lazily here. Enum constants are built before other static fields
     * are initialised, so a map assigned in its declaration would still be null when the first
     * constructor calls put.
     */
    private synchronized static Map<Integer, EnumRequireAnswerViewStatus> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, EnumRequireAnswerViewStatus>();
        }
        return mappings;
    }

    public static EnumRequireAnswerViewStatus forValue(int value) {
        return getMappings().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
