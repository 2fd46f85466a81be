package net.draberex.components.baidumap;

import java.io.Serializable;

/**
 * 地区: 名称、编码和首字母索引
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String index;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
