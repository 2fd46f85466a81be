package com.ixradex.model.account.favorite;

import java.util.List;

public class FavoriteProductRequest {
    private int userId;
    private List<Integer> productIds;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
    }
}
