/*
 * Holds the data for one product: store details, prices, promotion fields, pictures, reviews and
 * selected car codes, mostly through plain getters and setters. A few accessors derive values
 * instead of returning the field. The price getter swaps in the promotion price for car owners on
 * a promoted product. The picture getter supplies a one-item placeholder list when there are no
 * pictures. The selected car-code accessors translate between a stored null and the app's
 * all-car-codes string resource. Pictures reach productPics either directly through setProductPics
 * or through the BitmapHelper conversion for product uploads.
 */
package com.ixradex.model.product;

import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;

public class ProductBaseViewModel {

    private int productId;

    private String name;

    private String category;

    private String storeName;

    private String carCodes;

    private List<String> phones;

    private Double latitude;

    private Double longitude;

    private String desc;

    /**
     * Raw price as set. getPrice may return promotionPrice instead, so this field and getPrice can
     * differ.
     */
    private Double price;

    private boolean onSale;

    private boolean hasFavorite;

    private Integer topCategoryId;

    private String bottomCategoryName;

    private String productType;

    private Double marketPrice;

    private Integer storeOwnerId;

    private String storeAddress;

    private long salesVolume;

    private int reviewCount;

    /**
     * Kept as null when it means all car codes; the accessors convert to and from the resource
     * string.
     */
    private String sltCarCodes;

    private int rating;

    private List<ReviewViewModel> reviews;


    private boolean showReviews;

    private double distance;

    private int storeId;

    private Integer migrationAcrProductId;

    /**
     * Read by getPrice together with Const.isCarOwner() to decide whether promotionPrice replaces
     * price.
     */
    private boolean isPromotion;

    private Double promotionPrice;

    private int promotionInventory;

    private int bottomCategoryId;

    private String remarks;

    private String maintenanceName;//维保名称
    private String oilBrand;//机油品牌
    private String oilSeries;//机油系列

    public String getMaintenanceName() {
        return maintenanceName;
    }

    public void setMaintenanceName(String maintenanceName) {
        this.maintenanceName = maintenanceName;
    }

    public String getOilBrand() {
        return oilBrand;
    }

    public void setOilBrand(String oilBrand) {
        this.oilBrand = oilBrand;
    }

    public String getOilSeries() {
        return oilSeries;
    }

    public void setOilSeries(String oilSeries) {
        this.oilSeries = oilSeries;
    }
    public boolean isAllowInvited(){
        return AllowInvited;
    }
    public void setAllowInvited(boolean allowInvited) {
        AllowInvited = allowInvited;
    }
    /**
     * Public field with its own accessors beside it, so callers may read or write it directly;
     * canSendMsg reports its inverse.
     */
    public boolean AllowInvited;

    /**
     * True exactly when AllowInvited is false, so this and isAllowInvited never agree.
     */
    public boolean canSendMsg() {
        return !AllowInvited;
    }

    /**
     * Needs a non-null phone list with at least one entry; a null list gives false rather than
     * throwing.
     */
    public boolean canDelPhone() {
        return phones != null && phones.size() >= 1;
    }

    public boolean isShowReviews() {
        return showReviews;
    }

    public void setShowReviews(boolean showReviews) {
        this.showReviews = showReviews;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String value) {
        this.storeAddress = value;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int value) {
        this.storeId = value;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }

    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(Double value) {
        this.promotionPrice = value;
    }

    public int getPromotionInventory() {
        return promotionInventory;
    }

    public void setPromotionInventory(int value) {
        this.promotionInventory = value;
    }

    public int getBottomCategoryId() {
        return bottomCategoryId;
    }

    public void setBottomCategoryId(int value) {
        this.bottomCategoryId = value;
    }

    /**
     * Starts as an empty list so the ctrl accessors have a list to work with before any pictures
     * arrive; setProductPics can replace it outright.
     */
    private List<PicStorage> productPics = new ArrayList<PicStorage>();

    public List<PicStorage> getProductPicsForCtrl() {
        return productPics;
    }

    /**
     * Does not assign the field; it passes the incoming list and the existing productPics list to
     * BitmapHelper with the Product upload type, so the field keeps the same list object.
     */
    public void setProductPicsForCtrl(List<PicStorage> bitmapList) {
        BitmapHelper.convertExiuBitmap2PicStorage(bitmapList, productPics, EnumUploadPicType.Product);
    }

    public String getBottomCategoryName() {
        return bottomCategoryName;
    }

    public void setBottomCategoryName(String value) {
        this.bottomCategoryName = value;
    }

    public String getCarCodes() {
        return carCodes;
    }

    public void setCarCodes(String value) {
        this.carCodes = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double value) {
        this.distance = value;
    }

    /**
     * Reads the same field as isHasFavorite; the two getter names are interchangeable.
     */
    public boolean getHasFavorite() {
        return hasFavorite;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double value) {
        this.latitude = value;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double value) {
        this.longitude = value;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double value) {
        this.marketPrice = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getMigrationAcrProductId() {
        return migrationAcrProductId;
    }

    public void setMigrationAcrProductId(Integer migrationAcrProductId) {
        this.migrationAcrProductId = migrationAcrProductId;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean value) {
        this.hasFavorite = value;
    }

    /**
     * Reads the same field as isOnSale; the two getter names are interchangeable.
     */
    public boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(boolean value) {
        this.onSale = value;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> value) {
        this.phones = value;
    }

    /**
     * For a car owner viewing a promoted product, returns promotionPrice instead of price. For
     * example, price 100 and promotionPrice 80 give 80 to a car owner and 100 to anyone else.
     * Non-promoted products always give the stored price.
     */
    public Double getPrice() {
        if (Const.isCarOwner() && isPromotion()) {
            return getPromotionPrice();
        }
        return price;
    }

    public void setPrice(Double value) {
        this.price = value;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int value) {
        this.productId = value;
    }

    /**
     * When productPics is empty, returns a fresh list holding one blank PicStorage so callers get
     * at least one item. The placeholder is not stored, so getProductPicsForCtrl still sees the
     * empty list.
     */
    public List<PicStorage> getProductPics() {
        if (CollectionUtil.isEmpty(productPics)) {
            List<PicStorage> list = new ArrayList<PicStorage>();
            list.add(new PicStorage());
            return list;
        }
        return productPics;
    }

    public void setProductPics(List<PicStorage> value) {
        this.productPics = value;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String value) {
        this.productType = value;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int value) {
        this.rating = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }


    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int value) {
        this.reviewCount = value;
    }

    public List<ReviewViewModel> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewViewModel> value) {
        this.reviews = value;
    }

    public long getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(long value) {
        this.salesVolume = value;
    }

    /**
     * A null or empty stored value reads back as the all-car-codes string resource.
     */
    public String getSltCarCodes() {
        return TextUtils.isEmpty(sltCarCodes) ? ExiuApplication.getContext().getString(R.string.allcarcode) : sltCarCodes;
    }

    public void setSltCarCodes(String value) {
        // Inverse of the getter: storing that same resource string becomes null, so passing
        // getSltCarCodes() back in on an unset value keeps it null. Any other value, including
        // null, is stored as given.
        this.sltCarCodes = ExiuApplication.getContext().getString(R.string.allcarcode).equals(value) ? null : value;
    }


    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String value) {
        this.storeName = value;
    }


    public Integer getStoreOwnerId() {
        return storeOwnerId;
    }

    public void setStoreOwnerId(Integer value) {
        this.storeOwnerId = value;
    }

    public Integer getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(Integer value) {
        this.topCategoryId = value;
    }
}
