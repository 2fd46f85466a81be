/*
 * Maps each client terminal to a fixed integer code and back. Each constant fills the shared map
 * as it is built, and forValue reads from that map.
 */
package com.ixradex.model.enums;

public enum TerminalSource {
	Android_Store(1),
	Android_CarOwner(2),
	Android_AcrStore(3),
	Android_Expert(4),
	Pc_User(5),
	Pc_Store(6),
	IOS_Store(7),
	IOS_CarOwner(8),
	WeChat(9),
	Android_CarPool(10),
	ImportFormExcel(11),
	IOS_Expert(12),
	IOS_AcrStore(13),
	AliPay(14),
	Android_DataCollect(15),
	UserSpread(16),
	Pc_AcrStore(17),
	Pc_Expert(18),
	Android_BackendManage(19),
	Android_Obd(24),
	iOS_OBDClient(25),
	Android_DK(26),
	IOS_DK(27),
	Android_DKC(28),
	IOS_DKC(29);
	
	private int intValue;
    private static java.util.HashMap<Integer, TerminalSource> mappings;

    /**
     * The map is created lazily because constant constructors run before static initializers, so
     * it must exist on the first constructor call.
     */
    private synchronized static java.util.HashMap<Integer, TerminalSource> getMappings() {
        if (mappings == null) {
            mappings = new java.util.HashMap<Integer, TerminalSource>();
        }
        return mappings;
    }

    private TerminalSource(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Returns null for codes with no constant, such as 20 to 23.
     */
    public static TerminalSource forValue(int value) {
        return getMappings().get(value);
    }
}
