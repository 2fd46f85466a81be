/*
 * Search criteria for a product query: promotion flag, store, category and subcategory, area, car
 * code, keyword, property values, distance, product type, map view and user location, each with
 * plain accessors. Only the constructor does more than store a value, by presetting the product
 * type. Boxed fields read null until set, and onlyPromotion reads false.
 */
package com.ixradex.model.product;

import com.ixradex.model.base.GisPoint;
import net.draberex.components.baidumap.SearchInView;

import java.util.List;

public class ComprehensiveQueryProductCondition {

    public boolean getOnlyPromotion() {
        return onlyPromotion;
    }

    public void setOnlyPromotion(boolean onlyPromotion) {
        this.onlyPromotion = onlyPromotion;
    }
    private boolean onlyPromotion;

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
    /**
     * Boxed, so a null store id is allowed and is what a new condition holds.
     */
    private Integer storeId;

    /**
     * 子类编号.
     */
    private Integer bottomCategoryId;

    /**
     * 区域编码.
     */
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    /**
     * 子类编号.
     */
    public Integer getBottomCategoryId() {
        return bottomCategoryId;
    }

    public void setBottomCategoryId(Integer value) {
        this.bottomCategoryId = value;
    }

    /**
     * 用户所在品牌车型编码.
     */
    private String carCode;

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String value) {
        this.carCode = value;
    }

    /**
     * 大类编码.
     */
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * 用户输入的关键字.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String value) {
        this.keyword = value;
    }

    /**
     * 查询商品属性值.
     */
    private List<RealGoodsPropValue> productProps;

    /**
     * Returns the stored list itself, not a copy, so edits through it change this condition.
     */
    public List<RealGoodsPropValue> getProductProps() {
        return productProps;
    }

    public void setProductProps(List<RealGoodsPropValue> value) {
        this.productProps = value;
    }

    /**
     * 查询范围.
     */
    private Integer queryDistance;

    /**
     * Null until set; the class attaches no unit to the value.
     */
    public Integer getQueryDistance() {
        return queryDistance;
    }

    public void setQueryDistance(Integer value) {
        this.queryDistance = value;
    }

    /**
     * 查询商品类型.
     */
    private QueryProcutType queryProductType;

    public QueryProcutType getQueryProductType() {
        return queryProductType;
    }

    public void setQueryProductType(QueryProcutType value) {
        this.queryProductType = value;
    }

    /**
     * 商圈,片区,城区.
     */
    private SearchInView searchInView;

    /**
     * The SearchInView reference is stored and returned unchanged; nothing ties it to areaCode or
     * userLocation.
     */
    public SearchInView getSearchInView() {
        return searchInView;
    }

    public void setSearchInView(SearchInView value) {
        this.searchInView = value;
    }

    /**
     * 用户输入的经纬度.
     */
    private GisPoint userLocation;

    /**
     * Holds the GisPoint reference as passed, so a point shared with the caller is not copied.
     */
    public GisPoint getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(GisPoint value) {
        this.userLocation = value;
    }

    /**
     * Presets queryProductType from QueryProcutType.forValue(0) instead of leaving it null as a
     * default field would; setQueryProductType replaces it afterwards.
     */
    public ComprehensiveQueryProductCondition() {
        this.queryProductType = QueryProcutType.forValue(0);
    }

}
