package com.ixradex.model.morningpager;

public class MorningPagerRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
