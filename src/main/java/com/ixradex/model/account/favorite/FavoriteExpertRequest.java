package com.ixradex.model.account.favorite;

import java.util.List;

public class FavoriteExpertRequest {
    private int userId;
    private List<Integer> expertIds;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExpertIds(List<Integer> expertIds) {
        this.expertIds = expertIds;
    }
}
