/*
 * Extends the base product data with coupon, package, inventory, property-value, share and
 * promotion-check fields, plus display helpers. The helpers build values from inherited fields:
 * the shown price, a negotiated-repair label for customized-service products, a coupon validity
 * text, and a savings text computed as market price minus getPrice.
 */
package com.ixradex.model.product;

import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.util.FormatHelper;

import java.util.List;

public class ProductViewModel extends ProductBaseViewModel {

    private ShareViewModel shareInfo;

    private List<PackageItemViewModel> packageItems;


    /**
     * A null or zero validity shows "无限期"; any other value n shows n followed by "天", so 30 gives
     * "30天".
     */
    public String getCouponPeriodOfValidity4Show() {
        return getCouponPeriodOfValidity() != null && (getCouponPeriodOfValidity() != 0) ? getCouponPeriodOfValidity() + "天" : "无限期";
    }

    public Integer getCouponPeriodOfValidity() {
        return couponPeriodOfValidity;
    }

    public void setCouponPeriodOfValidity(Integer couponPeriodOfValidity) {
        this.couponPeriodOfValidity = couponPeriodOfValidity;
    }

    //优惠券有效期
    private Integer couponPeriodOfValidity;

    public String getCouponScopeType() {
        return couponScopeType;
    }

    public void setCouponScopeType(String couponScopeType) {
        this.couponScopeType = couponScopeType;
    }

    /**
     * Defaults to the Store scope until a setter replaces it.
     */
    private String couponScopeType = EnumCouponScopeType.Store;
    private int consumMaxCount;

    public int getConsumMaxCount() {
        return consumMaxCount;
    }

    public void setConsumMaxCount(int consumMaxCount) {
        this.consumMaxCount = consumMaxCount;
    }

    private ProductVertifyViewModel promotionVertify;

    public ProductVertifyViewModel getPromotionVertify() {
        return promotionVertify;
    }

    public void setPromotionVertify(ProductVertifyViewModel value) {
        this.promotionVertify = value;
    }

    public Integer getBuyFromAcrProductId() {
        return buyFromAcrProductId;
    }

    public void setBuyFromAcrProductId(Integer buyFromAcrProductId) {
        this.buyFromAcrProductId = buyFromAcrProductId;
    }

    private Integer buyFromAcrProductId;

    private Integer inventory;

    public Integer getInventory() {
        return this.inventory;
    }

    public void setInventory(Integer value) {
        this.inventory = value;
    }

    public List<PackageItemViewModel> getPackageItems() {
        return this.packageItems;
    }

    public void setPackageItems(List<PackageItemViewModel> value) {
        this.packageItems = value;
    }

    private List<RealGoodsPropValue> propValues;

    public List<RealGoodsPropValue> getPropValues() {
        return propValues;
    }

    public void setPropValues(List<RealGoodsPropValue> value) {
        this.propValues = value;
    }

    private boolean isMarked;

    public boolean isMarked() {
        return isMarked;
    }

    public void setMarked(boolean isMarked) {
        this.isMarked = isMarked;
    }

    public ShareViewModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareViewModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * False only for the CustomizeService product type; any other type, including null, counts as
     * priced.
     */
    public boolean isHavePrice() {
        return !EnumProductType.CustomizeService.equals(getProductType());
    }

    /**
     * Picks promotionPrice whenever isPromotion is set, for any user, while getPrice also requires
     * a car owner; whichever price is chosen is unboxed here.
     */
    public double getPrice4Show() {
        return isPromotion()?getPromotionPrice().doubleValue():getPrice().doubleValue();
    }

    /**
     * Gives the shown price as Java's default double text, so 99 becomes "99.0", or the fixed
     * "议价维修" label when isHavePrice is false.
     */
    public String getPrice4Show2() {
        return isHavePrice() ? "" + getPrice4Show() : "议价维修";
    }
    private boolean isShowQualityAssurance;
    public boolean isShowQualityAssurance() {
        return isShowQualityAssurance;
    }
    public void setShowQualityAssurance(boolean showQualityAssurance) {
        isShowQualityAssurance = showQualityAssurance;
    }

    /**
     * Subtracts getPrice, which for car owners may already be the promotion price, from the market
     * price. For example, 120 and 100 give the formatted 20 between "节省" and "元".
     */
    public String getSaveMoney() {
        return "节省" + FormatHelper.formatDoubleZeroOrTwo(getMarketPrice() - getPrice()) + "元";
    }
}
