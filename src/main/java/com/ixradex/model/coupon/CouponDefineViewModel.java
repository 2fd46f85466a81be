/*
 * Holds one coupon definition as a flat set of nullable values and turns some of them into display
 * text. The template name chooses how showPrice and showPriceDesc combine face value, bind price
 * and bind count. The scope name chooses the label returned by getStoreOrAlliOrAllName4Show, and
 * the *4Show getters print whole-number doubles without a fractional part. The formatting methods
 * read the fields at the moment they are called and store nothing, so every setter a view depends
 * on must run before the view calls them.
 */
package com.ixradex.model.coupon;

import android.text.TextUtils;

import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumCouponTemplate;

import java.sql.Timestamp;


public class CouponDefineViewModel {

    /**
     * Bundled use count. The Cash_N_M branches of showPrice and showPriceDesc multiply the face
     * value by it, and the Cash_Coupon_N_1_M description prints it as the number of sheets.
     */
    private Integer bindCount;
    private boolean isGeneralWashCard;
    /**
     * Stored independently of bindCount; none of the text-building methods here read it.
     */
    private boolean isBindCountUnLimits;
    private Integer consumMaxCount;
    private Integer issueAcrStoreId;

    public String getStoreOrAlliOrAllName() {
        return storeOrAlliOrAllName;
    }

    public void setStoreOrAlliOrAllName(String scopeName) {
        this.storeOrAlliOrAllName = scopeName;
    }

    /**
     * Scope label; getStoreOrAlliOrAllName4Show swaps in a fixed nationwide label when it equals
     * EnumCouponScopeType.Country and otherwise prints it as given.
     */
    private String storeOrAlliOrAllName;

    public Integer getConsumMaxCount() {
        return this.consumMaxCount;
    }

    public void setConsumMaxCount(Integer value) {
        this.consumMaxCount = value;
    }

    public String getCouponTemplateName() {
        return couponTemplateName;
    }

    public void setCouponTemplateName(String couponTemplateName) {
        this.couponTemplateName = couponTemplateName;
    }

    public String getCouponTemplateDetailName() {
        return couponTemplateDetailName;
    }

    public void setCouponTemplateDetailName(String couponTemplateDetailName) {
        this.couponTemplateDetailName = couponTemplateDetailName;
    }

    private String couponTemplateDetailName;


    /**
     * Selects the branch in showPrice and showPriceDesc. An empty or unmatched name falls through
     * to the face value for the price and to empty text for the description.
     */
    private String couponTemplateName;

    public Double getBindPrice() {
        return bindPrice;
    }

    public void setBindPrice(Double bindPrice) {
        this.bindPrice = bindPrice;
    }

    /**
     * Drops a trailing .0 for whole numbers: 30.0 casts to 30, compares equal and prints "30".
     * 12.5 casts to 12, differs and prints "12.5". A null price prints "0".
     */
    public String getBindPrice4Show() {
        String s = "";
        if (bindPrice == null) {
            s += "0";
        } else {
            double priceValue = getBindPrice();
            int intPrice = (int) priceValue;
            // The int cast truncates, so equality holds only for whole values inside int range;
            // anything else uses the double's own text.
            if (intPrice == priceValue) {
                s += intPrice + "";
            } else {
                s += priceValue + "";
            }
        }
        return s;
    }

    /**
     * Bind price, used by showPrice for the Cash_Coupon_N_M and Cash_Coupon_N_1 templates; when
     * null it shows as "0" in getBindPrice4Show and as "0.0" in showPrice.
     */
    private Double bindPrice;


    /**
     * Picks the price from the template. Cash_N_M multiplies face value by bindCount,
     * Cash_Coupon_N_M and Cash_Coupon_N_1 use the bind price, and every other case, including an
     * empty name, uses the face value. For Cash_N_M with face value 10.0 and bindCount 5 the
     * result is "50.0".
     */
    public String showPrice() {
        Double price = null;
        String str = getCouponTemplateName();
        if (!TextUtils.isEmpty(str)) {
            if (str.equals(EnumCouponTemplate.Cash_N_M)) {
                price = getCouponFaceValue() * bindCount;
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {
                price = getBindPrice();
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
                price = getBindPrice();
            } else if (str.equals(EnumCouponTemplate.FreeCoupon)) {
                price = getCouponFaceValue();
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_1_M)) {
                price = getCouponFaceValue();
            } else {//之前数据
                price = getCouponFaceValue();
            }
        } else {//之前数据
            price = getCouponFaceValue();
        }
        // String.valueOf on a Double keeps the decimal point, so whole prices show as "50.0" here,
        // unlike getBindPrice4Show; a null price becomes "0.0".
        return price == null ? "0.0" : String.valueOf(price);
    }

    /**
     * Builds a one- or two-line description over the same template branches as showPrice, with a
     * newline before the per-use line. Templates without a branch, and an empty name, return an
     * empty string. For Cash_N_M with bind price 100.0, face value 20.0 and bindCount 6 the text
     * is "充100.0元抵120.0元".
     */
    public String showPriceDesc() {
        StringBuilder startStr = new StringBuilder();
        String str = getCouponTemplateName();
        if (!TextUtils.isEmpty(str)) {
            // The second amount is face value times bind count, the same product showPrice returns
            // for this template.
            if (str.equals(EnumCouponTemplate.Cash_N_M)) {
                startStr.append("充").append(getBindPrice()).append("元抵").append(getCouponFaceValue() * getBindCount()).append("元").toString();
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {
                // Both Cash_Coupon templates print the coupon name twice, once on the first line
                // and once after the newline, followed by the face value as the cost of each use.
                startStr.append(getBindPrice()).append("元享受").append(getBindCount()).append("次").append(getCouponName()).append("\n每次").append(getCouponName()).append("需").append(getCouponFaceValue()).append("元").toString();
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
                startStr.append("充").append(getBindPrice()).append("元一年不限次").append(getCouponName()).append("\n每次").append(getCouponName()).append("需").append(getCouponFaceValue()).append("元").toString();
            } else if (str.equals(EnumCouponTemplate.FreeCoupon)) {
                startStr.append("免费领取\n消费满").append(getLowestConsumption()).append("元使用").toString();
            } else if (str.equals(EnumCouponTemplate.Cash_Coupon_N_1_M)) {
                startStr.append("共").append(bindCount).append("张");
            } else {//之前数据
                startStr.toString();
            }
        } else {//之前数据

            startStr.toString();
        }
        return startStr.toString();
    }

    public boolean isGeneralWashCard() {
        return isGeneralWashCard;
    }

    public void setGeneralWashCard(boolean generalWashCard) {
        isGeneralWashCard = generalWashCard;
    }

    public Integer getIssueAcrStoreId() {
        return issueAcrStoreId;
    }

    public void setIssueAcrStoreId(Integer issueAcrStoreId) {
        this.issueAcrStoreId = issueAcrStoreId;
    }

    public boolean isBindCountUnLimits() {
        return isBindCountUnLimits;
    }

    public void setBindCountUnLimits(boolean bindCountUnLimits) {
        isBindCountUnLimits = bindCountUnLimits;
    }


    public Integer getBindCount() {
        return bindCount;
    }

    public void setBindCount(Integer bindCount) {
        this.bindCount = bindCount;
    }

    /**
     * 推荐券分享微信提交数据标题
     */
    private String shareTitle;


    /**
     * 最低消费
     */
    private Double lowestConsumption;

    public Double getLowestConsumption() {
        return lowestConsumption;
    }

    public void setLowestConsumption(Double lowestConsumption) {
        this.lowestConsumption = lowestConsumption;
    }

    /**
     * 原价
     */
    private Double couponRealValue;

    public Double getCouponRealValue() {
        return couponRealValue;
    }

    public void setCouponRealValue(Double couponRealValue) {
        this.couponRealValue = couponRealValue;
    }

    /**
     * 优惠券颜色
     */
    private String couponColor;

    public String getCouponColor() {
        return couponColor;
    }

    public void setCouponColor(String value) {

        this.couponColor = value;
    }

    /**
     * 说明
     */
    private String couponDesc;

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String value) {

        this.couponDesc = value;
    }

    /**
     * 面值
     */
    private Double couponFaceValue;

    public Double getCouponFaceValue() {
        return couponFaceValue;
    }

    public void setCouponFaceValue(Double value) {

        this.couponFaceValue = value;
    }

    /**
     * Uses the same whole-number formatting as getBindPrice4Show but has no null branch. It
     * unboxes couponFaceValue, so the face value must be set before this, getCouponFaceValue4Show2
     * or getCouponName4Show is called. A face value of 15.0 prints "15".
     */
    public String getCouponFaceValue4Show() {
        double faceValue = getCouponFaceValue();
        int intFaceValue = (int) faceValue;
        if (intFaceValue == faceValue) {
            return intFaceValue + "";
        } else {
            return faceValue + "";
        }
    }

    /**
     * A face value of 15.0 becomes "15元/次".
     */
    public String getCouponFaceValue4Show2() {
        return getCouponFaceValue4Show() + "元/次";
    }


    /**
     * 优惠券ID
     */
    private int couponId;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int value) {

        this.couponId = value;
    }

    /**
     * 名称
     */
    private String couponName;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String value) {

        this.couponName = value;
    }

    /**
     * Puts the currency sign before the formatted face value and the name after it: face value
     * 20.0 and name N give "￥20元N".
     */
    public String getCouponName4Show() {
        return "￥" + getCouponFaceValue4Show() + "元" + getCouponName();
    }

    /**
     * 适用范围
     */
    private String couponScopeType;

    public String getCouponScopeType() {
        return couponScopeType;
    }

    public void setCouponScopeType(String value) {

        this.couponScopeType = value;
    }

    /**
     * 优惠券类型
     */
    private String couponType;

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String value) {

        this.couponType = value;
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
     * 联盟Id
     */
    private Integer issueAlliId;

    public Integer getIssueAlliId() {
        return issueAlliId;
    }

    public void setIssueAlliId(Integer value) {

        this.issueAlliId = value;
    }

    /**
     * 联盟名称
     */
    private String issueAlliName;

    public String getIssueAlliName() {
        return issueAlliName;
    }

    public void setIssueAlliName(String value) {

        this.issueAlliName = value;
    }

    /**
     * 门店
     */
    private Integer issueStoreId;

    public Integer getIssueStoreId() {
        return issueStoreId;
    }

    public void setIssueStoreId(Integer value) {

        this.issueStoreId = value;
    }

    /**
     * 门店名称
     */
    private String issueStoreName;

    public String getIssueStoreName() {
        return issueStoreName;
    }

    public void setIssueStoreName(String value) {

        this.issueStoreName = value;
    }

    /**
     * 有效期
     */
    private Integer periodOfValidity;

    public Integer getPeriodOfValidity() {
        return periodOfValidity;
    }

    public void setPeriodOfValidity(Integer value) {

        this.periodOfValidity = value;
    }

    /**
     * 商品名
     */
    private String productName;

    public String getProductName() {

        return productName;
    }

    public void setProductName(String value) {

        this.productName = value;
    }

    /**
     * 商品价
     */
    private Double productPrice;

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double value) {
        this.productPrice = value;
    }

    /**
     * 详细说明
     */
    private String richDesc;

    public String getRichDesc() {
        return richDesc;
    }

    public void setRichDesc(String value) {
        this.richDesc = value;
    }

    /**
     * 推荐券分享微信提交数据标题
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String value) {
        this.shareTitle = value;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    /**
     * Both null and 0 print "不限"; any other value, such as 30, prints "30天".
     */
    public String getPeriodOfValidity4Show() {
        if (this.periodOfValidity != null && this.periodOfValidity != 0) {
            return this.periodOfValidity.toString() + "天";
        } else {
            return "不限";
        }
    }

    /**
     * TextUtils.isEmpty runs first, so a null or empty name never reaches the equals check.
     */
    public String getStoreOrAlliOrAllName4Show() {
        String str = "";
        if (!TextUtils.isEmpty(getStoreOrAlliOrAllName()) && getStoreOrAlliOrAllName().equals(EnumCouponScopeType.Country)) {
            str = "全国通用券";
        } else {
            str = getStoreOrAlliOrAllName()+"";
        }

        return str;
    }


}
