/*
 * Mutable bean describing one store as an alliance member: its location and area, its pictures,
 * labels and score, and the ids that tie together the store, the alliance and this entry. The
 * creator flag has two setters, setIsCreator and setCreator, which write the same field that
 * getIsCreator reads. Primitive fields fall back to 0 or false when unset; the boxed coordinates
 * fall back to null.
 */
package com.ixradex.model.alliance;

import com.ixradex.model.storelabel.StoreLabelViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class AllianceMemberViewModel {

    // 是否有星币券
    private boolean haseStoreCoupon;

    public boolean isHaseStoreCoupon() {
        return haseStoreCoupon;
    }

    public void setHaseStoreCoupon(boolean haseStoreCoupon) {
        this.haseStoreCoupon = haseStoreCoupon;
    }

    private String pvPretty;

    public String getPvPretty() {
        return pvPretty;
    }

    public void setPvPretty(String pvPretty) {
        this.pvPretty = pvPretty;
    }

    /**
     * 标签
     */
    private List<StoreLabelViewModel> storeLabels;

    public List<StoreLabelViewModel> getStoreLabels() {
        return storeLabels;
    }
	
	public void setStoreLabels(List<StoreLabelViewModel> storeLabels) {
        this.storeLabels = storeLabels;
    }

	
	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	private String address;

	
	public String getApplying() {
		return applying;
	}

	public void setApplying(String value) {
		this.applying = value;
	}
	
	private String applying;//申请加入的留言

	
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String value) {
		this.areaCode = value;
	}

	/**
	 * 区划代码
	 */
	private String areaCode;

	
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String value) {
		this.areaName = value;
	}

	private String areaName;

	/**
	 * Primitive double, so it reads 0.0 when unset and cannot be told apart from a real distance
	 * of zero.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double value) {
		this.distance = value;
	}
	
	/**
	 * 距离
	 */
	private double distance;
	
	/**
	 * Returns the value written by either setIsCreator or setCreator, whichever ran last.
	 */
	public boolean getIsCreator() {
		return isCreator;
	}

	public void setIsCreator(boolean value) {
		this.isCreator = value;
	}

	private boolean isCreator;

	
	/**
	 * Boxed Double, left null when no position is known; unboxing it to a double while it is null
	 * throws NullPointerException, so check for null first.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double value) {
		this.latitude = value;
	}

	private Double latitude;

	
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double value) {
		this.longitude = value;
	}

	private Double longitude;

	
	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	private String name;

	
	public List<PicStorage> getPics() {
		return pics;
	}

	public void setPics(List<PicStorage> value) {
		this.pics = value;
	}

	private List<PicStorage> pics;

	public int getScore() {
		return score;
	}

	public void setScore(int value) {
		this.score = value;
	}

	private int score;

	/**
	 * This id, storeAlliMemId and storeId are three separate ints, and each reads 0 until set.
	 */
	public int getStoreAlliId() {
		return storeAlliId;
	}

	public void setStoreAlliId(int value) {
		this.storeAlliId = value;
	}

	private int storeAlliId;

	
	public int getStoreAlliMemId() {
		return storeAlliMemId;
	}

	public void setStoreAlliMemId(int value) {
		this.storeAlliMemId = value;
	}

	private int storeAlliMemId;

	
	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int value) {
		this.storeId = value;
	}

	private int storeId;

	public String getStoreAlliName() {
		return storeAlliName;
	}

	public void setStoreAlliName(String storeAlliName) {
		this.storeAlliName = storeAlliName;
	}

	private String storeAlliName;

	/**
	 * The accessor pair isInvite and setInvite both work on the field named isInvite.
	 */
	public boolean isInvite() {
		return isInvite;
	}

	public void setInvite(boolean isInvite) {
		this.isInvite = isInvite;
	}

	private boolean isInvite;


	/**
	 * Second setter for the creator flag; it has the same effect as setIsCreator.
	 */
	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}
}
