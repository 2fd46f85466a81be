/*
 * Pairs the group to create, an IMGroupViewModel, with the ids of users to add to it; both stay
 * null until set.
 */
package com.ixradex.model.im;

import java.util.List;

/**
 * 创建群组请求模型
 */
public class CreateGroupRequest {
    /**
     * The field name starts with a capital letter, so its setter can assign it without "this."
     * because the parameter name differs in case.
     */
    private List<Integer> JoinUserIds;
    private IMGroupViewModel group;

    public List<Integer> getJoinUserIds() {
        return JoinUserIds;
    }

    public void setJoinUserIds(List<Integer> joinUserIds) {
        JoinUserIds = joinUserIds;
    }

    public IMGroupViewModel getGroup() {
        return group;
    }

    public void setGroup(IMGroupViewModel group) {
        this.group = group;
    }
}
