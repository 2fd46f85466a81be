/*
 * Payment type enum whose only constant, Alipay, carries the integer 1. forValue maps an integer
 * back to its constant and returns null for any other integer, such as 2.
 */
package com.ixradex.model.enums;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum AcrPaymentType {

    /** 支付宝 **/
    Alipay(1);

    private static Map<Integer, AcrPaymentType> mappings;
    private int intValue;

    /**
     * Enum constants are built before the enum's static fields are initialised, so the
     * constructors create this map lazily instead.
     */
    private static synchronized Map<Integer, AcrPaymentType> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, AcrPaymentType>();
        }
        return mappings;
    }

    private AcrPaymentType(int value) {
        this.intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    @SuppressLint("UseSparseArrays")
    public static AcrPaymentType forValue(int value) {
        return getMappings().get(value);
    }
}
