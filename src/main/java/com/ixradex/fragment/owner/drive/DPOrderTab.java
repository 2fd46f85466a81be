package com.ixradex.fragment.owner.drive;

/**
 * EventBus event: a designated-driving or carpool order changed (1 accepted, 2 cancelled or paid);
 * order screens reload.
 */
public class DPOrderTab {
    private final int tab;

    public DPOrderTab(int tab) {
        this.tab = tab;
    }

}
