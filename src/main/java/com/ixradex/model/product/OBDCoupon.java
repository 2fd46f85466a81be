/*
 * Coupon record for one store, holding usage counts, a nested CouponDefineBean with the coupon's
 * definition and a nested ShareInfoBean with sharing text. Each field is private and reached
 * through a plain getter and setter that store or return the value unchanged, with nothing derived
 * or validated. Counts are primitive ints and read 0 until set, while fields typed Object accept a
 * value of any type and must be checked or cast by the code that reads them.
 */
package com.ixradex.model.product;

public class OBDCoupon {

    // 优惠券ID
    private int couponStoreId;

    public int getCouponStoreId() {
        return couponStoreId;
    }

    public void setCouponStoreId(int couponStoreId) {
        this.couponStoreId = couponStoreId;
    }

    // 券总数
    private int totalCount;

    /**
     * The total is stored apart from the other counts; nothing here keeps it equal to any sum of
     * them, so a total of 10 with 3 consumed and 5 available is accepted as is.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    // 叙述券张数
    private int describeCount;

    public int getDescribeCount() {
        return describeCount;
    }

    public void setDescribeCount(int describeCount) {
        this.describeCount = describeCount;
    }

    //已回收券数
    private int recyleCount;

    /**
     * The spelling recyle carries into getRecyleCount and setRecyleCount, so callers must use that
     * exact name.
     */
    public int getRecyleCount() {
        return recyleCount;
    }

    public void setRecyleCount(int recyleCount) {
        this.recyleCount = recyleCount;
    }

    // 当前可用券数
    private int currentAvailableCount;

    public int getCurrentAvailableCount() {
        return currentAvailableCount;
    }

    public void setCurrentAvailableCount(int currentAvailableCount) {
        this.currentAvailableCount = currentAvailableCount;
    }

    // 已消费券数量
    private int cosumedCount;

    /**
     * cosumedCount is likewise spelled this way in both accessors; it is an int that reads 0
     * before it is set.
     */
    public int getCosumedCount() {
        return cosumedCount;
    }

    public void setCosumedCount(int cosumedCount) {
        this.cosumedCount = cosumedCount;
    }

    // 可兑换券的数量
    private int redeemableCount;

    public int getRedeemableCount() {
        return redeemableCount;
    }

    public void setRedeemableCount(int redeemableCount) {
        this.redeemableCount = redeemableCount;
    }

    // 车券定义
    private CouponDefineBean couponDefine;

    /**
     * Returns the nested definition, which is null until setCouponDefine is called, so reading its
     * fields needs a null check first.
     */
    public CouponDefineBean getCouponDefine() {
        return couponDefine;
    }

    public void setCouponDefine(CouponDefineBean couponDefine) {
        this.couponDefine = couponDefine;
    }

    // 中心存储列表未出售券数
    private int listCenterCount;

    /**
     * listCenterCount and listStoreCount are separate stored counts; their sum is not compared
     * with totalCount here.
     */
    public int getListCenterCount() {
        return listCenterCount;
    }

    public void setListCenterCount(int listCenterCount) {
        this.listCenterCount = listCenterCount;
    }

    // 商户存储列表未出售券数
    private int listStoreCount;

    public int getListStoreCount() {
        return listStoreCount;
    }

    public void setListStoreCount(int listStoreCount) {
        this.listStoreCount = listStoreCount;
    }

    // 已描述中心存储的券数量
    private int describeByCenterCount;

    /**
     * As with describeCount, the by-center and by-store counts are stored apart, and nothing makes
     * them add up to describeCount.
     */
    public int getDescribeByCenterCount() {
        return describeByCenterCount;
    }

    public void setDescribeByCenterCount(int describeByCenterCount) {
        this.describeByCenterCount = describeByCenterCount;
    }

    // 已描述商家存储的券数量
    private int describeByStoreCount;

    public int getDescribeByStoreCount() {
        return describeByStoreCount;
    }

    public void setDescribeByStoreCount(int describeByStoreCount) {
        this.describeByStoreCount = describeByStoreCount;
    }

    // 商家ID
    private int storeId;

    /**
     * A primitive int, so an absent store id reads 0 rather than null, unlike acrStoreId, which
     * can be null.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    // 专营店ID
    private Object acrStoreId;

    /**
     * Typed Object, so the value may be a number, a string or null depending on what was set; a
     * reader must test its type before casting, or a ClassCastException follows.
     */
    public Object getAcrStoreId() {
        return acrStoreId;
    }

    public void setAcrStoreId(Object acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    // 是否已经被领取
    private boolean acquired;

    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }

    // 是否为保险服务券
    private boolean isInsuranceCoupon;

    /**
     * Because the field name itself starts with is, the getter becomes isIsInsuranceCoupon and the
     * setter setIsInsuranceCoupon; both work on the same primitive flag, which is false until set.
     */
    public boolean isIsInsuranceCoupon() {
        return isInsuranceCoupon;
    }

    public void setIsInsuranceCoupon(boolean isInsuranceCoupon) {
        this.isInsuranceCoupon = isInsuranceCoupon;
    }

    // 是否为洗车服务券
    private boolean isCarWashCoupon;

    /**
     * Same naming pattern as the insurance flag; the car wash flag is set independently of it, so
     * both may be true at once.
     */
    public boolean isIsCarWashCoupon() {
        return isCarWashCoupon;
    }

    public void setIsCarWashCoupon(boolean isCarWashCoupon) {
        this.isCarWashCoupon = isCarWashCoupon;
    }

    // 分享信息
    private ShareInfoBean shareInfo;

    /**
     * Null until set, like couponDefine; the share text, SMS text and link exist only in this
     * nested object.
     */
    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Coupon definition nested under a store coupon: names, description, validity period, face and
     * real values, limits, issuing store, scope, display and binding details. Values are stored as
     * given, several of them as Object or as date text that nothing here parses.
     */
    public static class CouponDefineBean {

        private int couponId;

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        private String couponName;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        private String couponDesc;

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        /**
         * periodOfValidity is a bare int; the class gives it no unit and no range check, so 0 or
         * negative values are kept as passed.
         */
        private int periodOfValidity;

        public int getPeriodOfValidity() {
            return periodOfValidity;
        }

        public void setPeriodOfValidity(int periodOfValidity) {
            this.periodOfValidity = periodOfValidity;
        }

        /**
         * Face value and real value are separate ints and neither is derived from the other;
         * bindPrice is a double, so arithmetic mixing them widens to double.
         */
        private int couponFaceValue;

        public int getCouponFaceValue() {
            return couponFaceValue;
        }

        public void setCouponFaceValue(int couponFaceValue) {
            this.couponFaceValue = couponFaceValue;
        }

        private int consumMaxCount;

        public int getConsumMaxCount() {
            return consumMaxCount;
        }

        public void setConsumMaxCount(int consumMaxCount) {
            this.consumMaxCount = consumMaxCount;
        }

        private int issueStoreId;

        public int getIssueStoreId() {
            return issueStoreId;
        }

        public void setIssueStoreId(int issueStoreId) {
            this.issueStoreId = issueStoreId;
        }

        private String issueStoreName;

        public String getIssueStoreName() {
            return issueStoreName;
        }

        public void setIssueStoreName(String issueStoreName) {
            this.issueStoreName = issueStoreName;
        }

        /**
         * Typed Object like the other loosely typed definition fields, so readers must check the
         * runtime type before casting.
         */
        private Object issueAlliId;

        public Object getIssueAlliId() {
            return issueAlliId;
        }

        public void setIssueAlliId(Object issueAlliId) {
            this.issueAlliId = issueAlliId;
        }

        private String couponScopeType;

        public String getCouponScopeType() {
            return couponScopeType;
        }

        public void setCouponScopeType(String couponScopeType) {
            this.couponScopeType = couponScopeType;
        }

        private Object storeOrAlliOrAllName;

        public Object getStoreOrAlliOrAllName() {
            return storeOrAlliOrAllName;
        }

        public void setStoreOrAlliOrAllName(Object storeOrAlliOrAllName) {
            this.storeOrAlliOrAllName = storeOrAlliOrAllName;
        }

        private String unit;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        private String couponType;

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        private Object couponColor;

        public Object getCouponColor() {
            return couponColor;
        }

        public void setCouponColor(Object couponColor) {
            this.couponColor = couponColor;
        }

        private Object productPrice;

        public Object getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(Object productPrice) {
            this.productPrice = productPrice;
        }

        private Object productName;

        public Object getProductName() {
            return productName;
        }

        public void setProductName(Object productName) {
            this.productName = productName;
        }

        private Object shareTitle;

        public Object getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(Object shareTitle) {
            this.shareTitle = shareTitle;
        }

        /**
         * The creation date is kept as raw text; nothing here parses it or checks its format.
         */
        private String createDate;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        private String richDesc;

        public String getRichDesc() {
            return richDesc;
        }

        public void setRichDesc(String richDesc) {
            this.richDesc = richDesc;
        }

        private double bindPrice;

        public double getBindPrice() {
            return bindPrice;
        }

        public void setBindPrice(double bindPrice) {
            this.bindPrice = bindPrice;
        }

        /**
         * bindCount sits beside the isBindCountUnLimits flag; the two are set independently, and
         * neither overrides the other in this class.
         */
        private int bindCount;

        public int getBindCount() {
            return bindCount;
        }

        public void setBindCount(int bindCount) {
            this.bindCount = bindCount;
        }

        private int lowestConsumption;

        public int getLowestConsumption() {
            return lowestConsumption;
        }

        public void setLowestConsumption(int lowestConsumption) {
            this.lowestConsumption = lowestConsumption;
        }

        private String couponTemplateName;

        public String getCouponTemplateName() {
            return couponTemplateName;
        }

        public void setCouponTemplateName(String couponTemplateName) {
            this.couponTemplateName = couponTemplateName;
        }

        private String couponTemplateDetailName;

        public String getCouponTemplateDetailName() {
            return couponTemplateDetailName;
        }

        public void setCouponTemplateDetailName(String couponTemplateDetailName) {
            this.couponTemplateDetailName = couponTemplateDetailName;
        }

        private int couponRealValue;

        public int getCouponRealValue() {
            return couponRealValue;
        }

        public void setCouponRealValue(int couponRealValue) {
            this.couponRealValue = couponRealValue;
        }

        private boolean isBindCountUnLimits;

        /**
         * Follows the same is-prefix naming as the outer flags, giving isIsBindCountUnLimits;
         * false until set.
         */
        public boolean isIsBindCountUnLimits() {
            return isBindCountUnLimits;
        }

        public void setIsBindCountUnLimits(boolean isBindCountUnLimits) {
            this.isBindCountUnLimits = isBindCountUnLimits;
        }

        private Object issueAcrStoreId;

        public Object getIssueAcrStoreId() {
            return issueAcrStoreId;
        }

        public void setIssueAcrStoreId(Object issueAcrStoreId) {
            this.issueAcrStoreId = issueAcrStoreId;
        }
    }

    /**
     * Sharing details attached to a coupon: id, a type of any object type, title, body, SMS text,
     * link and creation date as text, all stored without checks.
     */
    public static class ShareInfoBean {

        private int shareId;

        public int getShareId() {
            return shareId;
        }

        public void setShareId(int shareId) {
            this.shareId = shareId;
        }

        /**
         * Typed Object, so a reader must inspect the value before treating it as a number or a
         * string.
         */
        private Object type;

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String smsContent;

        public String getSmsContent() {
            return smsContent;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        private String url;

        /**
         * The link is kept as a plain String; it is not parsed or checked as a URL here.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String createDate;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
