/*
 * Holds the basic facts about a store for display: its coupons, distance, name and id. It offers
 * two string forms of the distance, and it is Serializable so instances can be written out whole.
 */
package com.ixradex.model.store;

import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.util.FormatHelper;

import java.io.Serializable;
import java.util.List;

import net.draberex.components.baidumap.BaiduMapHelper;

public class StoreBasicViewModel implements Serializable {

	/**
	 * Changing this fixed id stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 5375645067151419616L;

	private List<StoreCouponViewModel> couponsOnCenter;

    public List<StoreCouponViewModel> getCouponsOnCenter() {
        return couponsOnCenter;
    }

    public void setCouponsOnCenter(List<StoreCouponViewModel> couponsOnCenter) {
        this.couponsOnCenter = couponsOnCenter;
    }
	
	private double distance;
	
	public double getDistance() {
		return distance;
	}

	public void setDistance(double value) {
		this.distance = value;
	}
	
	/**
	 * This delegates to FormatHelper and keeps the fractional part of the distance.
	 */
	public String getDistance4Show() {
    	return FormatHelper.formatDistance(this.distance);
    }
	
	public String getDistanceStr(){
		// This truncates the distance to an int before formatting, so 1234.9 becomes 1234. As a
		// result, the two formatting routes can differ for the same value.
		return BaiduMapHelper.convertDistanceToStr((int)getDistance());
	}

	private String name;
	

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * This is boxed and may be null, so callers must check for null before unboxing.
	 */
	private Integer storeId;

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer value) {
		this.storeId = value;
	}
	
}
