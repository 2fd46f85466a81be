/*
 * Brand table entity stored through LitePal's DataSupport. It also offers a static builder that
 * turns brand rows into a two-level SelectItemModel tree for a picker.
 */
package com.ixradex.database.table;

import com.ixradex.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.IExiuSelectView.SelectItemModel;

import org.litepal.crud.DataSupport;

public class AcrProductBrand extends DataSupport {
	private int id;
	private int brandId;
	private Long productCategoryCode;
	private String brandDesc;
	private String brandType;
	private boolean isHot;
	private int weight;
	private String brandName;
	
	/**
	 * Builds a tree with a titled root and two fixed group nodes, each holding a String label.
	 * Under each group, the children hold the AcrProductBrand rows that
	 * DBHelper.queryAcrProductBrand returns for that same label. The database is queried afresh on
	 * every call.
	 */
	public static SelectItemModel getProductBrandModel(){
		SelectItemModel rootModel=new SelectItemModel();
		rootModel.setHeadTitle("请选择品牌");
		//1级
		List<SelectItemModel> lv1List=new ArrayList<SelectItemModel>();
		SelectItemModel lv1Model;
		//1级 国内品牌
		lv1Model=new SelectItemModel();
		lv1Model.setNode("国内品牌");
		// Each link is set in both directions: the child names its parent here, and the parent
		// gets its child list after the loop.
		lv1Model.setParentModel(rootModel);
		lv1List.add(lv1Model);
		{
			//2级
			List<SelectItemModel> lv2List=new ArrayList<SelectItemModel>();
			List<AcrProductBrand> lv2Data=DBHelper.queryAcrProductBrand("国内品牌");
			for (int j = 0; j < lv2Data.size(); j++) {
				SelectItemModel lv2itemModel=new SelectItemModel();
				lv2itemModel.setParentModel(lv1Model);
				// Level-two nodes hold the whole entity rather than its name.
				lv2itemModel.setNode(lv2Data.get(j));
				lv2List.add(lv2itemModel);
			}
			lv1Model.setChildList(lv2List);
		}
		//1级 国外品牌
		SelectItemModel lv1Model1=new SelectItemModel();
		lv1Model1.setNode("国外品牌");
		lv1Model1.setParentModel(rootModel);
		lv1List.add(lv1Model1);
		{
			//2级
			List<SelectItemModel> lv2List=new ArrayList<SelectItemModel>();
			List<AcrProductBrand> lv2Data=DBHelper.queryAcrProductBrand("国外品牌");
			for (int j = 0; j < lv2Data.size(); j++) {
				SelectItemModel lv2itemModel=new SelectItemModel();
				lv2itemModel.setParentModel(lv1Model1);
				lv2itemModel.setNode(lv2Data.get(j));
				lv2List.add(lv2itemModel);
			}
			lv1Model1.setChildList(lv2List);
		}
		
		// The root's child list is attached last, after both groups are complete.
		rootModel.setChildList(lv1List);
		return rootModel;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBrandId() {
		return brandId;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public Long getProductCategoryCode() {
		return productCategoryCode;
	}
	public void setProductCategoryCode(Long productCategoryCode) {
		this.productCategoryCode = productCategoryCode;
	}
	public String getBrandDesc() {
		return brandDesc;
	}
	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}
	public String getBrandType() {
		return brandType;
	}
	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}
	public boolean isHot() {
		return isHot;
	}
	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * Gives the brand name as the entity's text form. The picker tree stores whole entities as
	 * nodes.
	 */
	@Override
	public String toString() {
		return getBrandName();
	}
	
	
}
