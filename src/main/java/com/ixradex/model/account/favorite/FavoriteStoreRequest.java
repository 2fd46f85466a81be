package com.ixradex.model.account.favorite;

import java.util.List;

public class FavoriteStoreRequest {
    private int userId;
    private List<Integer> storeIds;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
    }
}
