/*
 * Request holding only a query solution id; an unset id reads as 0.
 */
package com.ixradex.model.insurance;

public class QueryCarModelRequest {
	private int querySolutionId;

	public int getQuerySolutionId() {
		return this.querySolutionId;
	}

	public void setQuerySolutionId(int value) {
		this.querySolutionId = value;
	}


}
