/*
 * Trade type codes with a reverse lookup: each constant's constructor records its integer code in
 * a shared static map, and forValue reads that map back.
 */
package com.ixradex.model.pay;

import java.util.HashMap;
import java.util.Map;

public enum TradeType {

    /**
     * 1 AcrOrder枚举类型
     */
    AcrOrder(1),

    /**
     * 3 CarPoolOrder枚举类型
     */
    CarPoolOrder(3),

    /**
     * 4 DesignatedDrivingOrder枚举类型
     */
    DesignatedDrivingOrder(4),

    /**
     * 5 RentalCarOrder枚举类型
     */
    RentalCarOrder(5),

    /**
     * 6 ServiceOrder枚举类型
     */
    ServiceOrder(6),

    /**
     * 7 Recharge枚举类型
     */
    Recharge(7),

    /**
     * 8 Withdraw枚举类型
     */
    Withdraw(8),

    /**
     * 9 LuckyMoneyOrder枚举类型
     */
    LuckyMoneyOrder(9),

    /**
     * 10 LuckyMoneyWithdrawOrder枚举类型
     */
    LuckyMoneyWithdrawOrder(10),

    /**
     * 11 Insurance枚举类型
     */
    Insurance(11),

    /**
     * 14 Consultant枚举类型
     */
    Consultant(14),

    /**
     * 15 Activity枚举类型
     */
    Activity(15);

    private int intValue;
    private static Map<Integer, TradeType> mappings;

    /**
     * Creates the map on first use because enum constants are constructed before the other static
     * initializers run; a field initialized at its declaration would still be null when the first
     * constructor calls put.
     */
    private static synchronized Map<Integer, TradeType> getMappings() {
        if (mappings == null) {
            mappings = new HashMap<Integer, TradeType>();
        }
        return mappings;
    }

    private TradeType(int value) {
        intValue = value;
        TradeType.getMappings().put(value, this);
    }

    /**
     * Returns null for any code without a constant, such as 2 or 12.
     */
    public static TradeType forValue(int value) {
        return getMappings().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
