/*
 * Mutable data holder for one insurance quote: the chosen coverages, the quote period and area,
 * and the money figures and gift coupons tied to it. There is no logic here; each accessor reads
 * or writes one field directly, and the list setters keep the caller's list reference rather than
 * a copy. QuerySolutionViewModel uses this type both for a requested solution and for a premium
 * calculation result, and PremiumCaculateRequest carries it as its payload.
 */
package com.ixradex.model.insurance;

import com.ixradex.model.coupon.StoreCouponViewModel;

import java.util.List;

public class InsuranceSolutionViewModel {
	/**
	 * Commercial and additional coverages are lists, while the compulsory coverage is a single
	 * item; each of the three stays null until its setter is called.
	 */
	private List<InsuranceItemViewModel> commercialInsurance; //商业险
	private List<InsuranceItemViewModel> additionalInsurance; //附加险
	private InsuranceItemViewModel ciInsurance; //交强险

	private String areaCode;

	private String insurers;

	/**
	 * This is a boxed Boolean, so it has three states: true, false, or null when never set. Its
	 * accessors are named getDefault and setDefault, so bean tools see the property as default,
	 * not isDefault.
	 */
	private Boolean isDefault;

	public String getGiftDescHtml() {
		return giftDescHtml;
	}

	public void setGiftDescHtml(String giftDescHtml) {
		this.giftDescHtml = giftDescHtml;
	}

	public Boolean getDefault() {
		return isDefault;
	}

	public void setDefault(Boolean aDefault) {
		isDefault = aDefault;
	}

	private String giftDescHtml;
	private String startDate;
	private String endDate;
	/**
	 * This is a primitive boolean, so an unset value reads as false. Its getter is named
	 * getIsBuyCompulsoryInsurance, which makes bean tools report the property as
	 * isBuyCompulsoryInsurance.
	 */
	private boolean isBuyCompulsoryInsurance;
	private String quotationBINo;
	private String quotationCINo;
	public String getInsurers() {
		return this.insurers;
	}

	public void setInsurers(String value) {
		this.insurers = value;
	}

	public String getAreaCode() {
		return this.areaCode;
	}

	public void setAreaCode(String value) {
		this.areaCode = value;
	}


	public String getStartDate() {
		return this.startDate;
	}

	public void setStartDate(String value) {
		this.startDate = value;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public void setEndDate(String value) {
		this.endDate = value;
	}

	
	public boolean getIsBuyCompulsoryInsurance() {
		return this.isBuyCompulsoryInsurance;
	}

	public void setIsBuyCompulsoryInsurance(boolean value) {
		this.isBuyCompulsoryInsurance = value;
	}


	
	public List<InsuranceItemViewModel> getCommercialInsurance() {
		return this.commercialInsurance;
	}

	public void setCommercialInsurance(List<InsuranceItemViewModel> value) {
		this.commercialInsurance = value;
	}

	
	public List<InsuranceItemViewModel> getAdditionalInsurance() {
		return this.additionalInsurance;
	}

	public void setAdditionalInsurance(List<InsuranceItemViewModel> value) {
		this.additionalInsurance = value;
	}

	
	public InsuranceItemViewModel getCIInsurance() {
		return this.ciInsurance;
	}

	public void setCIInsurance(InsuranceItemViewModel value) {
		this.ciInsurance = value;
	}


	/**
	 * The money fields from here down to amount are boxed Double, so null marks a figure that has
	 * not been set. By contrast, the primitive rebateAmount and giftAmount read 0 when unset.
	 */
	private Double premium;
	public Double getPremium() {
		return this.premium;
	}

	public void setPremium(Double value) {
		this.premium = value;
	}


	private Double discountedPremium;
	public Double getDiscountedPremium() {
		return this.discountedPremium;
	}

	public void setDiscountedPremium(Double value) {
		this.discountedPremium = value;
	}



	private Double carShipTax;
	public Double getCarShipTax() {
		return this.carShipTax;
	}

	public void setCarShipTax(Double value) {
		this.carShipTax = value;
	}



	private String carPremiumCaculateNo;
	public String getCarPremiumCaculateNo() {
		return this.carPremiumCaculateNo;
	}

	public void setCarPremiumCaculateNo(String value) {
		this.carPremiumCaculateNo = value;
	}



	private Double payPremium;
	public Double getPayPremium() {
		return this.payPremium;
	}

	public void setPayPremium(Double value) {
		this.payPremium = value;
	}


	private Double giftPremium;
	public Double getGiftPremium() {
		return this.giftPremium;
	}

	public void setGiftPremium(Double value) {
		this.giftPremium = value;
	}

	private Double amount;
	public Double getAmount() {
		return this.amount;
	}

	public void setAmount(Double value) {
		this.amount = value;
	}

	public String getQuotationBINo() {
		return this.quotationBINo;
	}

	public void setQuotationBINo(String value) {
		this.quotationBINo = value;
	}

	public String getQuotationCINo() {
		return this.quotationCINo;
	}

	public void setQuotationCINo(String value) {
		this.quotationCINo = value;
	}
	
	/**
	 * This public field also has accessors, so code can write it directly without the setter. A
	 * value of 0 cannot be told apart from never set.
	 */
	public int rebateAmount;
	
	public int getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(int rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public VehicleSelectViewModel VehicleSelect;
    public VehicleSelectViewModel getVehicleSelect(){return VehicleSelect;}
    public void setVehicleSelect(VehicleSelectViewModel vehicleSelect){VehicleSelect = vehicleSelect;}


    /**
     * The setter stores the given list itself, so any later change the caller makes to that list
     * is seen through this object.
     */
    public List<StoreCouponViewModel> giftCoupons;

    public List<StoreCouponViewModel> getGiftCoupons() {
        return giftCoupons;
    }

    public void setGiftCoupons(List<StoreCouponViewModel> giftCoupons) {
        this.giftCoupons = giftCoupons;
    }

    public double giftAmount;

    public double getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(double giftAmount) {
        this.giftAmount = giftAmount;
    }

}
