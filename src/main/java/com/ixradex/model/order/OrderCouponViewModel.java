/*
 * Describes one coupon as attached to an order: which coupon definition and which user coupon
 * account it comes from, its face value, how many are applied, and text fields for name, type,
 * description and scope. Two static factories build an instance from a UserCouponViewModel,
 * copying only ids, face value and a count, so name, type and description stay null until set
 * separately. Identity for equals and hashCode rests only on the coupon account id and coupon id,
 * so collections treat entries with the same pair as one coupon whatever their count.
 */
package com.ixradex.model.order;

import com.ixradex.model.coupon.UserCouponViewModel;

public class OrderCouponViewModel {
	private int couponId;
	private String couponName;
	private String couponDesc;
	private Double couponFaceValue;
	private int couponAccountId;
	private String couponType;
	private int count;
	@Deprecated
	private String couponScopeType;
	private int serviceOrderCouponId;
	private String storeOrAlliOrAllName;

	/**
	 * Takes the count from getUseCount, the number chosen for use; getCouponDefine() is
	 * dereferenced directly, so it must be non-null.
	 */
	public static OrderCouponViewModel convertFromUserCouponViewModel(UserCouponViewModel userCoupon) {
		OrderCouponViewModel orderCoupon = new OrderCouponViewModel();
		orderCoupon.setCouponAccountId(userCoupon.getCouponAccountId());
		orderCoupon.setCouponId(userCoupon.getCouponDefine().getCouponId());
		orderCoupon.setCouponFaceValue(userCoupon.getCouponDefine().getCouponFaceValue());
		orderCoupon.setCount(userCoupon.getUseCount());
		return orderCoupon;
	}

    /**
     * Same as the first factory except that the count comes from getCouponCount instead of
     * getUseCount.
     */
    public static OrderCouponViewModel convertFromUserCouponViewModelTwo(UserCouponViewModel userCoupon) {
        OrderCouponViewModel orderCoupon = new OrderCouponViewModel();
        orderCoupon.setCouponAccountId(userCoupon.getCouponAccountId());
        orderCoupon.setCouponId(userCoupon.getCouponDefine().getCouponId());
        orderCoupon.setCouponFaceValue(userCoupon.getCouponDefine().getCouponFaceValue());
        orderCoupon.setCount(userCoupon.getCouponCount());
        return orderCoupon;
    }

	public String getStoreOrAlliOrAllName() {
		return storeOrAlliOrAllName;
	}

	public void setStoreOrAlliOrAllName(String storeOrAlliOrAllName) {
		this.storeOrAlliOrAllName = storeOrAlliOrAllName;
	}

	public String getCouponScopeType() {
		return couponScopeType;
	}

	public void setCouponScopeType(String couponScopeType) {
		this.couponScopeType = couponScopeType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCouponAccountId() {
		return couponAccountId;
	}

	public void setCouponAccountId(int couponAccountId) {
		this.couponAccountId = couponAccountId;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public Double getCouponFaceValue() {
		return couponFaceValue;
	}

	public void setCouponFaceValue(Double couponFaceValue) {
		this.couponFaceValue = couponFaceValue;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public int getServiceOrderCouponId() {
		return serviceOrderCouponId;
	}

	public void setServiceOrderCouponId(int serviceOrderCouponId) {
		this.serviceOrderCouponId = serviceOrderCouponId;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combination of the two identity ids; for account id 5 and coupon
		// id 7 the result is 31*(31*1+5)+7 = 1123.
		final int prime = 31;
		int result = 1;
		result = prime * result + couponAccountId;
		result = prime * result + couponId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrderCouponViewModel other = (OrderCouponViewModel) obj;
		if (couponAccountId != other.couponAccountId)
			return false;
		if (couponId != other.couponId)
			return false;
		return true;
	}
}
