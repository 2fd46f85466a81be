/*
 * Maps the integer list codes 0 to 4 to named constants and back. Each constructor registers its
 * constant in a shared map, so forValue returns the matching constant, or null for any number that
 * was never registered.
 */
package com.ixradex.model.coupon;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum ListOn {
	None(0),
	Center(1), 
	Store(2), 
	Insurance(3),
	CarWash(4);

	private int intValue;
	private static Map<Integer, ListOn> mappings;

    // Lazily created because enum constants register themselves before static initializers run
    @SuppressLint("UseSparseArrays")
    private static synchronized Map<Integer, ListOn> getMappings() {
        if ( mappings == null) {
            mappings = new HashMap<Integer, ListOn>();
        }
        return mappings;

    }

    private ListOn(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static ListOn forValue(int value) {
        return getMappings().get(value);
    }
}
