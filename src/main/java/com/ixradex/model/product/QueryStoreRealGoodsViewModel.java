package com.ixradex.model.product;

public class QueryStoreRealGoodsViewModel {
    private int topCategoryId;

    public int getTopCategoryId() {
        return topCategoryId;
    }
}
