/*
 * Holds one user's coupon holding, such as counts, dates, stores and flags, together with the
 * coupon definition it was issued from, and turns them into display text and numbers. The display
 * getters keep no results: each call recomputes from the current fields, so setters must run
 * before the getters are read. Most branch on the definition, using its template name for the
 * price text, its coupon type to tell cash coupons from others, and its unlimited-bind flag to
 * replace counts with an unlimited label. A null definition gives fallback text or zero instead.
 * Equality and hashing depend only on couponAccountId.
 */
package com.ixradex.model.coupon;

import android.text.TextUtils;

import com.ixradex.model.enums.EnumCouponTemplate;
import com.ixradex.model.enums.EnumCouponType;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;

public class UserCouponViewModel {
	private boolean availiable;
	/**
	 * Sole identity key for equals and hashCode, so two instances with the same id are equal even
	 * if every other field differs.
	 */
	private int couponAccountId;
	/**
	 * Number of coupons held; it is the multiplier for cash balances and the count shown or capped
	 * in the count getters.
	 */
	private int couponCount;
	private CouponDefineViewModel couponDefine;
	private String sendStoreAddress;
	private Integer sendStoreId;
	private String sendStoreMainFeatures;
	private String sendStoreName;
	private String storeRemark;
	private int userId;
	private String effectDate;
	private String expireDate;
	private List<PicStorage> sendStorePic;
	private Integer fitStoreId;
	private boolean allowChangeCount;// 是否可编辑
	private String fitStoreName;
	private int useCount;// 已使用数量
	public boolean isExiuMaintenanceDeductionCoupon;
	private String limiteDesc;

	/**
	 * Stored and returned as set; it is separate from the capped value computed by
	 * getAvaiableCout.
	 */
	private int availiableCount;
	private String name;
	/**
	 * Public yet also reachable through isClicked and setClicked, so either path changes the same
	 * state.
	 */
	public boolean isClicked;

	private String currentAvailableDesc;     //优惠券可用时段描述
	private String dayUserRestrictDesc;      //优惠券当日可用数量限制描述
	private String orderProductName;
	private Double recommandOrderAmount;
	
	private boolean isSelect;
	private boolean isNearingExpiration;
	private boolean isDefaultSelected;

	public String getOrderProductName() {
		return orderProductName;
	}

	public void setOrderProductName(String orderProductName) {
		this.orderProductName = orderProductName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAvailiableCount() {
		return availiableCount;
	}

	public void setAvailiableCount(int availiableCount) {
		this.availiableCount = availiableCount;
	}

	public boolean isAvailiable() {
		return availiable;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	/**
	 * Builds the price line for the coupon template, then adds the time-slot and daily-limit
	 * descriptions on a new line when either one is present. A missing coupon definition or an
	 * unknown or empty template name gives only that second part.
	 */
	public String showPriceDesc() {
		// Read through the getter so that a missing definition leaves the name null and every
		// template branch is skipped.
		String couponTemplateName = getCouponDefine() == null ? null : getCouponDefine().getCouponTemplateName();
		CouponDefineViewModel couponDefine = getCouponDefine();
		StringBuilder startStr = new StringBuilder();
		if (!TextUtils.isEmpty(couponTemplateName)) {
			// Each branch compares the template name with equals, so a name that matches none of
			// them adds nothing to the first line.
			if (couponTemplateName.equals(EnumCouponTemplate.Cash_N_M)) {// 多次抵用金额卷
				// Total credit is face value times bind count, e.g. face 50 and bind count 4
				// append 200 after the bind price.
				startStr.append("充")
						.append(couponDefine.getBindPrice())
						.append("元抵").append(couponDefine.getCouponFaceValue() * couponDefine.getBindCount())
						.append("元").toString();
			} else if (couponTemplateName
					.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {// 定次卷
				startStr.append(couponDefine.getBindPrice()).append("元享受")
						.append(couponDefine.getBindCount()).append("次")
						.append(couponDefine.getCouponName()).append("\n每次")
						.append(couponDefine.getCouponName()).append("需")
						.append(couponDefine.getCouponFaceValue()).append("元")
						.toString();
			} else if (couponTemplateName
					.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {

				startStr.append("充").append(couponDefine.getBindPrice())
						.append("元一年不限次").append(couponDefine.getCouponName())
						.append("\n每次").append(couponDefine.getCouponName())
						.append("需").append(couponDefine.getCouponFaceValue())
						.append("元").toString();
			} else if (couponTemplateName
					.equals(EnumCouponTemplate.FreeCoupon)) {
				startStr.append("免费领取\n消费满").append(couponDefine.getLowestConsumption())
						.append("元使用").toString();
			} else if (couponTemplateName
					.equals(EnumCouponTemplate.Cash_Coupon_N_1_M)) {// 定次卷
				// Uses this holding's couponCount, not the definition's bind count.
				startStr.append("共").append(getCouponCount()).append("张");
			}
		}
		// Null descriptions become empty builders so that the isEmpty test below and the append
		// both handle them.
		StringBuilder availableDesc = new StringBuilder(TextUtils.isEmpty(getCurrentAvailableDesc())? "" :getCurrentAvailableDesc());
		StringBuilder restrictDesc = new StringBuilder(TextUtils.isEmpty(getDayUserRestrictDesc()) ? "" : getDayUserRestrictDesc());
		if(!TextUtils.isEmpty(availableDesc) || !TextUtils.isEmpty(restrictDesc)){
			// The two descriptions are joined with no separator, and the line break is added even
			// when the template part is empty.
			startStr.append("\n").append(availableDesc).append(restrictDesc);
		}
		return startStr.toString();
	}

	public String showPrice() {
		CouponDefineViewModel define = getCouponDefine();
		if (define == null) {
			// A missing definition falls back to the same zero text used when no value was
			// computed.
			return "0.0";
		}
		String couponTemplateName = getCouponDefine().getCouponTemplateName();
		Double resultDouble = null;
		if (!TextUtils.isEmpty(couponTemplateName)) {
			if (couponTemplateName.equals(EnumCouponTemplate.Cash_N_M)) {// 多次抵用金额卷
				// The price for this template scales with the coupons held, e.g. face value 10.0
				// and couponCount 3 give "30.0".
				resultDouble = define.getCouponFaceValue() * this.couponCount;
			} else if (couponTemplateName.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {// 定次卷
				resultDouble = define.getBindPrice();
			} else if (couponTemplateName.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
				resultDouble = define.getBindPrice();
			} else if (couponTemplateName.equals(EnumCouponTemplate.FreeCoupon)) {
				resultDouble = define.getCouponFaceValue();
			} else if (couponTemplateName.equals(EnumCouponTemplate.Cash_Coupon_N_1_M)) {// 定次卷
				resultDouble = define.getCouponFaceValue();
			} else {
				// Unknown names and an empty name both fall back to the plain face value.
				resultDouble = define.getCouponFaceValue();//其它情况
			}
		} else {
			resultDouble = define.getCouponFaceValue();//其它情况
		}
		if(null == resultDouble ){
			return "0.0";
		}else{
			return String.valueOf(resultDouble);
		}
	}

	public boolean isNearingExpiration() {
		return isNearingExpiration;
	}

	public void setNearingExpiration(boolean isNearingExpiration) {
		this.isNearingExpiration = isNearingExpiration;
	}

	public String getCurrentAvailableDesc() {
		return currentAvailableDesc;
	}

	public void setCurrentAvailableDesc(String currentAvailableDesc) {
		this.currentAvailableDesc = currentAvailableDesc;
	}

	public String getDayUserRestrictDesc() {
		return dayUserRestrictDesc;
	}

	public void setDayUserRestrictDesc(String dayUserRestrictDesc) {
		this.dayUserRestrictDesc = dayUserRestrictDesc;
	}

	public String getCouponCount4Show() {
		// The unlimited flag wins over the held count; otherwise the count is shown with a sheet
		// unit, as "3张".
		return ((couponDefine != null && couponDefine.isBindCountUnLimits()) ? "不限次": (getCouponCount() + "张"));
	}

	public String getCouponCount4Show2() {
		// Same rule as getCouponCount4Show, but it shows the count as remaining uses.
		return ((couponDefine != null && couponDefine.isBindCountUnLimits()) ? "不限次": ("剩余" + getCouponCount() + "次"));
	}

	public Integer getFitStoreId() {
		return this.fitStoreId;
	}

	public void setFitStoreId(Integer value) {
		this.fitStoreId = value;
	}

	public boolean getAvailiable() {
		return this.availiable;
	}

	public void setAvailiable(boolean value) {
		this.availiable = value;
	}

	public int getCouponAccountId() {
		return this.couponAccountId;
	}

	public void setCouponAccountId(int value) {
		this.couponAccountId = value;
	}

	public int getCouponCount() {
		return this.couponCount;
	}

	public void setCouponCount(int value) {
		this.couponCount = value;
	}

	public CouponDefineViewModel getCouponDefine() {
		return this.couponDefine;
	}

	public void setCouponDefine(CouponDefineViewModel value) {
		this.couponDefine = value;
	}

	public String getSendStoreAddress() {
		return this.sendStoreAddress;
	}

	public void setSendStoreAddress(String value) {
		this.sendStoreAddress = value;
	}

	public Integer getSendStoreId() {
		return this.sendStoreId;
	}

	public void setSendStoreId(Integer value) {
		this.sendStoreId = value;
	}

	public String getSendStoreMainFeatures() {
		return this.sendStoreMainFeatures;
	}

	public void setSendStoreMainFeatures(String value) {
		this.sendStoreMainFeatures = value;
	}

	public String getSendStoreName() {
		return this.sendStoreName;
	}

	public void setSendStoreName(String value) {
		this.sendStoreName = value;
	}

	public String getStoreRemark() {
		return this.storeRemark;
	}

	public void setStoreRemark(String value) {
		this.storeRemark = value;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setUserId(int value) {
		this.userId = value;
	}

	public String getEffectDate() {
		// Keeps only the date part of a value with a space, turning "yyyy-MM-dd HH:mm:ss" into
		// "yyyy.MM.dd"; a value with no space, or null, is returned unchanged.
		String time = this.effectDate;
		if (this.effectDate != null && this.effectDate.contains(" ")) {
			time = this.effectDate.split(" ")[0].replaceAll("-", ".");
		}
		return time;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public String getEffectDate4Show() {
		// Builds a start-end range whose end side becomes the no-limit label when the expiry has
		// no time part.
		return getEffectDate() + "-" + getExpireDate4Show2();
	}

	public String getExpireDate4Show2() {
		String time = null;
		// Unlike getEffectDate, a null expiry or one with no space becomes the no-limit label
		// instead of being returned as it is.
		if (expireDate == null || !expireDate.contains(" ")) {
			time = "不限";
		} else {
			time = expireDate.split(" ")[0].replaceAll("-", ".");
		}
		return time;
	}

	public String getExpireDate4Show3() {
		// Returns the raw stored expiry, date separators included, and only swaps in the no-limit
		// label when it is null or empty.
		return TextUtils.isEmpty(expireDate)? "不限":  expireDate;
	}

	public String getExpireDate4Show4() {
		// Formatting is delegated to DateUtil with the "yyyy-MM-dd" pattern and prefixed with a
		// valid-until label.
		return TextUtils.isEmpty(expireDate) ? "无限期"
				: ("有效期至" + DateUtil.formatDate(expireDate, "yyyy-MM-dd"));
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public List<PicStorage> getSendStorePic() {
		return sendStorePic;
	}

	public void setSendStorePic(List<PicStorage> sendStorePic) {
		this.sendStorePic = sendStorePic;
	}

	public Double getFaceValue4Show() {
		// Cash coupons show their total balance, couponCount times face value; other types show a
		// single face value, and a missing definition shows 0.
		return couponDefine == null ? Double.valueOf(0.00d)
				: EnumCouponType.Cash.equals(couponDefine.getCouponType()) ? Double.valueOf(couponCount
						* couponDefine.getCouponFaceValue())
						: couponDefine.getCouponFaceValue();
	}

	public int getAvaiableCout() {
		// A positive consumption cap limits the count, e.g. cap 5 with count 8 gives 5 and with
		// count 3 gives 3. With no cap or a cap of 0, the unlimited flag gives Integer.MAX_VALUE,
		// or else the raw count. The cap is checked before the unlimited flag.
		return (couponDefine != null && couponDefine.getConsumMaxCount() != null && couponDefine
				.getConsumMaxCount() != 0) ? (couponCount > couponDefine
				.getConsumMaxCount() ? couponDefine.getConsumMaxCount()
				: couponCount) : ((couponDefine != null && couponDefine.isBindCountUnLimits()) ? Integer.MAX_VALUE : couponCount);
	}

	public String getAvaiableCout4Show() {
		// Applies the same cap and unlimited rules as getAvaiableCout, but returns text, with an
		// unlimited label in place of Integer.MAX_VALUE.
		return (couponDefine != null && couponDefine.getConsumMaxCount() != null && couponDefine.getConsumMaxCount() != 0) ?
				(couponCount > couponDefine.getConsumMaxCount() ? (couponDefine.getConsumMaxCount() + "") : (couponCount + "")) :
					((couponDefine != null && couponDefine.isBindCountUnLimits()) ? "不限制" : (couponCount + ""));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Derived only from couponAccountId to match equals; changing that id while the object
		// sits in a hash-based collection would stop it from being found.
		return couponAccountId + prime;
	}

	public boolean isCashCoupon() {
		return (couponDefine != null && EnumCouponType.Cash.equals(couponDefine
				.getCouponType()));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so instances of a subclass never equal instances of this class.
		if (getClass() != obj.getClass())
			return false;
		final UserCouponViewModel other = (UserCouponViewModel) obj;
		if (couponAccountId != other.couponAccountId)
			return false;
		return true;
	}

	public CharSequence getCouponName() {
		// Cash coupons always show a fixed stored-value-card label instead of the definition's
		// name.
		return couponDefine == null ? "" : (EnumCouponType.Cash.equals(couponDefine
				.getCouponType())) ? "充值卡" : couponDefine.getCouponName();
	}

	public String getCouponFullName() {
		// For non-cash coupons the face value comes first, e.g. face value 20.0 gives "20.0元"
		// followed by the coupon name.
		return couponDefine == null ? "" : (EnumCouponType.Cash.equals(couponDefine
				.getCouponType())) ? "充值卡" : (couponDefine.getCouponFaceValue()
				+ "元" + couponDefine.getCouponName());
	}

	public CharSequence getDetail() {
		// Cash coupons show a balance of count times face value; others show the unlimited label
		// when the bind flag is set, or else the count in sheets.
		return (couponDefine != null && EnumCouponType.Cash.equals(couponDefine
				.getCouponType())) ? "余额 ￥" + (getCouponCount() * couponDefine
				.getCouponFaceValue()) + "元"
				: ((couponDefine != null && couponDefine.isBindCountUnLimits()) ? "无限次"
						: (couponCount + "张"));
	}

	public String getFitStoreName() {
		return fitStoreName;
	}

	public void setFitStoreName(String fitStoreName) {
		this.fitStoreName = fitStoreName;
	}

	public String getSendStoreMainFeatures4Show() {
		// Turns a null feature text into an empty string so the view never gets null.
		return TextUtils.isEmpty(getSendStoreMainFeatures()) ? "" : getSendStoreMainFeatures();
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public String getExpireDate4Show() {
		String time = expireDate;
		// The usage prefix is added only when the value has a time part; a value with no space, or
		// null, is returned without it.
		if (expireDate != null && expireDate.contains(" ")) {
			time = expireDate.split(" ")[0].replaceAll("-", ".");
			time = "使用时间：截止至" + time;
		}
		return time;
	}

	public String getPrice4Show() {
		// Picks the branch by coupon type, not template name: cash coupons show count times face
		// value, and all others reuse showPrice.
		return couponDefine != null && couponDefine.getCouponType().equals(EnumCouponType.Cash) ? (""
				+ couponDefine.getCouponFaceValue() * couponCount) : showPrice();
	}

	public boolean isAllowChangeCount() {
		return allowChangeCount;
	}

	public void setAllowChangeCount(boolean allowChangeCount) {
		this.allowChangeCount = allowChangeCount;
	}

	public String getLimiteDesc() {
		return limiteDesc;
	}

	public void setLimiteDesc(String limiteDesc) {
		this.limiteDesc = limiteDesc;
	}

	public Double getRecommandOrderAmount() {
		return recommandOrderAmount;
	}

	public void setRecommandOrderAmount(Double recommandOrderAmount) {
		this.recommandOrderAmount = recommandOrderAmount;
	}

	public boolean isDefaultSelected() {
		return isDefaultSelected;
	}

	public void setDefaultSelected(boolean isDefaultSelected) {
		this.isDefaultSelected = isDefaultSelected;
	}

}
