/*
 * Holds a consultant's profile, fees, pictures, reviews, follow and customer flags, and last
 * order, mostly behind plain getters and setters. getFees never returns null. The copy constructor
 * copies only the descriptive fields. getDistance4Show chooses between a formatted distance and a
 * city name. Equality and hashing rest on the category name alone, so two consultants with the
 * same category count as equal in sets and maps.
 */
package com.ixradex.model.consultant;

import android.text.TextUtils;

import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ConsultantViewModel {

    private String userName;
    private Integer age;
    private String sex;
    private String areaName;
    private String categoryCode;
    private String categoryName;
    private String  advantageDesc;
    /**
     * May be null. getFees hides this by returning a new empty FeeBean, but that object is not
     * stored. Each call on a null field therefore yields a different object, and changes made to
     * it are lost.
     */
    private ConsultantAuthViewModel.FeeBean fees;
    private List<PicStorage> headPortrait;
    private List<PicStorage> proofPics;
    private String createDate;
    private String applyStatus;
    /**
     * isFollow and isCustomer each have two accessor pairs: isFollow/setFollow and
     * isIsFollow/setIsFollow, and isCustomer/setCustomer and isIsCustomer/setIsCustomer. Both
     * pairs read and write the same field.
     */
    private boolean isFollow;
    private boolean isCustomer;
    private List<ReviewViewModel> reviews;

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }
    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    private boolean refundable;
    private Integer lastOrderId;
    private String lastOrderStatus;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Written by setConsultantId and read by getConsultantId; a primitive, so it is 0 until set.
     */
    private int consultantId;
    private int score;
    /**
     * getDistance4Show treats 0 as no known distance.
     */
    private int distance;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
        }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    private int reviewCount;

    public String getExpertiseDesc() {
        return expertiseDesc;
    }

    public void setExpertiseDesc(String expertiseDesc) {
        this.expertiseDesc = expertiseDesc;
    }

    private String expertiseDesc;

    public String getUserName() {
        return userName;
    }
    public void setAge(Integer age) {
        this.age = age;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSex() {
        return sex;
    }
    public Integer getAge() {
        return age;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }



    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAdvantageDesc() {
        return advantageDesc;
    }

    public void setAdvantageDesc(String advantageDesc) {
        this.advantageDesc = advantageDesc;
    }

    public ConsultantAuthViewModel.FeeBean getFees() {
        if(fees == null) return new ConsultantAuthViewModel.FeeBean();
        return fees;
    }

    public void setFees(ConsultantAuthViewModel.FeeBean fees) {
        this.fees = fees;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isCustomer() {
        return isCustomer;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(List<PicStorage> headPortrait) {
        this.headPortrait = headPortrait;
    }

    public List<PicStorage> getProofPics() {
        return proofPics;
    }

    public void setProofPics(List<PicStorage> proofPics) {
        this.proofPics = proofPics;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isIsCustomer() {
        return isCustomer;
    }

    public void setIsCustomer(boolean customer) {
        isCustomer = customer;
    }

    public List<ReviewViewModel> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewViewModel> reviews) {
        this.reviews = reviews;
    }

    /**
     * Copies only the category name, the two descriptions, fees and proof pictures; every other
     * field keeps its default. Fees come through getFees, so a null in the source becomes a new
     * empty FeeBean here. proofPics is the same list object as in the source, so changing its
     * contents affects both.
     */
    public ConsultantViewModel(ConsultantViewModel another){
        this.categoryName = another.getCategoryName();
        this.advantageDesc = another.getAdvantageDesc();
        this.expertiseDesc = another.getExpertiseDesc();
        this.fees = another.getFees();
        this.proofPics = another.getProofPics();
    }

    /**
     * Leaves every field at its default, with object fields null.
     */
    public ConsultantViewModel() { }

    public int getConsultantId() {
        return consultantId;
    }

    private String consultantImId;
    public String getConsultantImId() {
        return consultantImId;
    }

    public void setConsultantImId(String consultantImId) {
        this.consultantImId = consultantImId;
    }

    public Integer getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(Integer lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    public String getLastOrderStatus() {
        return lastOrderStatus;
    }

    public void setLastOrderStatus(String lastOrderStatus) {
        this.lastOrderStatus = lastOrderStatus;
    }

    /**
     * Returns "" when distance is 0 and the area name is empty. If the area name contains
     * CityHelper.getCity(), it returns the formatted distance, or "" when distance is 0. If the
     * area name does not contain it, it returns CityHelper.getCity(areaName). With no area name
     * and a non-zero distance, it returns the formatted distance. For example, distance 1500 with
     * an empty area name reaches the last branch and yields FormatHelper.formatDistance(1500).
     */
    public String getDistance4Show() {
        if (getDistance() == 0 && TextUtils.isEmpty(getAreaName())) {
            return "";
        } else if (!TextUtils.isEmpty(getAreaName())) {
            if (getAreaName().contains(CityHelper.getCity())) {
                return  getDistance() == 0 ? "" : FormatHelper.formatDistance(getDistance());
            } else {
                return CityHelper.getCity(getAreaName());
            }
        } else {
            return FormatHelper.formatDistance(getDistance());
        }
    }

    /**
     * Compares only categoryName, through TextUtils.equals, so two null names match. A null
     * argument or another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ConsultantViewModel) {
            ConsultantViewModel consultantViewModel= (ConsultantViewModel) o;
            return TextUtils.equals(consultantViewModel.getCategoryName(), this.categoryName);
        }
        return  false;
    }

    /**
     * Hashes categoryName alone to stay consistent with equals, using 0 for a null name.
     */
    @Override
    public int hashCode() {
        return categoryName == null ? 0 : categoryName.hashCode();
    }


}
