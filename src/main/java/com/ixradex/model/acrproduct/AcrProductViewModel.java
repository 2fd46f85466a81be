/*
 * Extends the base product record with display data: store name, car names, sales and review
 * counts, review list, score, freight and retail pricing, owner user id, phones and a check flag.
 * The saving amount is derived from the inherited prices instead of being stored. A set of
 * M-prefixed accessors forwards to the base label and distribution fields, so callers can use
 * either name.
 */
package com.ixradex.model.acrproduct;

import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.ExiuCommonUtil;

import java.util.List;

public class AcrProductViewModel extends AcrProductBaseViewModel {
	private String acrStoreName;
	private String carsName;

	private int payCount;
 	private String productCategoryCodeName;
	private int reviewCount;
	private List<ReviewViewModel> reviewList;
	//节省 金额
	private double savemoney;
	private int score;

	private int saleCount;
	// 打包运费
	private Double freight;

	// 零售提成系数
	private Double retailChargeCoefficient;
	// 零售价
	private Double toStoreRetailPrice;

	/**
	 * Kept as a string, so its format is whatever the setter was given; nothing here parses it.
	 */
	private String createDate;
	private Integer acrStoreOwnerUserId;

	private List<String> phones;

	/**
	 * The capitalized field name gives the accessor pair isIsCheck and setIsCheck; as a primitive
	 * it reads false until set.
	 */
	private boolean IsCheck;

	public boolean isIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(boolean IsCheck) {
		this.IsCheck = IsCheck;
	}

	public Integer getAcrStoreOwnerUserId() {
		return acrStoreOwnerUserId;
	}

	public void setAcrStoreOwnerUserId(Integer acrStoreOwnerUserId) {
		this.acrStoreOwnerUserId = acrStoreOwnerUserId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public String getAcrStoreName() {
		return acrStoreName;
	}

	public void setAcrStoreName(String acrStoreName) {
		this.acrStoreName = acrStoreName;
	}

	public String getCarsName() {
		return carsName;
	}

	public void setCarsName(String carsName) {
		this.carsName = carsName;
	}

	public int getPayCount() {
		return payCount;
	}

	public void setPayCount(int value) {
		this.payCount = value;
	}

	public String getProductCategoryCodeName() {
		return productCategoryCodeName;
	}

	public void setProductCategoryCodeName(String value) {
		this.productCategoryCodeName = value;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int value) {
		this.reviewCount = value;
	}

	public List<ReviewViewModel> getReviewList() {
		return reviewList;
	}

	public void setReviewList(List<ReviewViewModel> value) {
		this.reviewList = value;
	}

	/**
	 * Computed on every call from the inherited prices, not read from the savemoney field: for
	 * example, marketPrice 120 and price 99.5 give 20.5, which is passed through
	 * ExiuCommonUtil.doubleNum before returning.
	 */
	public double getSavemoney() {
		return ExiuCommonUtil.doubleNum(this.getMarketPrice() - this.getPrice());
	}

	public void setSavemoney(double savemoney) {
		this.savemoney = savemoney;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int value) {
		this.score = value;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		this.freight = freight;
	}

	/**
	 * Boxed like freight and toStoreRetailPrice, so an unset coefficient reads as null; callers
	 * doing arithmetic must check for that first.
	 */
	public Double getRetailChargeCoefficient() {
		return retailChargeCoefficient;
	}

	public void setRetailChargeCoefficient(Double retailChargeCoefficient) {
		this.retailChargeCoefficient = retailChargeCoefficient;
	}

	public Double getToStoreRetailPrice() {
		return toStoreRetailPrice;
	}

	public void setToStoreRetailPrice(Double toStoreRetailPrice) {
		this.toStoreRetailPrice = toStoreRetailPrice;
	}

    
    // 别名访问器，委托给父类的属性
    
	public String getMlabelIds() {
		return getLabelIds();
	}

	public void setMlabelIds(String mlabelIds) {
		setLabelIds(mlabelIds);
	}

	public String getMlabelNames() {
		return getLabelNames();
	}

	public void setMlabelNames(String mlabelNames) {
		setLabelNames(mlabelNames);
	}

	public Integer getMretailDistributionCount() {
		return getRetailDistributionCount();
	}

	public void setMretailDistributionCount(Integer mretailDistributionCount) {
		setRetailDistributionCount(mretailDistributionCount);
	}



}
