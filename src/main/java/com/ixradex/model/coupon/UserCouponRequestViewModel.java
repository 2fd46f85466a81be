/*
 * Gathers amounts and ids for a user coupon request: product id and count, an amount, repair goods
 * and labor amounts, a coupon account id, a fit store id, an owner user id and a containExpiration
 * flag. Every value is a nullable wrapper except containExpiration, which defaults to false.
 */
package com.ixradex.model.coupon;

public class UserCouponRequestViewModel {
	
	private Integer productId;
	
	public Integer getProductId(){
		
		return this.productId;
	}
	
	public void setProductId(Integer productId){
		
		this.productId = productId;
	}

	public Double getRepairGoodAmount() {
		return RepairGoodAmount;
	}

	public void setRepairGoodAmount(Double repairGoodAmount) {
		RepairGoodAmount = repairGoodAmount;
	}

	public Double getRepairTimeFeeAmount() {
		return RepairTimeFeeAmount;
	}

	public void setRepairTimeFeeAmount(Double repairTimeFeeAmount) {
		RepairTimeFeeAmount = repairTimeFeeAmount;
	}

	/**
	 * Public fields with capitalized names, also reachable through getters and setters; both
	 * routes read and write the same field.
	 */
	public Double RepairGoodAmount;//维修商品额

	public Double RepairTimeFeeAmount;//维修工时费


	private Integer productCount;
	
	public Integer getProductCount() {
		
		return productCount;
	}
	
	public void setProductCount(Integer productCount) {
		
		this.productCount = productCount;
	}
	
	private Double amount;
	
	public Double getAmount(){
		
		return this.amount;
	}
	
	public void setAmount(Double amount){
		
		this.amount = amount;
	}
	
	private Integer couponAccountId;

    public Integer getCouponAccountId() {
        return this.couponAccountId;
    }
    public void setCouponAccountId(Integer couponAccountId) {
        this.couponAccountId = couponAccountId;
    }

	/**
	 * 适用门店ID
	 */
	private Integer fitStoreId;

	public Integer getFitStoreId() {

		return this.fitStoreId;
	}

	public void setFitStoreId(Integer value) {

		this.fitStoreId = value;
	}

	
	
	private Integer ownerUserId;

	public Integer getOwnerUserId() {

		return this.ownerUserId;
	}

	public void setOwnerUserId(Integer value) {

		this.ownerUserId = value;
	}
	
	public boolean isContainExpiration() {
		return containExpiration;
	}
	
	public void setContainExpiration(boolean containExpiration) {
		this.containExpiration = containExpiration;
	}
	
	/**
	 * Primitive, so it stays false until setContainExpiration sets it.
	 */
	private boolean containExpiration;
}
