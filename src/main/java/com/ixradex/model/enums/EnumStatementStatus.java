/*
 * Holds the settled and unsettled statement labels plus a third entry, Other.
 */
package com.ixradex.model.enums;

public class EnumStatementStatus {
	public static String Settle="已结算";
	public static String UnSettle="未结算";
	public static String Other="";
}
