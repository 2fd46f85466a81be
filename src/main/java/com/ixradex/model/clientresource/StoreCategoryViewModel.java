/*
 * Holds one store category: its id, name, icon pictures, three capability flags, a car-brand flag,
 * and the product category ids in both array and string form. Each value sits behind a plain
 * getter and setter.
 */
package com.ixradex.model.clientresource;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class StoreCategoryViewModel {

    private boolean allowAlli;

    private boolean haveFixer;

    private boolean haveProduct;

    private List<PicStorage> iconPic;

    private boolean isRelateCarBrand;

    private String name;

    /**
     * The array and productCategoryIdsStr are stored separately. Setting one never updates the
     * other, so callers that change the ids must set both to keep them in step.
     */
    private int[] productCategoryIds;

    private String productCategoryIdsStr;

    private int storeCategoryId;

    public boolean getAllowAlli() {
        return allowAlli;
    }

    public void setAllowAlli(boolean allowAlli) {
        this.allowAlli = allowAlli;
    }

    public boolean getHaveFixer() {
        return haveFixer;
    }

    public void setHaveFixer(boolean haveFixer) {
        this.haveFixer = haveFixer;
    }

    public boolean getHaveProduct() {
        return haveProduct;
    }

    public void setHaveProduct(boolean haveProduct) {
        this.haveProduct = haveProduct;
    }

    public List<PicStorage> getIconPic() {
        return iconPic;
    }

    public void setIconPic(List<PicStorage> iconPic) {
        this.iconPic = iconPic;
    }

    /**
     * The getter and setter keep the field's "is" inside their names, so the accessors are
     * getIsRelateCarBrand and setIsRelateCarBrand.
     */
    public boolean getIsRelateCarBrand() {
        return isRelateCarBrand;
    }

    public void setIsRelateCarBrand(boolean relateCarBrand) {
        isRelateCarBrand = relateCarBrand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself, so writes made by callers into it change this model.
     */
    public int[] getProductCategoryIds() {
        return productCategoryIds;
    }

    public void setProductCategoryIds(int[] productCategoryIds) {
        this.productCategoryIds = productCategoryIds;
    }

    public String getProductCategoryIdsStr() {
        return productCategoryIdsStr;
    }

    public void setProductCategoryIdsStr(String productCategoryIdsStr) {
        this.productCategoryIdsStr = productCategoryIdsStr;
    }

    public int getStoreCategoryId() {
        return storeCategoryId;
    }

    public void setStoreCategoryId(int storeCategoryId) {
        this.storeCategoryId = storeCategoryId;
    }
}
