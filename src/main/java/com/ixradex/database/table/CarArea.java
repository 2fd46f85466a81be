package com.ixradex.database.table;

import org.litepal.crud.DataSupport;

/**
 * A licence-plate area (e.g. abbName "沪A") and the area code it belongs to.
 */
public class CarArea extends DataSupport {
    private int carAreaId;
    private String areaCode;
    private String abbName;

    public int getCarAreaId() {
        return carAreaId;
    }

    public String getAbbName() {
        return abbName;
    }
}
