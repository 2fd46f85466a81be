/*
 * A wrapper of lookup lists, one per table type, set and read through accessors. Six getters
 * (acr_market, acr_product_category, acr_store_type, car_code, product_category, store_category)
 * do more than return their list: before returning, they copy the path of each element's first
 * PicStorage into a plain string field on that element. The other four return their list
 * untouched. Callers that read those string fields should go through these getters, since only the
 * getters fill them.
 */
package com.ixradex.database;

import com.ixradex.database.table.AcrMarket;
import com.ixradex.database.table.AcrProductBrand;
import com.ixradex.database.table.AcrProductCategory;
import com.ixradex.database.table.AcrStoreType;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.CarArea;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.Interest;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.database.table.StoreCategory;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class TableList {
	private List<AcrMarket> acr_market;
	private List<AcrProductCategory> acr_product_category;
	private List<AcrProductBrand> acr_productbrand;
	private List<AcrStoreType> acr_store_type;// 店铺类型
	private List<Area> area;
	private List<CarArea> car_area;
	private List<CarCode> car_code;
	private List<ProductCategory> product_category;// 商品分类
	private List<StoreCategory> store_category;// 店铺类型
	private List<Interest> interest;//兴趣

	/**
	 * On each call, every market whose photo list is non-null and non-empty gets photoUrl set to
	 * that list's first picture path. Markets with no photos keep whatever photoUrl they had. The
	 * same list object is returned, so the changes are visible to anyone holding it. A null or
	 * empty list is returned as it is.
	 */
	public List<AcrMarket> getAcr_market() {
		if (null != acr_market && !acr_market.isEmpty()) {
			for (AcrMarket me : acr_market) {
				if (null != me.getPhoto() && !me.getPhoto().isEmpty()) {
					me.setPhotoUrl(me.getPhoto().get(0).getPicPath());
				}
			}
		}
		return acr_market;
	}

	public void setAcr_market(List<AcrMarket> acr_market) {
		this.acr_market = acr_market;
	}

	/**
	 * Follows the same fill-then-return pattern as getAcr_market. Only the first picture counts: a
	 * category with three photos gets photoUrl from photo.get(0) alone.
	 */
	public List<AcrProductCategory> getAcr_product_category() {
		if (null != acr_product_category && !acr_product_category.isEmpty()) {
			for (AcrProductCategory me : acr_product_category) {
				List<PicStorage> iconUrl = me.getPhoto();
				if (null != iconUrl && !iconUrl.isEmpty()) {
					me.setPhotoUrl(iconUrl.get(0).getPicPath());
				}
			}
		}
		return acr_product_category;
	}

	public void setAcr_product_category(List<AcrProductCategory> acr_product_category) {
		this.acr_product_category = acr_product_category;
	}

	/**
	 * No picture field is filled here, so brands come back exactly as set.
	 */
	public List<AcrProductBrand> getAcr_productbrand() {
		return acr_productbrand;
	}

	public void setAcr_productbrand(List<AcrProductBrand> acr_productbrand) {
		this.acr_productbrand = acr_productbrand;
	}

	/**
	 * Fills the store type's plain icon string from the first entry of iconPic. A store type with
	 * a null or empty iconPic keeps its old icon.
	 */
	public List<AcrStoreType> getAcr_store_type() {
		if (null != acr_store_type && !acr_store_type.isEmpty()) {
			for (AcrStoreType me : acr_store_type) {
				List<PicStorage> iconPic = me.getIconPic();
				if (null != iconPic && !iconPic.isEmpty()) {
					me.setIcon(iconPic.get(0).getPicPath());
				}
			}
		}
		return acr_store_type;
	}

	public void setAcr_store_type(List<AcrStoreType> acr_store_type) {
		this.acr_store_type = acr_store_type;
	}

	public List<Area> getArea() {
		return area;
	}

	public void setArea(List<Area> area) {
		this.area = area;
	}

	public List<CarArea> getCar_area() {
		return car_area;
	}

	public void setCar_area(List<CarArea> car_area) {
		this.car_area = car_area;
	}

	/**
	 * Fills brandPicUrl from the first brand picture of each car code. Repeated calls rewrite the
	 * same value.
	 */
	public List<CarCode> getCar_code() {
		if (null != car_code && !car_code.isEmpty()) {
			for (CarCode me : car_code) {
				List<PicStorage> brandPic = me.getBrandPic();
				if (null != brandPic && !brandPic.isEmpty()) {
					me.setBrandPicUrl(brandPic.get(0).getPicPath());
				}
			}
		}
		return car_code;
	}

	public void setCar_code(List<CarCode> car_code) {
		this.car_code = car_code;
	}

	/**
	 * The local list holds PicStorage objects despite its name. The string copied from its first
	 * entry goes into icon.
	 */
	public List<ProductCategory> getProduct_category() {
		if (null != product_category && !product_category.isEmpty()) {
			for (ProductCategory me : product_category) {
				List<PicStorage> iconUrl = me.getIconUrl();
				if (null != iconUrl && !iconUrl.isEmpty()) {
					me.setIcon(iconUrl.get(0).getPicPath());
				}
			}
		}
		return product_category;
	}

	public void setProduct_category(List<ProductCategory> product_category) {
		this.product_category = product_category;
	}

	/**
	 * Uses the same iconPic-to-icon copy as getAcr_store_type, applied to store categories.
	 */
	public List<StoreCategory> getStore_category() {
		if (null != store_category && !store_category.isEmpty()) {
			for (StoreCategory me : store_category) {
				List<PicStorage> iconPic = me.getIconPic();
				if (null != iconPic && !iconPic.isEmpty()) {
					me.setIcon(iconPic.get(0).getPicPath());
				}
			}
		}
		return store_category;
	}

	public void setStore_category(List<StoreCategory> store_category) {
		this.store_category = store_category;
	}

	public List<Interest> getInterest() {
		return interest;
	}

	public void setInterest(List<Interest> interest) {
		this.interest = interest;
	}
}
