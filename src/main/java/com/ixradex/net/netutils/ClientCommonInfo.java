package com.ixradex.net.netutils;

/**
 * 每个请求都带上的客户端公共信息(单例)
 */
public class ClientCommonInfo {

    private static final ClientCommonInfo instance = new ClientCommonInfo();

    private Integer currentUserId;
    private String areaCode;
    private double lat;
    private double lng;
    private String statisticsType;

    public static ClientCommonInfo getInstance() {
        return instance;
    }

    public void setCurrentUserId(Integer currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }
}
