package com.ixradex.model.im;

public class ProcessJoinGroupApplyRequest {
    private int userId;
    private int groupId;
    private boolean accept;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
