/*
 * Mutable bean for the shared part of an order: prices, lifecycle timestamps, the payment type and
 * both parties' bank accounts, the trade number, and the review and complaint attached on each
 * side. The timestamps are java.sql.Timestamp objects held by reference, so the getters return the
 * stored object and not a copy. Primitive and boxed fields are mixed on purpose or not, but either
 * way unset primitives read 0, 0.0 or false, while unset boxed fields read null.
 */
package com.ixradex.model.base;

import com.ixradex.model.review.ReviewViewModel;

import java.sql.Timestamp;

public class BaseOrderViewModel {

	/**
	 * Primitive double, so "no discount" and "never set" both read 0.0; quotePrice further down is
	 * a boxed Double and stays null instead.
	 */
	private double discountPrice;

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * 完成时间
	 */
	private Timestamp completeDate;

	
	public Timestamp getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(Timestamp value) {
		this.completeDate = value;
	}

	/**
	 * 确认时间
	 */
	private Timestamp confirmedDate;

	
	public Timestamp getConfirmedDate() {
		return confirmedDate;
	}

	public void setConfirmedDate(Timestamp value) {
		this.confirmedDate = value;
	}
	
	/**
	 * Review received by the consumer; serviceProviderReceivedReview holds the review received by
	 * the provider, and the two complaint fields split the same way by sender.
	 */
	private ReviewViewModel consumerReceivedReview;

	
	public ReviewViewModel getConsumerReceivedReview() {
		return consumerReceivedReview;
	}

	public void setConsumerReceivedReview(ReviewViewModel value) {
		this.consumerReceivedReview = value;
	}

	private ComplainViewModel consumerSendComplaint;

	
	public ComplainViewModel getConsumerSendComplaint() {
		return consumerSendComplaint;
	}

	public void setConsumerSendComplaint(ComplainViewModel value) {
		this.consumerSendComplaint = value;
	}

	/**
	 * 创建日期
	 */
	private Timestamp createDate;

	
	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp value) {
		this.createDate = value;
	}

	/**
	 * Boxed Boolean with three states: null, true or false. Using getIsServiceProviderRequest()
	 * directly in an if unboxes it and throws NullPointerException when the value is null.
	 */
	private Boolean isServiceProviderRequest;

	
	public Boolean getIsServiceProviderRequest() {
		return isServiceProviderRequest;
	}

	public void setIsServiceProviderRequest(Boolean value) {
		this.isServiceProviderRequest = value;
	}

	/**
	 * Primitive, so it reads false until set, unlike the boxed flag above.
	 */
	private boolean isShowServiceProviderRoute;
	
	
	public boolean getIsShowServiceProviderRoute() {
		return isShowServiceProviderRoute;
	}

	public void setIsShowServiceProviderRoute(boolean value) {
		this.isShowServiceProviderRoute = value;
	}

	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int value) {
		this.orderId = value;
	}

	/**
	 * 订单id
	 */
	private int orderId;

	
	public String getPayerBankAccount() {
		return payerBankAccount;
	}

	public void setPayerBankAccount(String value) {
		this.payerBankAccount = value;
	}

	/**
	 * 付款人账号
	 */
	private String payerBankAccount;

	
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String value) {
		this.paymentType = value;
	}

	/**
	 * A free-form string; this class checks no set of allowed values.
	 */
	private String paymentType;

	
	public Double getQuotePrice() {
		return quotePrice;
	}

	public void setQuotePrice(Double value) {
		this.quotePrice = value;
	}

	/**
	 * 报价金额
	 */
	private Double quotePrice;

	
	public String getReceiverBankAccount() {
		return receiverBankAccount;
	}

	public void setReceiverBankAccount(String value) {
		this.receiverBankAccount = value;
	}

	/**
	 * 收款人账号
	 */
	private String receiverBankAccount;

	
	public ReviewViewModel getServiceProviderReceivedReview() {
		return serviceProviderReceivedReview;
	}

	public void setServiceProviderReceivedReview(ReviewViewModel value) {
		this.serviceProviderReceivedReview = value;
	}

	private ReviewViewModel serviceProviderReceivedReview;

	
	public ComplainViewModel getServiceProviderSendComplaint() {
		return serviceProviderSendComplaint;
	}

	public void setServiceProviderSendComplaint(ComplainViewModel value) {
		this.serviceProviderSendComplaint = value;
	}

	private ComplainViewModel serviceProviderSendComplaint;

	
	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String value) {
		this.tradeNo = value;
	}

	/**
	 * 交易号
	 */
	private String tradeNo;
}
