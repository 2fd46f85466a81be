/*
 * Holds the data of one after-service request on an order for display. It carries the order and
 * store ids and names on both sides, the user id behind each store, the stated reason, description
 * and amount, proof pictures, the apply time, status and type, and a list of flow steps. Every
 * field is set and read through plain accessors with no checks, and three fields are also public,
 * so they can be read or written directly.
 */
package com.ixradex.model.acrorderrefund;

import com.ixradex.model.acrorder.OrderFlowViewModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class AcrOrderAfterServiceViewModel {
	private int acrOrderId;
	private int storeId;
	private String storeName;
	private int acrStoreId;
	private String acrStoreName;
	// 供应商的用户ID
	public int storeUserId;
	// 代理商的用户ID
	public int acrStoreUserId;
	private String reason;
	private String desc;
	/**
	 * Boxed, so an amount that was never set reads as null rather than 0.
	 */
	private Double amount;

	/**
	 * Starts as an empty list, so getProofs returns null only if setProofs is given null; the
	 * getter hands out this same list, so a caller that adds to it changes this object.
	 */
	private List<PicStorage> proofs = new ArrayList<PicStorage>();

	private Timestamp applyDate;

	private String afterServiceStatus;

	/**
	 * Kept apart from afterServiceStatus, and nothing here derives one from the other, so both
	 * must be set.
	 */
	private String afterServiceStatusDesc;

	private String afterServiceType;

	/**
	 * Unlike proofs it has no initial value, so getProcess returns null until setProcess is
	 * called.
	 */
	private List<OrderFlowViewModel> process;
	
	public String orderNo;

	

	public String getAfterServiceStatusDesc() {
		return afterServiceStatusDesc;
	}

	public void setAfterServiceStatusDesc(String afterServiceStatusDesc) {
		this.afterServiceStatusDesc = afterServiceStatusDesc;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getStoreUserId() {
		return storeUserId;
	}

	public void setStoreUserId(int storeUserId) {
		this.storeUserId = storeUserId;
	}

	public int getAcrStoreUserId() {
		return acrStoreUserId;
	}

	public void setAcrStoreUserId(int acrStoreUserId) {
		this.acrStoreUserId = acrStoreUserId;
	}

	public int getAcrOrderId() {
		return acrOrderId;
	}

	public void setAcrOrderId(int acrOrderId) {
		this.acrOrderId = acrOrderId;
	}

	public String getAfterServiceType() {
		return afterServiceType;
	}

	public void setAfterServiceType(String afterServiceType) {
		this.afterServiceType = afterServiceType;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getAcrStoreId() {
		return acrStoreId;
	}

	public void setAcrStoreId(int acrStoreId) {
		this.acrStoreId = acrStoreId;
	}

	public String getAcrStoreName() {
		return acrStoreName;
	}

	public void setAcrStoreName(String acrStoreName) {
		this.acrStoreName = acrStoreName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public List<PicStorage> getProofs() {
		return proofs;
	}

	public void setProofs(List<PicStorage> proofs) {
		this.proofs = proofs;
	}

	public Timestamp getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Timestamp applyDate) {
		this.applyDate = applyDate;
	}

	public String getAfterServiceStatus() {
		return afterServiceStatus;
	}

	public void setAfterServiceStatus(String afterServiceStatus) {
		this.afterServiceStatus = afterServiceStatus;
	}

	public List<OrderFlowViewModel> getProcess() {
		return process;
	}

	public void setProcess(List<OrderFlowViewModel> process) {
		this.process = process;
	}

}
