package com.ixradex.model.store;

import com.ixradex.component.BaiDuMapView;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.creditrecord.CreditStarInfo;
import com.ixradex.model.product.OBDCoupon;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LBSInfo;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.baidumap.BaiduMapHelper;
import net.draberex.components.mapview.IMapdataMode;

public class StoreViewModel implements IMapdataMode, BaiDuMapView.IMapdataMode {
    public List<ExiuStoreMaintenanceServiceViewModel> exiuStoreMaintenanceProducts;
    public boolean isHasNoAppointmentMaintenance;
    private Integer storeId;
    private String name;
    private List<PicStorage> storePics;
    private List<String> phoneList;
    private String address;
    private Integer score;
    private boolean haseStoreCoupon;
    private double distance;
    private List<StoreLabelViewModel> storeLabels;
    private Integer storeOwnerId;
    private String pvPretty;
    private List<ReviewViewModel> reviews;
    private boolean allowInvited;
    private boolean marked;
    private boolean hasFavorite;
    private Integer reviewCount;
    private String sltSpecialBrands;
    private String mainFeatures;
    private StoreCouponViewModel carWashCoupon;
    private StoreCouponViewModel carWashCoupon7;
    private String sltCategory;
    private List<ProductViewModel> oilService;
    private List<ProductViewModel> convenientService;
    private boolean haseAlliance;
    private boolean haseService;
    private boolean haseRealGoods;
    private boolean hasePackage;
    private String openTime;
    private List<ProductViewModel> products;
    private String complainantContact;
    private int complainantUserId;
    private List<PicStorage> evidencePic;
    private String appealContact;
    private List<PicStorage> appealEvidencePic;
    private String contactMobile1;
    private String contactMobile2;
    private String contactMobile3;
    private String contact;
    private CreditStarInfo creditStarInfo;
    private boolean canOnlineTalk;
    private boolean canSellInsurance;
    private boolean relateCarBrand;
    private boolean haveFixer;
    private List<OBDCoupon> obdCoupon;
    private double lat;
    private double lng;
    private Integer dataTypistId;
    private String userName;

    public Integer getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public List<PicStorage> getStorePics() {
        return storePics;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public String getAddress() {
        return address;
    }

    public Integer getScore() {
        return score;
    }

    public boolean isHaseStoreCoupon() {
        return haseStoreCoupon;
    }

    public double getDistance() {
        return distance;
    }

    public List<StoreLabelViewModel> getStoreLabels() {
        return storeLabels;
    }

    public Integer getStoreOwnerId() {
        return storeOwnerId;
    }

    public void setStoreOwnerId(Integer storeOwnerId) {
        this.storeOwnerId = storeOwnerId;
    }

    public String getPvPretty() {
        return pvPretty;
    }

    public List<ReviewViewModel> getReviews() {
        return reviews;
    }

    public boolean isAllowInvited() {
        return allowInvited;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public String getSltSpecialBrands() {
        return sltSpecialBrands;
    }

    public String getMainFeatures() {
        return mainFeatures;
    }

    public StoreCouponViewModel getCarWashCoupon() {
        return carWashCoupon;
    }

    public StoreCouponViewModel getCarWashCoupon7() {
        return carWashCoupon7;
    }

    public String getSltCategory() {
        return sltCategory;
    }

    public List<ProductViewModel> getOilService() {
        return oilService;
    }

    public List<ProductViewModel> getConvenientService() {
        return convenientService;
    }

    public boolean isHaseAlliance() {
        return haseAlliance;
    }

    public boolean isHaseService() {
        return haseService;
    }

    public boolean isHaseRealGoods() {
        return haseRealGoods;
    }

    public boolean isHasePackage() {
        return hasePackage;
    }

    public String getOpenTime() {
        return openTime;
    }

    public List<ProductViewModel> getProducts() {
        return products;
    }

    public void setComplainantContact(String complainantContact) {
        this.complainantContact = complainantContact;
    }

    public void setComplainantUserId(int complainantUserId) {
        this.complainantUserId = complainantUserId;
    }

    public void setEvidencePic(List<PicStorage> evidencePic) {
        this.evidencePic = evidencePic;
    }

    public void setAppealContact(String appealContact) {
        this.appealContact = appealContact;
    }

    public void setAppealEvidencePic(List<PicStorage> appealEvidencePic) {
        this.appealEvidencePic = appealEvidencePic;
    }

    public void setContactMobile1(String contactMobile1) {
        this.contactMobile1 = contactMobile1;
    }

    public String getContact() {
        return contact;
    }

    /**
     * The first non-empty of the three contact mobiles, or "".
     */
    public String Telphone() {
        String tel = "";
        if (contactMobile1 != null && !contactMobile1.equals("")) {
            tel = contactMobile1;
        } else if (contactMobile2 != null && !contactMobile2.equals("")) {
            tel = contactMobile2;
        } else if (contactMobile3 != null && !contactMobile3.equals("")) {
            tel = contactMobile3;
        }
        return tel;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CreditStarInfo getCreditStarInfo() {
        return creditStarInfo;
    }

    public boolean isCanOnlineTalk() {
        return canOnlineTalk;
    }

    public boolean isCanSellInsurance() {
        return canSellInsurance;
    }

    public boolean isRelateCarBrand() {
        return relateCarBrand;
    }

    public boolean isHaveFixer() {
        return haveFixer;
    }

    public List<OBDCoupon> getObdCoupon() {
        return obdCoupon;
    }

    /**
     * Whether the store has a phone number to call.
     */
    public boolean canDelPhone() {
        return phoneList != null && phoneList.size() >= 1;
    }

    public String getDistance4Show() {
        return FormatHelper.formatDistance(distance);
    }

    public String getDistanceHint() {
        return BaiduMapHelper.convertDistanceToStr((int) distance);
    }

    @Override
    public String merchantName() {
        return name;
    }

    @Override
    public String endAddress() {
        return address;
    }

    @Override
    public double endLatitude() {
        return lat;
    }

    @Override
    public double endLongitude() {
        return lng;
    }

    /**
     * The route to the store starts where the user is.
     */
    @Override
    public double startLatitude() {
        return LBSInfo.getInstance().getLatitude();
    }

    @Override
    public double startLongitude() {
        return LBSInfo.getInstance().getLongitude();
    }

    public void setDataTypistId(Integer dataTypistId) {
        this.dataTypistId = dataTypistId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public double lat() {
        return lat;
    }

    @Override
    public double lng() {
        return lng;
    }

    @Override
    public String name() {
        return name;
    }
}
