/*
 * Request for an ad query: a store id, which is 0 until set, and an ad type string.
 */
package com.ixradex.model.ad;

public class QueryAdRequest{

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	/**
	 * 店铺ID
	 */
	private int StoreId;
	
	public String getAdType() {
		return adType;
	}

	public void setAdType(String value) {
		this.adType = value;
	}
	
	/**
	 * 广告类型
	 */
	private String adType;
}
