package com.ixradex.view;

/**
 * Holds the order type the order center lists (OrderCenterListView reads it; 12 shows check boxes
 * and the bottom bar).
 */
public class OrderCenterView {

	public static int mType;
}
