/*
 * Maps integers onto the steps 0, 16, 33, 49, 66, 82 and 100, and maps those steps onto other
 * values.
 */
package com.ixradex.util;

public class numberUtils {
	/**
	 * Rounds up to the next step. For example, 40 gives 49, any value up to 16 (negatives
	 * included) gives 16, and values over 100 pass through unchanged.
	 */
	public static int formatNumber(int number) {
		int newint1 = 0;
		if (number == 0) {
			return newint1 = 0;
		} else if (number <= 16) {
			return newint1 = 16;
		} else if (number <= 33) {
			return newint1 = 33;
		} else if (number <= 49) {
			return newint1 = 49;
		} else if (number <= 66) {
			return newint1 = 66;
		} else if (number <= 82) {
			return newint1 = 82;
		} else if (number <= 100) {
			return newint1 = 100;
		} else {
			return number;
		}

	}

	/**
	 * Only exact steps are mapped: 16 gives 10, 82 gives 50, 100 gives 100. Any other input, such
	 * as 17, gives 0.
	 */
	public static int pronumberForage(int number) {
		int newint1 = 0;
		if (number == 0) {
			return newint1 = 0;
		} else if (number == 16) {
			return newint1 = 10;
		} else if (number == 33) {
			return newint1 = 20;
		} else if (number == 49) {
			return newint1 = 30;
		} else if (number == 66) {
			return newint1 = 40;
		} else if (number == 82) {
			return newint1 = 50;
		} else if (number == 100) {
			return newint1 = 100;
		} else {
			return newint1;
		}
	}
}
