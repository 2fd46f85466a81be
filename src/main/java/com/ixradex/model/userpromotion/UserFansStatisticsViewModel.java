package com.ixradex.model.userpromotion;

public class UserFansStatisticsViewModel {
    private int totalCount;
    private int lev1Count;
    private String level;
    private int toActivateUsersCount;
    private int activeLev1Count;
    private int lev2Count;
    private int activeLev2Count;

    public int getTotalCount() {
        return totalCount;
    }

    public int getLev1Count() {
        return lev1Count;
    }

    public String getLevel() {
        return level;
    }

    public int getToActivateUsersCount() {
        return toActivateUsersCount;
    }

    public int getActiveLev1Count() {
        return activeLev1Count;
    }

    public int getLev2Count() {
        return lev2Count;
    }

    public int getActiveLev2Count() {
        return activeLev2Count;
    }
}
