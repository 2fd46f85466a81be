package com.ixradex.model.store.viewmodel;

import com.ixradex.model.base.GisPoint;

import java.util.List;

public class QueryStoreForCRequest {
    private GisPoint userLocation;
    private String areaCode;
    private List<Integer> labels;
    private String keyword;
    private String sltCategory;
    private int platinumMemberStoreType;
    private int couponAccountId;
    private String sltCategoryAndExtra;
    private String fullTextKeyWord;
    private QueryClaimType queryClaimType;
    private List<Integer> excludeStoreIds;
    private int queryDistance;
    private boolean recommend;
    private List<Integer> storeIds;

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLabels(List<Integer> labels) {
        this.labels = labels;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSltCategory(String sltCategory) {
        this.sltCategory = sltCategory;
    }

    public void setPlatinumMemberStoreType(int platinumMemberStoreType) {
        this.platinumMemberStoreType = platinumMemberStoreType;
    }

    public void setCouponAccountId(int couponAccountId) {
        this.couponAccountId = couponAccountId;
    }

    public void setSltCategoryAndExtra(String sltCategoryAndExtra) {
        this.sltCategoryAndExtra = sltCategoryAndExtra;
    }

    public void setFullTextKeyWord(String fullTextKeyWord) {
        this.fullTextKeyWord = fullTextKeyWord;
    }

    public void setQueryClaimType(QueryClaimType queryClaimType) {
        this.queryClaimType = queryClaimType;
    }

    public void setExcludeStoreIds(List<Integer> excludeStoreIds) {
        this.excludeStoreIds = excludeStoreIds;
    }

    public void setQueryDistance(int queryDistance) {
        this.queryDistance = queryDistance;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
    }

    /**
     * Values of platinumMemberStoreType.
     */
    public static class PlatinumMemberStoreType {
        public static final int Wash = 1;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public GisPoint getUserLocation() {
        return userLocation;
    }

    public int getPlatinumMemberStoreType() {
        return platinumMemberStoreType;
    }
}
