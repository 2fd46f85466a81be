package com.ixradex.database;

import org.litepal.crud.DataSupport;

/**
 * The time of the last cache sync, kept as the single row of its table and sent back to the
 * server to ask for the changes since then.
 */
public class DataTime extends DataSupport {
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }
}
