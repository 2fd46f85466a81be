/*
 * Holds the two sex labels as public static, non-final strings.
 */
package com.ixradex.model.enums;

public class EnumSex {
	public static String Male="男";
	public static String Female="女";
}
