/*
 * Collects the values for issuing a coupon. Template name, bind count, bind price and lowest
 * consumption sit in public fields with accessors. The three ForCtrl accessors instead read and
 * write through the nested couponPara object, so those values travel inside couponPara. Replacing
 * couponPara through setCouponPara therefore replaces all three at once.
 */
package com.ixradex.model.coupon;

public class IssueCouponRequest {


    /**
     * Public, like bindCount, bindPrice and lowestConsumption, so writing the field directly and
     * calling its setter have the same effect.
     */
    public String couponTemplateName;
    /**
     * 一次消费不限则传一个很大的数 比如 9999
     */
    private Integer consumMaxCountForCtrl;
    /**
     * 有效期
     */
    private Integer periodOfValidityForCtrl;
    /**
     * 绑定次数
     * 不限，则传一个很大的数 比如 9999
     */
    public Integer bindCount;

    /**
     * 绑定价格
     */
    public Double bindPrice;
    /**
     * 最低消费
     */
    public Double lowestConsumption;
    /**
     * 适用范围
     */
    private String scopeTypeForCtrl;

    /**
     * 优惠券类型
     */
    private String couponType;
    private String desc;
    /**
     * Face value as a whole number, unlike the Double face value of CouponDefineViewModel.
     */
    private Integer faceValue;
    private Integer inventory;

    /**
     * 洗车券
     */
    private boolean isCarWashCoupon;

    /**
     * 优惠券名称
     */
    private String name;
    /**
     * Created eagerly so the ForCtrl accessors have an object to delegate to as soon as the
     * request exists. setCouponPara swaps the instance, discarding any values already set through
     * them.
     */
    private CouponParaViewModel couponPara = new CouponParaViewModel();

    public Double getBindPrice() {
        return bindPrice;
    }

    public void setBindPrice(Double bindPrice) {
        this.bindPrice = bindPrice;
    }

    public Integer getBindCount() {
        return bindCount;
    }

    public void setBindCount(Integer bindCount) {
        this.bindCount = bindCount;
    }

    public Double getLowestConsumption() {
        return lowestConsumption;
    }

    public void setLowestConsumption(Double lowestConsumption) {
        this.lowestConsumption = lowestConsumption;
    }

    public String getCouponTemplateName() {
        return couponTemplateName;
    }

    public void setCouponTemplateName(String couponTemplateName) {
        this.couponTemplateName = couponTemplateName;
    }

    /**
     * 联盟店
     */
    private Integer acrStoreId;


    /**
     * Issuing store, kept alongside acrStoreId; both are nullable and passed through unchanged.
     */
    private Integer storeId;

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getAcrStoreId() {
        return acrStoreId;
    }

    public void setAcrStoreId(Integer acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    /**
     * Stores and reads through couponPara, so the value set here is the one couponPara reports as
     * its consume max count. The same holds for the period and scope accessors below.
     */
    public Integer getConsumMaxCountForCtrl() {
        return couponPara.getConsumMaxCount();
    }

    public void setConsumMaxCountForCtrl(Integer consumMaxCountForCtrl) {
        couponPara.setConsumMaxCount(consumMaxCountForCtrl);
    }

    public Integer getPeriodOfValidityForCtrl() {
        return couponPara.getPeriodOfValidity();
    }

    public void setPeriodOfValidityForCtrl(Integer periodOfValidityForCtrl) {
        couponPara.setPeriodOfValidity(periodOfValidityForCtrl);
    }

    public String getScopeTypeForCtrl() {
        return couponPara.getScopeType();
    }

    public void setScopeTypeForCtrl(String scopeTypeForCtrl) {
        couponPara.setScopeType(scopeTypeForCtrl);
    }

    public CouponParaViewModel getCouponPara() {
        return couponPara;
    }

    public void setCouponPara(CouponParaViewModel value) {

        this.couponPara = value;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public void setCouponType(String value) {

        this.couponType = value;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String value) {

        this.desc = value;
    }

    public Integer getFaceValue() {
        return this.faceValue;
    }

    public void setFaceValue(Integer value) {

        this.faceValue = value;
    }

    public Integer getInventory() {
        return this.inventory;
    }

    public void setInventory(Integer value) {

        this.inventory = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {

        this.name = value;
    }

    public boolean isCarWashCoupon() {
        return isCarWashCoupon;
    }

    public void setCarWashCoupon(boolean carWashCoupon) {
        isCarWashCoupon = carWashCoupon;
    }

}
