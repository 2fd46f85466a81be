package com.ixradex.model.account;

import java.sql.Timestamp;

public class QueryGpsRequestForDModel {
    private int dataTypistId;
    private Timestamp start;
    private Timestamp end;

    public void setDataTypistId(int dataTypistId) {
        this.dataTypistId = dataTypistId;
    }

    public void setStart(Timestamp start) {
        this.start = start;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
    }
}
