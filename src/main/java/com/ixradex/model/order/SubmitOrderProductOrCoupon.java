package com.ixradex.model.order;

import com.ixradex.model.coupon.CouponParaViewModel;

public class SubmitOrderProductOrCoupon {
    private Integer count;
    private String productName;
    private double productUnitPrice;
    private int productId;
    private int couponStoreId;
    private CouponParaViewModel couponPara;

    /**
     * One piece of the product with this id.
     */
    public static SubmitOrderProductOrCoupon getModel(int productId) {
        SubmitOrderProductOrCoupon model = new SubmitOrderProductOrCoupon();
        model.setProductId(productId);
        model.setCount(1);
        return model;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUnitPrice(double productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCouponStoreId(int couponStoreId) {
        this.couponStoreId = couponStoreId;
    }

    public void setCouponPara(CouponParaViewModel couponPara) {
        this.couponPara = couponPara;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductUnitPrice() {
        return productUnitPrice;
    }
}
