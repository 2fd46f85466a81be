package com.ixradex.model.im;

public class UserHomePageRequestViewModel {
    private Integer groupId;
    private Integer userId;

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
