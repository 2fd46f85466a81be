/*
 * Bundles three lists of IMGroupViewModel, for joined, nearby and hot groups, behind plain
 * accessors; each list stays null until its setter runs.
 */
package com.ixradex.model.im;

import java.util.List;

public class CatalogGroupsViewModel {
    private List<IMGroupViewModel> iJoinedGroups;
    private List<IMGroupViewModel> nearbyGroups;
    private List<IMGroupViewModel> hotGroups;

    /**
     * Returns the stored list reference itself, so a caller that changes the returned list changes
     * this model's list too.
     */
    public List<IMGroupViewModel> getiJoinedGroups() {
        return iJoinedGroups;
    }

    public void setiJoinedGroups(List<IMGroupViewModel> iJoinedGroups) {
        this.iJoinedGroups = iJoinedGroups;
    }

    public List<IMGroupViewModel> getNearbyGroups() {
        return nearbyGroups;
    }

    public void setNearbyGroups(List<IMGroupViewModel> nearbyGroups) {
        this.nearbyGroups = nearbyGroups;
    }

    public List<IMGroupViewModel> getHotGroups() {
        return hotGroups;
    }

    public void setHotGroups(List<IMGroupViewModel> hotGroups) {
        this.hotGroups = hotGroups;
    }
}
