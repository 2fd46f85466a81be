package com.ixradex.fragment.owner.rent;

/**
 * EventBus event: a rental car order changed; the order detail reloads showing the given tab.
 */
public class RentalCarOrderRefreshType {
    private int refreshTab;

    public RentalCarOrderRefreshType(int refreshTab) {
        this.refreshTab = refreshTab;
    }

    public int getRefreshTab() {
        return refreshTab;
    }
}
