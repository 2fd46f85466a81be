/*
 * Maps the four user source kinds to codes 1 to 4 and back, using a lazily built map that each
 * constructor fills.
 */
package com.ixradex.model.enums;

public enum UserSourceType 
{
	Car(1),
	ShareTraffic(2), 
	PhoneCall(3), 
	FateFriends(4);

	private int intValue;
	private static java.util.HashMap<Integer, UserSourceType> mappings;

	private synchronized static java.util.HashMap<Integer, UserSourceType> getMappings() {
		if (mappings == null) {
			mappings = new java.util.HashMap<Integer, UserSourceType>();
		}
		return mappings;
	}

	private UserSourceType(int value) {
		intValue = value;
		getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Any code outside 1 to 4 yields null.
	 */
	public static UserSourceType forValue(int value) {
		return getMappings().get(value);
	}
}
