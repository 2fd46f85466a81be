/*
 * Groups everything stored for one insurance query: its id and user, the basic policy details, the
 * solution as requested, the premium calculation result, the coupon and delivery address, a
 * creation date string, coupon ids and the vehicle selection. The requested solution and the
 * result both use InsuranceSolutionViewModel but are separate objects, and nothing here keeps them
 * in step.
 */
package com.ixradex.model.insurance;

import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;

import java.util.List;

public class QuerySolutionViewModel {
	private int solutionId;
	public int getSolutionId() {
		return this.solutionId;
	}

	public void setSolutionId(int value) {
		this.solutionId = value;
	}


	private int userId;
	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int value) {
		this.userId = value;
		}

	
	private SolutionBasicInfoViewModel solutionBasicInfo;
	public SolutionBasicInfoViewModel getSolutionBasicInfo() {
		return this.solutionBasicInfo;
	}

	public void setSolutionBasicInfo(SolutionBasicInfoViewModel value) {
		this.solutionBasicInfo = value;
	}

	
	private InsuranceSolutionViewModel insuranceSolution;
	public InsuranceSolutionViewModel getInsuranceSolution() {
		return this.insuranceSolution;
	}

	public void setInsuranceSolution(InsuranceSolutionViewModel value) {
		this.insuranceSolution = value;
	}

	
	private InsuranceSolutionViewModel premiumCaculateResult;
	public InsuranceSolutionViewModel getPremiumCaculateResult() {
		return this.premiumCaculateResult;
	}

	public void setPremiumCaculateResult(InsuranceSolutionViewModel value) {
		this.premiumCaculateResult = value;
	}

	
	private InsuranceCouponViewModel insuranceCoupon;
	public InsuranceCouponViewModel getInsuranceCoupon() {
		return this.insuranceCoupon;
	}

	public void setInsuranceCoupon(InsuranceCouponViewModel value) {
		this.insuranceCoupon = value;
	}

	
	/**
	 * This delivery address is a separate field from the deliver held in
	 * SolutionBasicInfoViewModel; nothing here copies one into the other.
	 */
	private ConsigneeAddressViewModel deliver;
	public ConsigneeAddressViewModel getDeliver() {
		return this.deliver;
	}

	public void setDeliver(ConsigneeAddressViewModel value) {
		this.deliver = value;
	}

    private String createDate;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

     /**
      * Holds coupon ids as integers, unlike insuranceCoupon, which holds a coupon model. The
      * public field can be assigned without the setter, and the setter keeps the caller's list.
      */
     public List<Integer> InsuranceCoupons;

    public List<Integer> getInsuranceCoupons() {
        return InsuranceCoupons;
    }

    public void setInsuranceCoupons(List<Integer> insuranceCoupons) {
        InsuranceCoupons = insuranceCoupons;
    }

    public VehicleSelectViewModel VehicleSelect;
    public VehicleSelectViewModel getVehicleSelect(){return VehicleSelect;}
    public void setVehicleSelect(VehicleSelectViewModel vehicleSelect){VehicleSelect = vehicleSelect;}

}
