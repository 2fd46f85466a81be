/*
 * Aggregates a whole order for display: consignee address details, amounts before and after
 * coupons and refunds, payment data, status, the store and user, products, repair details,
 * reviews, and the coupons deducted or sent. Most members are stored fields, but several getters
 * derive display values on each call: the total product count from products, the store address and
 * phone from store, the used-card text from deductionCoupons, the delivery address from area name
 * and address, and a status label from status. Those getters recompute every time, so a value
 * passed to setAllProductCount, setStoreAddress, setStorePhone or setUsedCard is never what they
 * return.
 */
package com.ixradex.model.order;

import android.text.TextUtils;

import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.model.enums.EnumOrderStatus;

import java.sql.Timestamp;
import java.util.List;

public class OrderViewModel {
	private String consigneeAdd;
	private String consigneeAreaCode;
	private String consigneeContact;
	private String consigneePhone;
	private String consigneePostCode;
	private String consigneeSltAreaName;
	
	private String storeAddress;
	private String storePhone;
	

	private Double amount;
	private Double couponAmount;
	private Timestamp createDate;
	private Double finalAmount;
	private int orderId;
	private Timestamp orderPayDate;
	private String orderType;
	private Integer participateExpertId;
	private String paymentMode;
	private Integer repairUserCarId;//我车--车
	private String repairUserCarCode;//我车--车牌
	private String status;
	private String tradeNo;

	/**
	 * Coupons used to reduce the price; getUsedCard renders them as text, one line per coupon with
	 * a non-zero count.
	 */
	private List<OrderCouponViewModel> deductionCoupons;
	public List<OrderCouponViewModel> sendCoupons;
	private String usedCard;//使用的卡
	private List<OrderProductViewModel> products;
	/**
	 * Kept apart from store; the derived address and phone getters read only store, never this or
	 * recieveAcrStore.
	 */
	private OrderStoreViewModel recieveStore;
	private List<OrderRepaireViewModel> orderRepairDetails;

	private OrderStoreViewModel store;//商家
	private List<OrderPayModeViewModel> storePayModes;
	private OrderUserViewModel user;
	private List<OrderStoreReviewsViewModel> reviews;//点评
	private Double refundAmount;//退款金额
	private int allProductCount;
	private boolean directSettle;
    private boolean needSettlePwd;
	
	private OrderStoreViewModel recieveAcrStore;
	
	/**
	 * Sums getCount over products on each call and stores the sum in allProductCount before
	 * returning it; counts 2 and 3 give 5. A null or empty list returns 0 without touching the
	 * stored field.
	 */
	public int getAllProductCount() {
		if(products != null && !products.isEmpty()){
			allProductCount = 0;
			for (int i = 0; i < products.size(); i++) {
				allProductCount = allProductCount + products.get(i).getCount();
			}
			return allProductCount;
		}else{
			return 0;
		}
	}

	public void setAllProductCount(int allProductCount) {
		this.allProductCount = allProductCount;
	}

	public boolean isDirectSettle() {
		return directSettle;
	}

	public void setDirectSettle(boolean directSettle) {
		this.directSettle = directSettle;
	}

	public Double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(Double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getConsigneeAreaCode() {
		return consigneeAreaCode;
	}

	public void setConsigneeAreaCode(String consigneeAreaCode) {
		this.consigneeAreaCode = consigneeAreaCode;
	}
	
	public String getConsigneeAdd() {
		return consigneeAdd;
	}

	public void setConsigneeAdd(String consigneeAdd) {
		this.consigneeAdd = consigneeAdd;
	}

	/**
	 * Builds the delivery address line. When the area name is comma-separated and its first two
	 * parts are equal, only the first part is kept, then a comma and consigneeAdd: "A,A,B" with
	 * address "X" gives "A,X", dropping everything after the second part. Otherwise area name and
	 * address are joined with no separator, so "A,B" with "X" gives "A,BX".
	 */
	public String getConsigneeAdd4Show() {
		String areaName = consigneeSltAreaName;

		if(!TextUtils.isEmpty(areaName) && areaName.contains(",")){
			String[] arr = areaName.split(",");
			// A single segment such as "A," splits to one element, so the length check keeps
			// arr[1] from being read out of range.
			if(arr.length > 1 && arr[0].equals(arr[1])){
				return arr[0]+","+consigneeAdd;
			}
		}
		return consigneeSltAreaName+consigneeAdd;
	}

	public String getConsigneeSltAreaName() {
		return consigneeSltAreaName;
	}
	public void setConsigneeSltAreaName(String consigneeSltAreaName) {
		this.consigneeSltAreaName = consigneeSltAreaName;
	}
	public String getConsigneePostCode() {
		return consigneePostCode;
	}

	public void setConsigneePostCode(String consigneePostCode) {
		this.consigneePostCode = consigneePostCode;
	}
	
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}
	public String getConsigneeContact() {
		return consigneeContact;
	}

	public void setConsigneeContact(String consigneeContact) {
		this.consigneeContact = consigneeContact;
	}

	public String getStoreAddress() {
		// Copies the address from store on every call, so store must be non-null before this is
		// called.
		this.storeAddress = this.getStore().getAddress();
		return this.storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	/**
	 * Picks the first mobile number of store, falls back to the first landline number, and returns
	 * an empty string when both lists are null or empty; store itself must be non-null.
	 */
	public String getStorePhone() {
		storePhone = ""; 
		List<String> list_mobile = this.getStore().getMobilesNumbers();
		List<String> list = this.getStore().getPhoneNumbers();
		if(null != list_mobile && !list_mobile.isEmpty()){
			storePhone = list_mobile.get(0);
		}else{
			if(null != list && !list.isEmpty()){
				storePhone = list.get(0);
			}
		}
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
	
//	每张抵扣卡一行：名称[类型 张数]，面值 元
	public String getUsedCard() {
		// Reset on each call so text from an earlier call never survives when no coupon qualifies.
		usedCard = "";
		List<OrderCouponViewModel> list = getDeductionCoupons();
		StringBuilder sb = new StringBuilder();
		if(null != list && !list.isEmpty()){
			for (int i = 0; i < list.size(); i++) {
				OrderCouponViewModel orderCouponViewModel = list.get(i);
				String couponName = orderCouponViewModel.getCouponName();
				String couponType = orderCouponViewModel.getCouponType();
				// Each coupon's type is dereferenced before its count is checked, so every entry
				// needs a non-null couponType; a type equal to EnumCouponType.Cash is replaced by
				// a fixed display label, any other is printed as stored.
				if(couponType.equals(EnumCouponType.Cash)){
					couponType = "充值卡";
				}
				int count = orderCouponViewModel.getCount();
				Double faceValue = orderCouponViewModel.getCouponFaceValue();
				// Coupons with a count of 0 are left out of the text entirely.
				if(count != 0){
					sb.append(couponName).append("[").append(couponType).append(count).append("张]，面值").append(faceValue).append("元").append("\n");
				}
			}

			// Each appended line ends with a newline, so the last character is cut off; if nothing
			// was appended the buffer is empty and usedCard stays empty.
			if(!TextUtils.isEmpty(sb.toString())){
				usedCard = sb.substring(0,sb.length()-1);
			}

		}
		return usedCard;
	}

	public void setUsedCard(String usedCard) {
		this.usedCard = usedCard;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public List<OrderCouponViewModel> getDeductionCoupons() {
		return deductionCoupons;
	}

	public void setDeductionCoupons(List<OrderCouponViewModel> deductionCoupons) {
		this.deductionCoupons = deductionCoupons;
	}

	public Double getFinalAmount() {
		return finalAmount;
	}

	public void setFinalAmount(Double finalAmount) {
		this.finalAmount = finalAmount;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public Timestamp getOrderPayDate() {
		return orderPayDate;
	}

	public void setOrderPayDate(Timestamp orderPayDate) {
		this.orderPayDate = orderPayDate;
	}

	public List<OrderRepaireViewModel> getOrderRepairDetails() {
		return orderRepairDetails;
	}

	public void setOrderRepairDetails(List<OrderRepaireViewModel> orderRepairDetails) {
		this.orderRepairDetails = orderRepairDetails;
	}
	
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Integer getParticipateExpertId() {
		return participateExpertId;
	}

	public void setParticipateExpertId(Integer participateExpertId) {
		this.participateExpertId = participateExpertId;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public List<OrderProductViewModel> getProducts() {
		return products;
	}

	public void setProducts(List<OrderProductViewModel> products) {
		this.products = products;
	}

	public OrderStoreViewModel getRecieveStore() {
		return recieveStore;
	}

	public void setRecieveStore(OrderStoreViewModel recieveStore) {
		this.recieveStore = recieveStore;
	}

	public String getRepairUserCarCode() {
		return repairUserCarCode;
	}
	public void setRepairUserCarCode(String repairUserCarCode) {
		this.repairUserCarCode = repairUserCarCode;
	}
	public Integer getRepairUserCarId() {
		return repairUserCarId;
	}
	public void setRepairUserCarId(Integer repairUserCarId) {
		this.repairUserCarId = repairUserCarId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Maps each of six EnumOrderStatus values to a fixed display label; a status matching none of
	 * them is returned unchanged.
	 */
	public String getStatus4Show() {
		if (EnumOrderStatus.Buyer_Complete_Pay.equals(status)) {
			return "已支付";
		}else if(EnumOrderStatus.Canceled_Order.equals(status)){
			return "已取消";
		}else if(EnumOrderStatus.Rejected_Order.equals(status)){
			return "被拒绝";
		}else if(EnumOrderStatus.Seller_Complete_Order.equals(status)){
			return "已完成";
		}else if(EnumOrderStatus.PendingRefund.equals(status)){
			return "待退款";
		}else if(EnumOrderStatus.Refunded.equals(status)){
			return "已退款";
		}
		else {
			return status;
		}
	}

	public OrderStoreViewModel getStore() {
		return store;
	}

	public void setStore(OrderStoreViewModel store) {
		this.store = store;
	}

	public List<OrderPayModeViewModel> getStorePayModes() {
		return storePayModes;
	}
	
	public void setStorePayModes(List<OrderPayModeViewModel> storePayModes) {
		this.storePayModes = storePayModes;
	}
	
	public OrderUserViewModel getUser() {
		return user;
	}

	public void setUser(OrderUserViewModel user) {
		this.user = user;
	}

	public List<OrderStoreReviewsViewModel> getReviews() {
		return reviews;
	}

	public void setReviews(List<OrderStoreReviewsViewModel> reviews) {
		this.reviews = reviews;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public OrderStoreViewModel getRecieveAcrStore() {
		return recieveAcrStore;
	}

	public void setRecieveAcrStore(OrderStoreViewModel recieveAcrStore) {
		this.recieveAcrStore = recieveAcrStore;
	}

    public boolean isNeedSettlePwd() {
        return needSettlePwd;
    }

    public void setNeedSettlePwd(boolean needSettlePwd) {
        this.needSettlePwd = needSettlePwd;
    }

    /**
     * Two public flags read and written directly, with no accessors; both default to false.
     */
    public boolean isNeedReviewOrderType;
    public boolean isShareMaintenanceLuckMoney;
	
}
