/*
 * A serializable location value holding an address, an area code, and a latitude and longitude.
 * The no-arg constructor fills the area and coordinates from CityHelper, and the "LBS" constructor
 * fills them from the LBSInfo singleton. setSltAreaCode normalizes comma-separated codes, and
 * equals compares all four fields null-safely.
 */
package com.ixradex.model.base;

import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LBSInfo;

import java.io.Serializable;

public class GeoLocationViewModel implements Serializable {
    private String address;
    public String sltAreaCode;
    private Double lat;
    private Double lng;

    public GeoLocationViewModel() {
        address = "";
        sltAreaCode = CityHelper.getAreaName();
        lat = CityHelper.getLatitude();
        lng = CityHelper.getLongitude();
    }

    /**
     * Any type other than "LBS" leaves every field null, including address.
     */
    public GeoLocationViewModel(String type) {
        if ("LBS".equals(type)) {
            address = "";
            sltAreaCode = LBSInfo.getInstance().getAreaName();
            lat = LBSInfo.getInstance().getLatitude();
            lng = LBSInfo.getInstance().getLongitude();
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        address = value;
    }

    public String getSltAreaCode() {
        return sltAreaCode;
    }

    public void setSltAreaCode(String sltAreaCode) {
        // Collapses a repeated leading part. "A,A" becomes "A". "A,A,B" first becomes "A", then
        // "A,B", because the second check reads the original split. "A,B,C" stays unchanged.
        if (sltAreaCode != null && sltAreaCode.contains(",")) {
            String tmp[] = sltAreaCode.split(",");

            if (tmp.length > 1) {
                if (tmp[0].equals(tmp[1])) {
                    sltAreaCode = tmp[0];
                }
            }

            if (tmp.length > 2) {
                if (tmp[0].equals(tmp[1])) {
                    sltAreaCode = tmp[0] + "," + tmp[2];
                }
            }
        }
        this.sltAreaCode = sltAreaCode;
    }

    /**
     * Looks up the city for the current area code through CityHelper, then passes it through
     * FormatHelper before returning it.
     */
    public String getSltAreaCodeCty() {
        return FormatHelper.formatCityRemoveCity(CityHelper.getCity(sltAreaCode));
    }


    public String getSltAreaCodeCtyTwoLevel() {
        return CityHelper.getAreaNameLast(sltAreaCode);
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double value) {
        lat = value;
    }


    public Double getLng() {
        return lng;
    }

    public void setLng(Double value) {
        lng = value;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when address, lat, lng and area code all match. Any other type
        // falls back to Object identity, which gives false.
        if (o instanceof GeoLocationViewModel) {
            GeoLocationViewModel one = (GeoLocationViewModel) o;
            return same(one.address, this.address) && same(one.lat, this.lat)
                    && same(one.lng, this.lng) && same(one.sltAreaCode, this.sltAreaCode);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Null-safe comparison: two nulls count as equal, and a single null counts as unequal.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "GeoLocationViewModel{" +
                "address='" + address + '\'' +
                ", sltAreaCode='" + sltAreaCode + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
