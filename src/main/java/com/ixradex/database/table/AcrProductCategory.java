/*
 * Product category entity stored through LitePal, with static builders that turn top-level
 * categories and their level-2 sub-categories into SelectItemModel trees. getProductCategoryModel
 * puts entities in the nodes and allows multiple choice. getProductModel puts names in the nodes,
 * attaches icons to sub-categories and selects Exiu2LevelSelectView. getChildren loads
 * sub-categories lazily from the same query.
 */
package com.ixradex.database.table;

import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.Exiu2LevelSelectView;
import net.draberex.components.IExiuSelectView.SelectItemModel;
import net.draberex.components.IExiuSelectView.SelectItemModel.ShowIconListener;
import net.draberex.components.utils.CollectionUtil;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class AcrProductCategory extends DataSupport {
	private int id;
	private long code;
	private String name;
	private int level;
	private List<PicStorage> photo;
	private String photoUrl;
	/**
	 * Marked ignored for LitePal, so children is not stored as a column. It is only filled by
	 * getChildren.
	 */
	@Column(ignore = true)
	private List<AcrProductCategory> children;
	private String storeProductCategoryCode;
	
	/**
	 * Level-one nodes come from the no-argument query and are flagged multi. Their children come
	 * from a level-2 query keyed by the parent's code. The root gets the main colour as its header
	 * colour.
	 */
	public static SelectItemModel getProductCategoryModel(){
		SelectItemModel rootModel=new SelectItemModel();
		//1级
		List<SelectItemModel> lv1List=new ArrayList<SelectItemModel>();
		List<AcrProductCategory> lv1Data=DBHelper.queryAcrProductCategories();
		for (int i = 0; i < lv1Data.size(); i++) {
			SelectItemModel lv1Model=new SelectItemModel();
			lv1Model.setNode(lv1Data.get(i));
			lv1Model.setMulti(true);
			lv1Model.setParentModel(rootModel);
			lv1List.add(lv1Model);
			
			//2级
			List<SelectItemModel> lv2List=new ArrayList<SelectItemModel>();
			// The arguments are level 2 and the parent category's code, the same pair getChildren
			// uses.
			List<AcrProductCategory> lv2Data=DBHelper.queryAcrProductCategories(2, lv1Data.get(i).getCode());
			for (int j = 0; j < lv2Data.size(); j++) {
				SelectItemModel lv2itemModel=new SelectItemModel();
				lv2itemModel.setParentModel(lv1Model);
				lv2itemModel.setNode(lv2Data.get(j));
				lv2List.add(lv2itemModel);
			}
			lv1Model.setChildList(lv2List);
		}
		rootModel.setChildList(lv1List);
		rootModel.setHeaderColor(BaseMainActivity.getMainColor());
		return rootModel;
	}
	
	/**
	 * Unlike getProductCategoryModel, the nodes hold plain names, so the entity itself is not
	 * reachable from a selected node. The root names Exiu2LevelSelectView as its view class.
	 */
	public static SelectItemModel getProductModel(){
		SelectItemModel rootModel=new SelectItemModel();
		rootModel.setHeadTitle("商品类别");
		List<AcrProductCategory> categorts=DBHelper.queryAcrProductCategories();
		List<SelectItemModel> lv1List=new ArrayList<SelectItemModel>();
		for (AcrProductCategory productCategory : categorts) {
			SelectItemModel itemModel=new SelectItemModel();
			itemModel.setNode(productCategory.getName());
			itemModel.setParentModel(rootModel);
			List<SelectItemModel> lv2List=new ArrayList<SelectItemModel>();
			List<AcrProductCategory> sonProductCategories=DBHelper.queryAcrProductCategories(2,productCategory.getCode());
			for (AcrProductCategory productCategory2 : sonProductCategories) {
				SelectItemModel itemModel2=new SelectItemModel();
				itemModel2.setNode(productCategory2.getName());
				// photoUrl is whatever the queried row carries. In the shown code it is only
				// filled by TableList.getAcr_product_category.
				itemModel2.setIconUrl(productCategory2.getPhotoUrl());
				// A new listener is created per sub-category. It draws the icon through
				// ImageViewHelper with R.drawable.qc_unupload as the third argument.
				itemModel2.setShowIconListener(new ShowIconListener() {
					@Override
					public void showIcon(ImageView imageView, String iconUrl) {
						ImageViewHelper.displayImage(imageView, iconUrl,R.drawable.qc_unupload);
					}
				});
				itemModel2.setParentModel(itemModel);
				lv2List.add(itemModel2);
			}
			itemModel.setChildList(lv2List);
			lv1List.add(itemModel);
		}
		rootModel.setiExiuSelectViewClass(Exiu2LevelSelectView.class);
		rootModel.setChildList(lv1List);
		return rootModel;
	}

	public String getStoreProductCategoryCode() {
		return storeProductCategoryCode;
	}

	public void setStoreProductCategoryCode(String storeProductCategoryCode) {
		this.storeProductCategoryCode = storeProductCategoryCode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<PicStorage> getPhoto() {
		return photo;
	}

	public void setPhoto(List<PicStorage> photo) {
		this.photo = photo;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * The query runs whenever CollectionUtil.isEmpty reports children empty. A category whose
	 * query comes back empty would therefore query again on the next call.
	 */
	public List<AcrProductCategory> getChildren() {
		if(CollectionUtil.isEmpty(children)){
			children=DBHelper.queryAcrProductCategories(2, getCode());
		}
		return children;
	}

	
}
