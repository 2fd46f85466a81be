/*
 * Five professional levels, each tied to an int from 0 to 4; each constructor registers its
 * constant in a static map, which forValue reads back.
 */
package com.ixradex.model.im;

import java.util.HashMap;
import java.util.Map;

/**
 * （0基本功 | 1入门 | 2 中等 | 3 高 | 4 专家）
 */
public enum ProfessionalLevel {
    Rudiments(0),
    Initial(1),
    Mmedium(2),
    High(3),
    Expert(4);

    private int intValue;
    private static Map<Integer, ProfessionalLevel> mappings;

    private synchronized static Map<Integer, ProfessionalLevel> getMappings() {
        // Lazy creation is needed because enum constants are built before static initializers run,
        // so a map initialized at its declaration would still be null inside the constructor.
        if (mappings == null) {
            mappings = new HashMap<Integer, ProfessionalLevel>();
        }
        return mappings;
    }

    private ProfessionalLevel(int value) {
        intValue = value;
        ProfessionalLevel.getMappings().put(value, this);
    }

    public static ProfessionalLevel forValue(int value) {
        // Returns null for any value outside 0 to 4, for example forValue(5).
        return getMappings().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
