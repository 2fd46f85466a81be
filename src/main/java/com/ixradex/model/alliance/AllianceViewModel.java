/*
 * Serializable bean for one alliance: its name, conditions, rules, owning store, member and
 * applicant counts, selected categories and area, and its pictures. The pics list starts out as an
 * empty ArrayList. getPics and setPics read the list or replace it. getPicsForCtrl returns that
 * same list, but setPicsForCtrl does not assign it: it hands the incoming list and the current
 * pics list to BitmapHelper, and that helper decides what ends up in pics.
 */
package com.ixradex.model.alliance;

import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class AllianceViewModel  implements Serializable{

    /**
     * A fixed serial id keeps instances written by one build readable by another, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3670440034882451748L;
	
	public List<PicStorage> getPicsForCtrl() {
		return pics;
	}

	public void setPicsForCtrl(List<PicStorage> bitmapList) {
		// Passes the existing pics list rather than a new one, so if setPics(null) ran earlier the
		// helper receives null.
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList, pics,EnumUploadPicType.StoreAlli);
	}

	public int getStoreAlliId() {
		return storeAlliId;
	}

	public void setStoreAlliId(int value) {
		this.storeAlliId = value;
	}

	private int storeAlliId;

	
	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * 名字
	 * 
	 */
	private String name;

	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	/**
	 * 条件
	 * 
	 */
	private String desc;

	
	public String getRules() {
		return rules;
	}

	public void setRules(String value) {
		this.rules = value;
	}

	private String rules;

	
	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer value) {
		this.storeId = value;
	}

	/**
	 * Boxed, so it is null when no store is attached, unlike storeAlliId which reads 0.
	 */
	private Integer storeId;

	
	public int getAlliMemCount() {
		return alliMemCount;
	}

	public void setAlliMemCount(int value) {
		this.alliMemCount = value;
	}

	private int alliMemCount;

	
	public int getAppingCount() {
		return appingCount;
	}

	public void setAppingCount(int value) {
		this.appingCount = value;
	}

	private int appingCount;
	
	public String getSltStoreCategorys() {
		return sltStoreCategorys;
	}

	public void setSltStoreCategorys(String value) {
		this.sltStoreCategorys = value;
	}

	private String sltStoreCategorys;

	
	public List<PicStorage> getPics() {
		return pics;
	}

	public void setPics(List<PicStorage> value) {
		this.pics = value;
	}

	/**
	 * Starts out non-null, so both getters return a list until setPics(null) is called.
	 */
	private List<PicStorage> pics = new ArrayList<PicStorage>();

	
	public String getSltAreaCode() {
		return sltAreaCode;
	}

	public void setSltAreaCode(String value) {
		this.sltAreaCode = value;
	}

	/**
	 * 所选区县
	 */
	private String sltAreaCode;
	
	/**
	 *  人数
	 */
	public String getAlliMemCountStr() {
		       
		// Appends the counter unit to the member count: 12 gives "12人" and an unset count gives
		// "0人".
		return alliMemCount + "人";
	}
}
