package com.ixradex.model.im;

import java.util.List;

public class QuitGroupRequest {
    private int groupId;
    private List<Integer> userIds;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }
}
