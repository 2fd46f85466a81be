/*
 * Response holder with two separate lists of group view models, one for created groups and one for
 * joined groups; both stay null until their setter stores a list reference.
 */
package com.ixradex.model.im;

import java.util.List;

public class QueryJoinedGroupResponse {
    private List<IMGroupViewModel> createdGroups;

    private List<IMGroupViewModel> joinedGroups;

    public List<IMGroupViewModel> getCreatedGroups() {
        return this.createdGroups;
    }

    public void setCreatedGroups(List<IMGroupViewModel> createdGroups) {
        this.createdGroups = createdGroups;
    }

    public List<IMGroupViewModel> getJoinedGroups() {
        return this.joinedGroups;
    }

    public void setJoinedGroups(List<IMGroupViewModel> joinedGroups) {
        this.joinedGroups = joinedGroups;
    }
}
