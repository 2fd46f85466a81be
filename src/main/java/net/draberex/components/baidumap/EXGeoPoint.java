/*
 * A serializable point kept mainly in micro-degrees, with an optional title and marker
 * description, convertible to a Baidu GeoPoint.
 */
package net.draberex.components.baidumap;

import com.baidu.mapapi.model.inner.GeoPoint;

import java.io.Serializable;

public class EXGeoPoint implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The degree fields lat and lng are separate from latE6 and lngE6; no constructor sets them
	 * and toGeoPont ignores them.
	 */
	protected double  latE6, lngE6, lat, lng;
	private String title;
	private String desc;// 显示Mark用到的描述

	public final static int DEFALT = -1;

	

	public EXGeoPoint() {
		super();
		// DEFALT marks an unset point, which isValidPoint reports as invalid.
		latE6 = EXGeoPoint.DEFALT;
		lngE6 = EXGeoPoint.DEFALT;
	}
	
	public EXGeoPoint(double latitude, double  longitude) {
		// The int cast truncates toward zero, so 31.2304567 gives 31230456.
		latE6 = (int) (latitude * 1E6);
		lngE6 = (int) (longitude * 1E6);
	}

	public EXGeoPoint(int latitudeE6, int longitudeE6) {
		this.latE6 = latitudeE6;
		this.lngE6 = longitudeE6;
	}

	public EXGeoPoint(EXGeoPoint source) {
		// Copies title and desc as well, but not lat and lng.
		this.latE6 = source.latE6;
		this.lngE6 = source.lngE6;
		this.title = source.title;
		this.desc = source.desc;
	}

	public EXGeoPoint(GeoPoint mapCenter) {
		this.latE6 = mapCenter.getLatitudeE6();
		this.lngE6 = mapCenter.getLongitudeE6();
	}

	public boolean isValidPoint() {
		// A point with either coordinate exactly -1 counts as invalid.
		return latE6 != EXGeoPoint.DEFALT && lngE6 != EXGeoPoint.DEFALT;
	}

	public double getLngE6() {
		return lngE6;
	}

	public void setLngE6(int lngE6) {
		this.lngE6 = lngE6;
	}

	public double getLatE6() {
		return latE6;
	}

	public void setLatE6(int latE6) {
		this.latE6 = latE6;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public GeoPoint toGeoPont() {
		return new GeoPoint(latE6, lngE6);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
