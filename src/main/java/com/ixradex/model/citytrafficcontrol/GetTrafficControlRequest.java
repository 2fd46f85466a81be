package com.ixradex.model.citytrafficcontrol;

import java.sql.Timestamp;

public class GetTrafficControlRequest {
    private String sltAreaName;
    private Timestamp day;

    public void setSltAreaName(String sltAreaName) {
        this.sltAreaName = sltAreaName;
    }

    public void setDay(Timestamp day) {
        this.day = day;
    }
}
