package com.ixradex.model.im;

public class QueryFriendForGroupRequest {
    private Integer groupId;

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
