/*
 * Mutable request holder for a group-member query: a boxed group id that stays null until set, and
 * two boolean filters that default to false.
 */
package com.ixradex.model.im;

public class QueryGroupMembersRequest {
    private Integer groupId;

    private boolean excludeCreator;

    private boolean onlyAccepted;

    public boolean isOnlyAccepted() {
        return this.onlyAccepted;
    }

    public void setOnlyAccepted(boolean onlyAccepted) {
        this.onlyAccepted = onlyAccepted;
    }

    public Integer getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public boolean isExcludeCreator() {
        return this.excludeCreator;
    }

    public void setExcludeCreator(boolean excludeCreator) {
        this.excludeCreator = excludeCreator;
    }
}
