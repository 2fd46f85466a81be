/*
 * Holds the filter criteria for an order query: order type, coupon type, status, review status,
 * the user, and three store ids covering the selling store, the receiving store and the receiving
 * Acr store. Every field is a boxed number or a String, so any criterion can be left null, and the
 * class only stores and returns values without checking them.
 */
package com.ixradex.model.order;

public class QueryOrderRequest
{
	private String orderType;
	private String couponType;
	private Integer storeId;
	private Integer receiveStoreId;
	private Integer receiveAcrStoreId;
	
	private Integer userId;
	private String status;
	private String reviewStatus;

	public Integer getReceiveAcrStoreId() {
		return receiveAcrStoreId;
	}

	public void setReceiveAcrStoreId(Integer receiveAcrStoreId) {
		this.receiveAcrStoreId = receiveAcrStoreId;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getOrderType() {
		return orderType;
	}

	public Integer getReceiveStoreId() {
		return receiveStoreId;
	}

	public String getReviewStatus()
	{
		return reviewStatus;
	}

	public String getStatus() {
		return status;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setReceiveStoreId(Integer receiveStoreId) {
		this.receiveStoreId = receiveStoreId;
	}

	public void setReviewStatus(String reviewStatus)
	{
		this.reviewStatus = reviewStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
