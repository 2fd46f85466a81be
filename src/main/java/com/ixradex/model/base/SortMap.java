/*
 * A mutable bean of optional sort and filter values, plus two int constants, ASC (0) and Desc (1).
 * It has no logic beyond getters and setters.
 */
package com.ixradex.model.base;

public class SortMap {
	/**
	 * ASC and Desc are plain ints, so a field holding 0 equals ASC and a field holding 1 equals
	 * Desc. Nothing here limits the fields to those two values.
	 */
	public static final int ASC = 0;
	public static final int Desc = 1;

	
	
	/**
	 * The static getters return the same constants as the public fields.
	 */
	public static int getASC() {
		return ASC;
	}

	public static int getDesc() {
		return Desc;
	}

	/**
	 * The Integer fields are boxed, so each may be null, which stays distinct from 0.
	 */
	private Integer rating;

	private Integer distance;

	private Integer price;
	
	private Integer date;

	private Integer liveness;
	
	
	private Integer sales;
	
	private Integer alliMemberCount;
	/**
	 * menu is the only String value besides the area code, and either may be null.
	 */
	private String menu;
	private Integer dD_All;
	private Integer customerInactive;
	private Integer customerTransaction;
	private String sltAreaCode;

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getDate() {
		return date;
	}

	public void setDate(Integer date) {
		this.date = date;
	}

	public Integer getLiveness() {
		return liveness;
	}

	public void setLiveness(Integer liveness) {
		this.liveness = liveness;
	}

	public Integer getSales() {
		return sales;
	}

	public void setSales(Integer sales) {
		this.sales = sales;
	}

	public Integer getAlliMemberCount() {
		return alliMemberCount;
	}

	public void setAlliMemberCount(Integer alliMemberCount) {
		this.alliMemberCount = alliMemberCount;
	}
	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public Integer getdD_All() {
		return dD_All;
	}

	public void setdD_All(Integer dD_All) {
		this.dD_All = dD_All;
	}

	public Integer getCustomerInactive() {
		return customerInactive;
	}

	public void setCustomerInactive(Integer customerInactive) {
		this.customerInactive = customerInactive;
	}

	public Integer getCustomerTransaction() {
		return customerTransaction;
	}

	public void setCustomerTransaction(Integer customerTransaction) {
		this.customerTransaction = customerTransaction;
	}

	/**
	 * Stores the area code as given, without the comma normalization that GeoLocationViewModel
	 * applies.
	 */
	public void setSltAreaCode(String sltAreaCode) {
		this.sltAreaCode = sltAreaCode;
	}

	public String getSltAreaCode() {
		return sltAreaCode;
	}
}
