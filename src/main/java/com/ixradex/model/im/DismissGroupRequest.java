package com.ixradex.model.im;

public class DismissGroupRequest {
    private int groupId;
    private int userId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
