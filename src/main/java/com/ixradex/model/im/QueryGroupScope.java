/*
 * Lists four group-query scopes, each tied to an int code from 0 to 3, and maps a code back to its
 * constant through a shared static table.
 */
package com.ixradex.model.im;

import java.util.HashMap;
import java.util.Map;

public enum  QueryGroupScope {    
    All(0),
    CreateOnly(1),
    MemberOnly(2),
    CreateAndMember(3);    
    

    private int intValue;
    private static Map<Integer, QueryGroupScope> mappings;

    /**
     * The map is created lazily because enum constructors run before other static initializers,
     * and the field has no initializer, so the map filled during construction is kept.
     */
    private synchronized static Map<Integer, QueryGroupScope> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, QueryGroupScope>();
        }
        return mappings;
    }

    private QueryGroupScope(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Returns null for any code with no constant, such as 4.
     */
    public static QueryGroupScope forValue(int value) {
        return getMappings().get(value);
    }
}
