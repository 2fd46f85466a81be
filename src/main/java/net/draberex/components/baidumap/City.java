/*
 * A city entry built from an area JSON object, which can also hold its child areas.
 */
package net.draberex.components.baidumap;

import java.util.List;

import org.json.JSONObject;

public class City extends Area {

	private static final long serialVersionUID = 1L;
	private List<Area> areaList = null;
	
	/**
	 * Missing keys give optString's default instead of throwing; areaList stays null until
	 * setAreaList is called.
	 */
	public static City fromJson(JSONObject json) {
		City city = new City();
		city.setName(json.optString("areaName"));
		city.setCode(json.optString("areaCode"));
		city.setIndex(json.optString("firstLetter"));
		return city;
	}
	
	public List<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}
}
