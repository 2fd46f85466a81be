/*
 * A match-time filter for all, today or tomorrow, with index codes 0, 1 and 2.
 */
package com.ixradex.model.carpool;

public enum CarpoolMatchTime {
    All(0),
    Today(1),
    Tomorrow(2);

    private int index;

    private CarpoolMatchTime(int paramIndex) {
        this.index = paramIndex;
    }

    public int getIndex() {
        return this.index;
    }
}
