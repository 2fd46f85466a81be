package com.ixradex.util;

public class StoreVisitedHistory {

    public static VisitedHistoryHelper getInstance() {
        return VisitedHistoryHelper.getInstance();
    }
}
