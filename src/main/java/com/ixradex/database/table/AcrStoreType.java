/*
 * Store type entity stored through LitePal. It has five fixed id constants and five name
 * constants, a picture list, and a plain icon string that TableList fills from that list.
 */
package com.ixradex.database.table;

import java.util.List;

import net.draberex.component.image.PicStorage;

import org.litepal.crud.DataSupport;

public class AcrStoreType extends DataSupport {
	/**
	 * Ids 1 to 5 pair with the TYPE_NAME_ constants by suffix. Nothing in this class checks
	 * storeTypeId against them.
	 */
	public static final int TYPE_ID_QCJ = 1;
	public static final int TYPE_ID_QBGJ = 2;
	public static final int TYPE_ID_YSJ = 3;
	public static final int TYPE_ID_ZSYP = 4;
	public static final int TYPE_ID_CCJ = 5;
	
	public static final String TYPE_NAME_QCJ = "全车件";
	public static final String TYPE_NAME_QBGJ = "汽保工具";
	public static final String TYPE_NAME_YSJ = "易损件";
	public static final String TYPE_NAME_ZSYP = "装饰用品";
	public static final String TYPE_NAME_CCJ = "拆车件";
	
	/**
	 * Plain string filled by TableList.getAcr_store_type from the first iconPic entry. It stays
	 * unset until that getter runs.
	 */
	private String icon;
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	private int id;
	private int storeTypeId;
	private String name;
	private Long productCategoryCode;
	private List<PicStorage> iconPic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStoreTypeId() {
		return storeTypeId;
	}

	public void setStoreTypeId(int storeTypeId) {
		this.storeTypeId = storeTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getProductCategoryCode() {
		return productCategoryCode;
	}

	public void setProductCategoryCode(Long productCategoryCode) {
		this.productCategoryCode = productCategoryCode;
	}

	public List<PicStorage> getIconPic() {
		return iconPic;
	}

	public void setIconPic(List<PicStorage> iconPic) {
		this.iconPic = iconPic;
	}
	
	/**
	 * Returns the store type's name as its text form.
	 */
	@Override
	public String toString() {
		return getName();
	}
}
