/*
 * One item of an order: product fields held directly, plus an optional after-service record in
 * afterService. Each s_-prefixed getter other than the two store-user ids reads from afterService
 * and not from its own field. When afterService is null these getters return "", 0.0, a new empty
 * list or the current time instead. getProductPicsForCtrl, setProductPicsForCtrl and setS_proofs
 * read afterService with no null check, so they need it set first.
 */
package com.ixradex.model.acrorder;

import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

/*
* 订单详情*/
public class AcrOrderDetailViewModel {
	/**
	 * Order and template ids are primitive ints, so they default to 0 when absent.
	 */
	private int acrTemplateDetailId;
	private int acrOrderId;
	private String name;
	private int count;
	private Double freight;

	private String s_afterServiceStatusDesc;

	private Double unitPrice;
	private List<PicStorage> productPic;
	private int productId;
	private List<DescInfo> desc;
	private boolean isReview;
	private Double addtionalCost;//附加费
	private String orderNo;
	private int s_storeUserId;
	private int s_acrStoreUserId;
	private String s_acrStoreName;

	public String getS_afterServiceStatusDesc() {
		// Reads the status text from the after-service record, or "" when there is none.
		return isServiceNull() ? "" : getAfterService().getAfterServiceStatusDesc();
	}

	public void setS_afterServiceStatusDesc(String s_afterServiceStatusDesc) {
		this.s_afterServiceStatusDesc = s_afterServiceStatusDesc;
	}

	/**
	 * Boxes the int field; the setter unboxes its argument, so passing null throws a
	 * NullPointerException.
	 */
	public Integer getS_storeUserId() {
		return s_storeUserId;
	}



	public void setS_storeUserId(Integer s_storeUserId) {
		this.s_storeUserId = s_storeUserId;
	}

	public Integer getS_acrStoreUserId() {
		return s_acrStoreUserId;
	}

	public void setS_acrStoreUserId(Integer s_acrStoreUserId) {
		this.s_acrStoreUserId = s_acrStoreUserId;
	}

	public String getS_acrStoreName() {
		// Taken from the after-service record, or "" when there is none.
		return isServiceNull() ? "" : getAfterService().getAcrStoreName();
	}

	public void setS_acrStoreName(String s_acrStoreName) {
		this.s_acrStoreName = s_acrStoreName;
	}

	public String getOrderNo() {
		return orderNo;
	}



	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


	public List<PicStorage> getProductPicsForCtrl() {
		// Unlike the s_ getters, this one has no null fallback and needs afterService set.
		return getAfterService().getProofs();
	}

	public void setProductPicsForCtrl(List<PicStorage> bitmapList) {
		// Passes the bitmap list and the after-service proofs list to BitmapHelper with the
		// auto-parts product upload type.
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList,getAfterService().getProofs(), EnumUploadPicType.AutoParts_Product);
	}

	private String s_afterServiceType;
	private String s_storeName;
	private String s_reason;
	private String s_desc;
	private Double s_amount;
	/**
	 * Starts as an empty list.
	 */
	private List<PicStorage> s_proofs = new ArrayList<>();
	private Timestamp s_applyDate;
	private String s_afterServiceStatus;

	public String getS_afterServiceType() {
		return isServiceNull() ? "" : getAfterService().getAfterServiceType();
	}

	public void setS_afterServiceType(String s_afterServiceType) {
		this.s_afterServiceType = s_afterServiceType;
	}

	public String getS_storeName() {
		return isServiceNull() ? "" : getAfterService().getStoreName();
	}

	public void setS_storeName(String s_storeName) {
		this.s_storeName = s_storeName;
	}

	public String getS_reason() {
		return isServiceNull() ? "" :  getAfterService().getReason();
	}

	public void setS_reason(String s_reason) {
		this.s_reason = s_reason;
	}

	public String getS_desc() {
		return isServiceNull() ? "" : getAfterService().getDesc();
	}

	public void setS_desc(String s_desc) {
		this.s_desc = s_desc;
	}

	public Double getS_amount() {
		// Unboxes the record's amount through doubleValue; gives 0.0 when there is no record.
		return isServiceNull() ? 0.0 : getAfterService().getAmount().doubleValue();
	}

	public void setS_amount(Double s_amount) {
		this.s_amount = s_amount;
	}

	public List<PicStorage> getS_proofs() {
		// Gives a new empty list on each call when there is no record.
		return isServiceNull() ? new ArrayList<PicStorage>() : getAfterService().getProofs();
	}

	public void setS_proofs(List<PicStorage> s_proofs) {
		// Reads afterService, so it needs the record set.
		this.s_proofs = getAfterService().getProofs();
	}

	public Timestamp getS_applyDate() {
		// Without a record, each call returns the time of that call, so two calls give different
		// values.
		return isServiceNull() ? new Timestamp(System.currentTimeMillis()) : getAfterService().getApplyDate();
	}

	public void setS_applyDate(Timestamp s_applyDate) {
		this.s_applyDate = s_applyDate;
	}

	public String getS_afterServiceStatus() {
		return isServiceNull() ? "" : getAfterService().getAfterServiceStatus();
	}

	public void setS_afterServiceStatus(String s_afterServiceStatus) {
		this.s_afterServiceStatus = s_afterServiceStatus;
	}

	public int getAcrOrderId() {
		return acrOrderId;
	}

	public void setAcrOrderId(int value) {
		this.acrOrderId = value;
	}

	public int getAcrTemplateDetailId() {
		return acrTemplateDetailId;
	}

	public void setAcrTemplateDetailId(int value) {
		this.acrTemplateDetailId = value;
	}

	public Double getAddtionalCost() {
		return addtionalCost;
	}

	public void setAddtionalCost(Double value) {
		this.addtionalCost = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public List<DescInfo> getDesc() {
		return desc;
	}

	public void setDesc(List<DescInfo> value) {
		this.desc = value;
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double value) {
		this.freight = value;
	}

	public boolean getIsReview() {
		return isReview;
	}

	public void setIsReview(boolean value) {
		this.isReview = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int value) {
		this.productId = value;
	}

	public List<PicStorage> getProductPic() {
		return productPic;
	}

	public void setProductPic(List<PicStorage> value) {
		this.productPic = value;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double value) {
		this.unitPrice = value;
	}

	/**
	 * Optional after-service record; most s_ getters derive their values from it.
	 */
	private AcrOrderAfterServiceViewModel afterService;

	public AcrOrderAfterServiceViewModel getAfterService() {
		return afterService;
	}

	public void setAfterService(AcrOrderAfterServiceViewModel afterService) {
		this.afterService = afterService;
	}

	/**
	 * The single null check shared by the s_ getters.
	 */
	private boolean isServiceNull(){
		return getAfterService() == null;
	}

}
