package com.ixradex.component.baidumap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * Coordinates live in latE6/lngE6. The lat/lng doubles are independent: no constructor fills them,
 * and toGeoPont ignores them.
 */
public class EXGeoPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int latE6;

    protected int lngE6;
    /**
     * isValidPoint treats either E6 value equal to -1 as unset. Only the no-arg constructor sets
     * it.
     */
    public static final int DEFALT = -1;

    protected double lat;
    protected double lng;

    public boolean isValidPoint() {
        return !(this.latE6 == DEFALT || this.lngE6 == DEFALT);
    }

    public EXGeoPoint() {
        super();
        latE6 = DEFALT;
        lngE6 = DEFALT;
    }

    public EXGeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero, so 31.2345678 becomes 31234567.
        latE6 = (int) (latitude * 1e6);
        lngE6 = (int) (longitude * 1e6);
    }

    public EXGeoPoint(int latitudeE6, int longitudeE6) {
        latE6 = latitudeE6;
        lngE6 = longitudeE6;
    }

    /**
     * @return the lngE6
     */
    public int getLngE6() {
        return lngE6;
    }

    /**
     * @param lngE6
     *            the lngE6 to set
     */
    public void setLngE6(int lngE6) {
        this.lngE6 = lngE6;
    }

    /**
     * @return the latE6
     */
    public int getLatE6() {
        return latE6;
    }

    /**
     * @param latE6
     *            the latE6 to set
     */
    public void setLatE6(int latE6) {
        this.latE6 = latE6;
    }

    /**
     * @return the lng
     */
    public double getLng() {
        return lng;
    }

    /**
     * @param lng
     *            the lng to set
     */
    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * @return the lat
     */
    public double getLat() {
        return lat;
    }

    /**
     * @param lat
     *            the lat to set
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Copies the E6 values, title and desc, but not the lat/lng doubles.
     */
    public EXGeoPoint(EXGeoPoint point) {
        super();
        this.latE6 = point.latE6;
        this.lngE6 = point.lngE6;
        this.title = point.title;
        this.desc = point.desc;
    }

    public EXGeoPoint(GeoPoint mapCenter) {
        this.latE6 = mapCenter.getLatitudeE6();
        this.lngE6 = mapCenter.getLongitudeE6();
    }

    public GeoPoint toGeoPont() {
        return new GeoPoint(latE6, lngE6);
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc
     *            the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String title;
    private String desc;

}
