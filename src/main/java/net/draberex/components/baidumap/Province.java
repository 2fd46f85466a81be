/*
 * A province entry built from an area JSON object, with its cities attached separately.
 */
package net.draberex.components.baidumap;

import java.util.List;

import org.json.JSONObject;

public class Province extends Area {

	private static final long serialVersionUID = 1L;
	private List<City> cityList = null;
	
	/**
	 * Reads the same three keys as City.fromJson; cityList stays null until setCityList is called.
	 */
	public static Province fromJson(JSONObject json) {
		Province province = new Province();
		province.setCode(json.optString("areaCode"));
		province.setName(json.optString("areaName"));
		province.setIndex(json.optString("firstLetter"));
		return province;
	}
	
	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}
}
