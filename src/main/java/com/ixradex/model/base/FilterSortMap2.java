/*
 * Typed view over the inherited fields, holding a FilterMap and a SortMap. The getters cast what
 * is stored, so a raw map set through the parent's HashMap setters makes them throw
 * ClassCastException.
 */
package com.ixradex.model.base;

public class FilterSortMap2 extends FilterSortMap {
	public FilterSortMap2(FilterMap filter, SortMap sort) {
		this.filterMap = filter;
		this.sortMap = sort;
	}
	
	public FilterSortMap2() {
		
	}
	
	public FilterMap getFilterMap() {
		return (FilterMap) filterMap;
	}
	
	public  void setFilterMap(FilterMap map) {
		this.filterMap = map;
	}
	
	
	public SortMap getSortMap() {	
		return (SortMap) sortMap;
	}
	
	public void setSortMap(SortMap map) {
		this.sortMap = map;	
	}
}
