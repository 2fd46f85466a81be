package com.ixradex.model.base;

import java.util.HashMap;

/**
 * Filter and sort maps of a query. FilterSortMap1 holds raw maps and FilterSortMap2 holds typed
 * FilterMap and SortMap objects; all keep them in the two fields here, which the JSON carries as
 * filterMap and sortMap.
 */
public class FilterSortMap {
	protected Object filterMap;
	protected Object sortMap;

	public void setFilterMap(HashMap<String, String> map) {
		this.filterMap = map;
	}

	public void setSortMap(HashMap<String, String> map) {
		this.sortMap = map;
	}
}
