/*
 * Holds two public, non-final string labels for rental order states.
 */
package com.ixradex.model.enums;

public class EnmuRentalMainOrderStatus {
    /** 进行中 **/
	public static String InProgress = "进行";
	/** 已关闭 **/
	public static String Closed = "关闭";
}
