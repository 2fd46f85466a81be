/*
 * Mutable set of query filter criteria, sent inside FilterSortMap2. A few fields are public and
 * the rest are private with accessors; every field is an object type, so any criterion that is not
 * set is null. Several accessor names do not follow the usual pattern: reads go through geSex,
 * geAgeStart, geAgeEnd and geOnlySingle, and the end age is written with setAgeEndt. Callers have
 * to use these names exactly as written.
 */
package com.ixradex.model.base;

import com.ixradex.model.carpool.CarpoolMatchTime;

public class FilterMap {

	/**
	 * Boxed, so null is a third state next to true and false.
	 */
	public Boolean IsServiceProviderRoute;
	
	public CarpoolMatchTime matchTime;

	/**
	 * Left null unless a DateType is chosen.
	 */
	public DateType ActivityDateType;

	/**
	 * Boxed Integers with no range check, so any month number can be stored.
	 */
	private Integer year;
	
	private Integer month;
	
	public String getTo() {
		return To;
	}

	public void setTo(String To) {
		this.To = To;
	}
	/**
	 * Capitalized field; the setter's parameter has the same name and hides it, which is why the
	 * setter assigns through this.To.
	 */
	private String To;

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer value) {
		this.year = value;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer value) {
		this.month = value;
	}
	
	
	
	/**
	 * 爱车达人活动主题
	 */
	private String sltCarCode;

	public String getSltCarCode() {
		return sltCarCode;
	}

	public void setSltCarCode(String value) {
		this.sltCarCode = value;
	}

	/**
	 * 车管家店铺类型
	 */
	private String sltAcrStoreType;
	public String getSltAcrStoreType() {
		return sltAcrStoreType;
	}

	public void setSltAcrStoreType(String value) {
		this.sltAcrStoreType = value;
	}

	/**
	 * 店铺类别
	 */
	private String sltStoreCategory;

	public String getSltStoreCategory() {
		return sltStoreCategory;
	}

	public void setSltStoreCategory(String value) {
		this.sltStoreCategory = value;
	}

	/**
	 * 服务品牌
	 */
	private String sltGoodBrands;

	public String getSltGoodBrands() {
		return sltGoodBrands;
	}

	public void setSltGoodBrands(String value) {
		this.sltGoodBrands = value;
	}

	/**
	 * 擅长技能
	 */
	private String sltGoodSkills;
	public String getSltGoodSkills() {
		return sltGoodSkills;
	}

	public void setSltGoodSkills(String value) {
		this.sltGoodSkills = value;
	}

	/**
	 * 区域
	 */
	private String sltAreaCode;

	/**
	 * Stored exactly as given; the trimming of municipality area codes in
	 * FilterSortMap1.setFilterMap applies only to raw maps and never to this field.
	 */
	public String getSltAreaCode() {
		return sltAreaCode;
	}

	public void setSltAreaCode(String value) {
		this.sltAreaCode = value;
	}

	/**
	 * 范围
	 */
	private String distanceRange;

	public String getDistanceRange() {
		return distanceRange;
	}

	public void setDistanceRange(String value) {
		this.distanceRange = value;
	}

	/**
	 * 根据用户所在区域
	 */
	private String district;

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String value) {
		this.district = value;
	}

	/**
	 * 商品品牌、商品、大家电、小家电,家居日用，时尚潮品，化妆品，数码产品，其他
	 */
	private String productCategory;

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String value) {
		this.productCategory = value;
	}

	/**
	 * 依车宝产品类型 违章查询、违章代办、购买积分
	 */
	private String sltAcrProductType;

	public String getSltAcrProductType() {
		return sltAcrProductType;
	}

	public void setSltAcrProductType(String value) {
		this.sltAcrProductType = value;
	}

	/**
	 * 变速箱
	 */
	private String gearBox;

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String value) {
		this.gearBox = value;
	}

	/**
	 * 更多
	 */
	private String more;
	public String getMore() {
		return more;
	}

	public void setMore(String value) {
		this.more = value;
	}
/***
 * 排量
 */
	private Boolean isCarEngine;

	public Boolean getIsCarEngine() {
		return isCarEngine;
	}

	public void setIsCarEngine(Boolean value) {
		this.isCarEngine = value;
	}
	/**
	 * The setter's parameter is spelled Keywords but still assigns to this lowercase field.
	 */
	private String keywords;

	public void setKeywords(String Keywords) {
		this.keywords = Keywords;
	}
	public String getKeywords() {
		return keywords;
	}
	
	
	/**
	 * 拼车-性别
	 */
	private String sex;

	public void setSex(String sex) {
		this.sex = sex;
	}
	public String geSex() {
		return sex;
	}
	/**
	 * 开始年龄
	 */
	private String AgeStart;

	public void setAgeStart(String AgeStart) {
		this.AgeStart = AgeStart;
	}
	public String geAgeStart() {
		return AgeStart;
	}
	/**
	 * 结束年龄
	 */
	private String AgeEnd;

	/**
	 * This is the only setter for AgeEnd.
	 */
	public void setAgeEndt(String AgeEnd) {
		this.AgeEnd = AgeEnd;
	}
	public String geAgeEnd() {
		return AgeEnd;
	}
	/**
	 * 只看单身
	 */
	private String OnlySingle;

	public void setOnlySingle(String AgOnlySingleeEnd) {
		this.OnlySingle = AgOnlySingleeEnd;
	}
	public String geOnlySingle() {
		return OnlySingle;
	}

}
