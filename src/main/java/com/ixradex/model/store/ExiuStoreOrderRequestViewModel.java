/*
 * Collects the data sent when placing a store order: names, amounts, the order type, the product
 * it relates to, deduction coupons, consignee details, a code, the store id and coupon flags. Some
 * fields are public and others sit behind accessors, and none of the fields are computed from one
 * another.
 */
package com.ixradex.model.store;

import com.ixradex.model.order.OrderCouponViewModel;

import java.util.List;

public class ExiuStoreOrderRequestViewModel {
	
	public String serviceName;
	
	//套餐（充值）价格,滑保使用
	public Double amount;
	
	/**
	 * This is a public value kept apart from the private finalAmount, and no code here links the
	 * two.
	 */
	public double tempFinalAmount;
	
	private String productName;
	
	private String orderType;//普通服务类型与充值套餐回传值不同：service,signing 
	
	private double finalAmount; // 充值服务为总costAmount=原价启购款+服务费，普通服务为命令中的totalAmount
	
	public ExiuStoreMaintenanceViewModel exiuStoreMaintenanceViewModel;
	
	public List<OrderCouponViewModel> deductionCoupons;// 通用抵扣券
	
	private String consigneeAdd;
	
    private String consigneePhone;
    
    private String fCode;
    
    public boolean isReceiveOil;
    
    public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public double getFinalAmount() {
		return finalAmount;
	}

	public void setFinalAmount(double finalAmount) {
		this.finalAmount = finalAmount;
	}

	public String getConsigneeAdd() {
		return consigneeAdd;
	}

	public void setConsigneeAdd(String consigneeAdd) {
		this.consigneeAdd = consigneeAdd;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	/**
	 * A null store id reads as 0 here, whereas ExiuMaintenanceStore reports a missing id as -1.
	 */
	public int getStoreIdValue() {
		return storeId==null?0:storeId;
	}

	/**
	 * The boxed isSendWashCoupon below can hold three states, while the primitive sendWashCoupon
	 * can only be true or false. Nothing keeps the two in step.
	 */
	private Integer storeId;
    
    //是否发送洗车券，true 选中发送洗车券， false,代表不发送洗车券 null,代表不是充值，洗车券不相关
    public Boolean isSendWashCoupon;

	/**
	 * The accessor names use FCode, so bean tools that derive names from getters see a property
	 * named FCode.
	 */
	public String getFCode() {
		return fCode;
	}

	public void setFCode(String fCode) {
		this.fCode = fCode;
	}
   //洗车券
    public boolean sendWashCoupon;
}
