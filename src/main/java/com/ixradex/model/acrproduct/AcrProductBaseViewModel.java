/*
 * Holds an editable product record: ids, names, prices, category, car codes, description blocks,
 * pictures, coupon and retail flags and label strings. Most members are plain accessors, with two
 * exceptions. The selected car codes are stored as null whenever they equal the localized all-cars
 * label or are empty, and reading them back turns an empty value into that label again and stores
 * it. Pictures coming from the control are handed to a bitmap helper together with the list this
 * object already holds, rather than being assigned as a new list.
 */
package com.ixradex.model.acrproduct;

import android.text.TextUtils;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class AcrProductBaseViewModel {

	private int acrProductId;
	private int acrStoreId;
	private String logisticsTemplateName;
	private String brand;
	private List<String> carCodes;
	private List<DescInfo> desc;
	/**
	 * Primitive prices default to 0 when never set, unlike productCategoryCode, which stays null.
	 */
	private double inprice;
	// 物流模板
	private int logisticsTemplateId;
	private String madeInName;
	private double marketPrice;
	private String name;
	/**
	 * 销售单价
	 */
	private double price;
	private Long productCategoryCode;
	private String productCategoryFullName;
	private String productCode;
	/**
	 * Starts empty and is the one list returned by both getProductPics and getProductPicsForCtrl.
	 */
	private List<PicStorage> productPics = new ArrayList<PicStorage>();

	private String specification;
	private String source;

	private String madeIn;

	private String sltCarCodes;

	private Integer migrationProductId;
	/**
	 * Nullable count, also reachable through the Mretail alias accessors in AcrProductViewModel.
	 */
	private Integer retailDistributionCount;

	// 是否可以修改成本，零售，批发价
	private boolean canStoreEditPrice;

	public Integer getRetailDistributionCount() {
		return retailDistributionCount;
	}

	public void setRetailDistributionCount(Integer retailDistributionCount) {
		this.retailDistributionCount = retailDistributionCount;
	}

	/**
	 * Returns the same list as getProductPics, with no conversion on the way out.
	 */
	public List<PicStorage> getProductPicsForCtrl() {
		return this.productPics;
	}

	/**
	 * Passes the incoming list, this object's own productPics list and the Product upload type to
	 * the helper; the field is not reassigned here, so the helper works against whatever list
	 * setProductPics last installed.
	 */
	public void setProductPicsForCtrl(List<PicStorage> bitmapList) {
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList, this.productPics, EnumUploadPicType.Product);
	}

	/**
	 * 是否是能够修改 同步后商品的 零售价 批发价。
	 */
	public boolean isCanStoreEditPrice() {
		return canStoreEditPrice;
	}

	public void setCanStoreEditPrice(boolean canStoreEditPrice) {
		this.canStoreEditPrice = canStoreEditPrice;
	}

	public String getSltCarCodes() {
		// TextUtils.isEmpty already covers null and the empty string; in that case the getter
		// writes the localized all-cars label into the field, so a read changes state: after
		// setSltCarCodes("") the field is null, and this call then stores and returns the label.
		if (TextUtils.isEmpty(sltCarCodes) || "".equals(sltCarCodes)) {
			sltCarCodes = ExiuApplication.getContext().getString(R.string.allcarcode);
		}

		return sltCarCodes;
	}

	public void setSltCarCodes(String paramString) {
		// Maps both the localized all-cars label and "" to null, so the all-cars choice is never
		// stored as text; null passes straight through, since neither equals call matches it.
		if (ExiuApplication.getContext().getString(R.string.allcarcode).equals(paramString) || "".equals(paramString)) {
			paramString = null;

		}

		this.sltCarCodes = paramString;

	}

	public Integer getMigrationProductId() {
		return migrationProductId;
	}

	public void setMigrationProductId(Integer migrationProductId) {
		this.migrationProductId = migrationProductId;
	}

	/**
	 * Declared among the accessors, like the other flags below; as a primitive it reads false
	 * until set.
	 */
	private boolean isCashback;

	public boolean isCashback() {
		return isCashback;
	}

	public void setCashback(boolean isCashback) {
		this.isCashback = isCashback;
	}

	/**
	 * Label names and ids are plain strings with no parsing here; AcrProductViewModel also exposes
	 * them under Mlabel alias accessors.
	 */
	private String labelNames;
	private String labelIds;

	public String getLabelNames() {
		return labelNames;
	}

	public void setLabelNames(String labelNames) {
		this.labelNames = labelNames;
	}

	public String getLabelIds() {
		return labelIds;
	}

	public void setLabelIds(String labelIds) {
		this.labelIds = labelIds;
	}

	public int getAcrProductId() {
		return acrProductId;
	}

	public void setAcrProductId(int value) {
		this.acrProductId = value;
	}

	public int getAcrStoreId() {
		return acrStoreId;
	}

	public void setAcrStoreId(int value) {
		this.acrStoreId = value;
	}

	public String getLogisticsTemplateName() {
		return logisticsTemplateName;
	}

	public void setLogisticsTemplateName(String logisticsTemplateName) {
		this.logisticsTemplateName = logisticsTemplateName;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String value) {
		this.brand = value;
	}

	private boolean isBindCoupon;

	/**
	 * 是否绑定优惠券
	 */
	public boolean isBindCoupon() {
		return isBindCoupon;
	}

	public void setBindCoupon(boolean isBindCoupon) {
		this.isBindCoupon = isBindCoupon;
	}

	public List<String> getCarCodes() {
		return carCodes;
	}

	public void setCarCodes(List<String> value) {
		this.carCodes = value;
	}

	public List<DescInfo> getDesc() {
		return desc;
	}

	public void setDesc(List<DescInfo> value) {
		this.desc = value;
	}

	/**
	 * Integer list for coupon stores, null until set; isCouponStoresChanged is a separate flag
	 * that this class does not update when the list is replaced.
	 */
	private List<Integer> couponStores;

	public List<Integer> getCouponStores() {
		return couponStores;
	}

	public void setCouponStores(List<Integer> couponStores) {
		this.couponStores = couponStores;
	}

	private boolean isToStoreRetail;

	/**
	 * 是否参加到店零售
	 */
	public boolean isToStoreRetail() {
		return isToStoreRetail;
	}

	public void setToStoreRetail(boolean isToStoreRetail) {
		this.isToStoreRetail = isToStoreRetail;
	}

	/**
	 * 告知服务器选取的优惠券有改变
	 */
	private boolean isCouponStoresChanged;

	public boolean isCouponStoresChanged() {
		return isCouponStoresChanged;
	}

	public void setCouponStoresChanged(boolean isCouponStoresChanged) {
		this.isCouponStoresChanged = isCouponStoresChanged;
	}

	public double getInprice() {
		return inprice;
	}

	public void setInprice(double value) {
		this.inprice = value;
	}

	public int getLogisticsTemplateId() {
		return logisticsTemplateId;
	}

	public void setLogisticsTemplateId(int value) {
		this.logisticsTemplateId = value;
	}

	public String getMadeInName() {
		return madeInName;
	}

	public void setMadeInName(String madeInName) {
		this.madeInName = madeInName;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double value) {
		this.marketPrice = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double value) {
		this.price = value;
	}

	public Long getProductCategoryCode() {
		return productCategoryCode;
	}

	public void setProductCategoryCode(Long value) {
		this.productCategoryCode = value;
	}

	public String getProductCategoryFullName() {
		return productCategoryFullName;
	}

	public void setProductCategoryFullName(String value) {
		this.productCategoryFullName = value;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String value) {
		this.productCode = value;
	}

	public List<PicStorage> getProductPics() {
		return productPics;
	}

	public void setProductPics(List<PicStorage> value) {
		this.productPics = value;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String value) {
		this.specification = value;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMadeIn() {
		return madeIn;
	}

	public void setMadeIn(String madeIn) {
		this.madeIn = madeIn;
	}

	// 零售信息
	private List<DescInfo> descForRetail;

	public List<DescInfo> getDescForRetail() {
		return descForRetail;
	}

	public void setDescForRetail(List<DescInfo> descForRetail) {
		this.descForRetail = descForRetail;
	}

	/**
	 * Lists most fields through their getters; because it calls getSltCarCodes, printing an object
	 * whose car codes are empty writes the all-cars label into the field.
	 */
	@Override
	public String toString() {
		return "AcrProductBaseViewModel [getProductPicsForCtrl()=" + getProductPicsForCtrl() + ", getSltCarCodes()="
				+ getSltCarCodes() + ", getAcrProductId()=" + getAcrProductId() + ", getAcrStoreId()=" + getAcrStoreId()
				+ ", getBrand()=" + getBrand()
				+ ", getCarCodes()=" + getCarCodes() + ", getDesc()=" + getDesc() + ", getInprice()=" + getInprice()
				+ ", getLogisticsTemplateId()=" + getLogisticsTemplateId() + ", getMadeInName()=" + getMadeInName()
				+ ", getMarketPrice()=" + getMarketPrice() + ", getName()=" + getName() + ", getPrice()=" + getPrice()
				+ ", getProductCategoryCode()=" + getProductCategoryCode() + ", getProductCategoryFullName()="
				+ getProductCategoryFullName() + ", getProductCode()=" + getProductCode() + ", getProductPics()="
				+ getProductPics() + ", getSpecification()=" + getSpecification() + ", getSource()=" + getSource()
				+ ", getMadeIn()=" + getMadeIn() + "]";
	}

}
