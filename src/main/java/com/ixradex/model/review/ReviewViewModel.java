/*
 * Holds one review together with its author, product and order details. Ids, score, text, pictures
 * and timestamps are all kept through plain accessors, with no checks between fields.
 */
package com.ixradex.model.review;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class ReviewViewModel {

	/**
	 * The accessors for these four fields appear at the end of the class.
	 */
	private String productTypeForShort;
	private String productName;
	
	/**
	 * orderId and userId are boxed and may be null, while reviewsId, score and subjectId are ints
	 * that default to 0.
	 */
	private Integer orderId;
	/**
	 * This is stored separately from userPhone, and nothing here converts one into the other.
	 */
	private String secureUserPhone;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	private java.sql.Timestamp createDate;

	public java.sql.Timestamp getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(java.sql.Timestamp value) {
		this.createDate = value;
	}

	/**
	 * This is a list of images and is null until set.
	 */
	private List<PicStorage> headPortrait;

	public List<PicStorage> getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(List<PicStorage> value) {
		this.headPortrait = value;
	}

	private int reviewsId;

	public int getReviewsId() {
		return reviewsId;
	}

	public void setReviewsId(int value) {
		this.reviewsId = value;
	}

	/**
	 * The score is not checked against any range.
	 */
	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int value) {
		this.score = value;
	}

	private int subjectId;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int value) {
		this.subjectId = value;
	}

	/**
	 * This is a free string with no fixed set of values enforced.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	private Integer userId;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer value) {
		this.userId = value;
	}

	/// <summary>
	/// 用户名称
	/// </summary>
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	// 用户手机号
	private String userPhone;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String value) {
		this.userPhone = value;
	}

	// 评论更新时间
	private java.sql.Timestamp updateDate;

	/**
	 * The update time is independent of createDate, and nothing here keeps it later than the
	 * creation time.
	 */
	public java.sql.Timestamp getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(java.sql.Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * This may return null. Unboxing the result into an int would then throw a
	 * NullPointerException.
	 */
	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getProductTypeForShort() {
		return productTypeForShort;
	}

	public void setProductTypeForShort(String productTypeForShort) {
		this.productTypeForShort = productTypeForShort;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSecureUserPhone() {
		return secureUserPhone;
	}

	public void setSecureUserPhone(String secureUserPhone) {
		this.secureUserPhone = secureUserPhone;
	}


}
