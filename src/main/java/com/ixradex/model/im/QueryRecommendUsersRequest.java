package com.ixradex.model.im;

public class QueryRecommendUsersRequest {
    private Integer groupId;

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
