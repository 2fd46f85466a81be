/*
 * Gives the inherited filter and sort fields Map<String,Object> accessors, and the filter setter
 * normalizes the area code before storing the map. An argument typed HashMap<String,String> does
 * not fit Map<String,Object>, so it resolves to the parent's setter and skips the normalization.
 */
package com.ixradex.model.base;

import java.util.Map;

public class FilterSortMap1 extends FilterSortMap {
	
	
	@SuppressWarnings("unchecked")
	public Map<String,Object> getFilterMap() {
		return (Map<String,Object>) this.filterMap;
	}
	
	public void setFilterMap(Map<String,Object> map) {
		corvertSpeArea(map);
		this.filterMap = map;
	}
	
	
	@SuppressWarnings("unchecked")
	public Map<String,Object> getSortMap() {
		return (Map<String,Object>) this.sortMap;
	}
	
	public void setSortMap(Map<String,Object> map) {
		this.sortMap = map;
	}


	// 直辖市只保留市级区域
	private void corvertSpeArea(Map<String, Object> map) {
		// Edits the caller's map in place: "上海市,黄浦区" becomes "上海市", while "广东省,广州市" and values
		// with no comma stay unchanged. A value that is not a String makes the cast throw
		// ClassCastException.
		if(map != null && map.containsKey("SltAreaCode")) {
			String area = (String) map.get("SltAreaCode");
			
			if(area != null && area.contains(",") ) {
				String[] areas = area.split(",");
				if(areas.length > 1) {
					if(areas[0].equals("北京市") || areas[0].equals("天津市") || areas[0].equals("上海市") || areas[0].equals("重庆市")){
						map.put("SltAreaCode", areas[0]);
					}
				}
			}
		}
	}
	
	
}
