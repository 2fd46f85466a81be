package com.ixradex.database.table;

import org.litepal.crud.DataSupport;

/**
 * One item of an OBD health scan. Top-level items have myLevel "max"; a child's myLevel is its
 * parent's name.
 */
public class ObdScanVO extends DataSupport {
    private String deviceno;
    private String name;
    private String value;
    private int level;
    private boolean hasDetail;
    private String myLevel;

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public boolean getHasDetail() {
        return hasDetail;
    }

    public void setMyLevel(String myLevel) {
        this.myLevel = myLevel;
    }
}
