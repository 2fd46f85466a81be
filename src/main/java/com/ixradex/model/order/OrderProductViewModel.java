/*
 * Represents one product line of an order: product id, type, name, unit price, quantity, pictures,
 * the order detail row it belongs to, whether it has been reviewed, and the coupon applied to it
 * with that coupon's account, definition, store, type and parameters. The count of each line is
 * summed by OrderViewModel.getAllProductCount to give the order's total item count.
 */
package com.ixradex.model.order;

import com.ixradex.model.coupon.CouponParaViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class OrderProductViewModel {
	private String productType;//商品类型
	/**
	 * Quantity of this product in the order; unlike the boxed ids it defaults to 0 rather than
	 * null, and a 0 adds nothing to the order total.
	 */
	private int count;
	/**
	 * The coupon fields are boxed Integers so a product without a coupon can leave them null.
	 */
	private Integer couponAccountId;
	private Integer couponId;
	private CouponParaViewModel couponPara;
	private Integer couponStoreId;
	private String name;
	private Double price;
	private Integer productId;
	private List<PicStorage> productPics;
	private String couponType;//coupon类型
	private boolean isReview;//当前商品是否点评
    private Integer serviceOrderDetailId;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

    public Integer getServiceOrderDetailId() {
        return serviceOrderDetailId;
    }

    public void setServiceOrderDetailId(Integer serviceOrderDetailId) {
        this.serviceOrderDetailId = serviceOrderDetailId;
    }

    public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public Integer getCouponAccountId() {
		return couponAccountId;
	}

	public void setCouponAccountId(Integer couponAccountId) {
		this.couponAccountId = couponAccountId;
	}

	public Integer getCouponId() {
		return couponId;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public CouponParaViewModel getCouponPara() {
		return couponPara;
	}

	public void setCouponPara(CouponParaViewModel couponPara) {
		this.couponPara = couponPara;
	}

	public Integer getCouponStoreId() {
		return couponStoreId;
	}

	public void setCouponStoreId(Integer couponStoreId) {
		this.couponStoreId = couponStoreId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public List<PicStorage> getProductPics() {
		return productPics;
	}
	public void setProductPics(List<PicStorage> productPics) {
		this.productPics = productPics;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	/**
	 * The accessor pair is named isReview/setReview, so bean-style readers expose the flag as a
	 * property called review.
	 */
	public boolean isReview() {
		return isReview;
	}

	public void setReview(boolean isReview) {
		this.isReview = isReview;
	}
	
	
}
