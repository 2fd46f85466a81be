/*
 * Groups a store's products under one named top category, with recommended, standard-service and
 * expanded flags. getPartProducts supplies a five-item preview when the list is longer.
 */
package com.ixradex.model.product;

import java.util.ArrayList;
import java.util.List;

public class QueryStoreServicesViewModel {
    /**
     * Starts as an empty list, but setProducts may replace it with any list, including null.
     */
    private List<ProductViewModel> products = new ArrayList<ProductViewModel>();
    private boolean isRecommend;

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean value) {
        this.isRecommend = value;
    }

    private boolean isStandardService;

    public boolean getIsStandardService() {
        return isStandardService;
    }

    public void setIsStandardService(boolean value) {
        this.isStandardService = value;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    private int topCategoryId;

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(int value) {
        this.topCategoryId = value;
    }

    public List<ProductViewModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductViewModel> products) {
        this.products = products;
    }

    private boolean isProductsShown;//是否展开

    public boolean isProductsShown() {
        return isProductsShown;
    }

    public void setProductsShown(boolean productsShown) {
        isProductsShown = productsShown;
    }

    /**
     * Returns null unless there are more than five products. Seven products give a new list
     * holding the first five in order, while exactly five give null, so callers have to handle a
     * null result. The original list is left unchanged.
     */
    public List<ProductViewModel> getPartProducts() {
        List<ProductViewModel> result = null;
        if (getProducts() != null && getProducts().size() > 5) {
            result = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                result.add(getProducts().get(i));
            }
        }
        return result;
    }
}
