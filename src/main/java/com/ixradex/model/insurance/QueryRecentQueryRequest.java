/*
 * Request holding only a user id, which defaults to 0.
 */
package com.ixradex.model.insurance;

public class QueryRecentQueryRequest {
	private int userId;

	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int value) {
		this.userId = value;
	}


}
