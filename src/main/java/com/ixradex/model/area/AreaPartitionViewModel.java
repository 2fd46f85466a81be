/*
 * Public-field holder for a named area group, with its member count and its list of area codes.
 */
package com.ixradex.model.area;

import java.util.List;

public class AreaPartitionViewModel {
	
	
	public int id;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 人数
	 */
	public int memberCount;
	/**
	 * 区域代码
	 */
	public List<String> areaCodes;
	
}
