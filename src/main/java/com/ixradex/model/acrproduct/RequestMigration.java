/*
 * Carries a migration request: a flag for migrating everything, a list of product ids and a user
 * id, each behind a plain getter and setter.
 */
package com.ixradex.model.acrproduct;

import java.util.List;

public class RequestMigration {
	/**
	 * Primitive, so it defaults to false; productids and userid stay null until set.
	 */
	private boolean isAllMigration;

	private List<Integer> productids;

	private Integer userid;

	public boolean isAllMigration() {
		return isAllMigration;
	}

	public void setAllMigration(boolean isAllMigration) {
		this.isAllMigration = isAllMigration;
	}

	public List<Integer> getProductids() {
		return productids;
	}

	public void setProductids(List<Integer> productids) {
		this.productids = productids;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}



}
