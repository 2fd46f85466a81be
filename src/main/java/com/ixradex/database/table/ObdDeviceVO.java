package com.ixradex.database.table;

import org.litepal.crud.DataSupport;

/**
 * An OBD device bound to a car, kept locally per user; the username column holds the user id.
 */
public class ObdDeviceVO extends DataSupport {
    private long id;
    private String deviceno;
    private String deviceType;
    private String carnumber;
    private String carid;
    private String userid;
    private String username;
    private boolean isselected;
    private String oiltype;
    private String oilfee;

    public long getId() {
        return id;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getOilfee() {
        return oilfee;
    }

    public void setOilfee(String oilfee) {
        this.oilfee = oilfee;
    }
}
