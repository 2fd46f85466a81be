/*
 * Date filter choices, each with a fixed int index, from 0 for All up to 3 for WeekEnd.
 */
package com.ixradex.model.base;

public enum DateType {
	All(0),
	Today(1),
	Tomorrow(2),
	WeekEnd(3);
	
	private int index;
	DateType(int idx) {
		this.index = idx;
	}
	
	public int getIndex() {
		return this.index;
	}
}
