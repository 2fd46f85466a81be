package com.ixradex.model.acrorder;

import com.ixradex.model.acrstore.AcrStoreBuyCartViewModel;

import java.util.List;

public class SubmitBuyCartRequest {
    private List<AcrStoreBuyCartViewModel> acrStoreList;
    private String contact;
    private boolean shopCar;
    private String proviceName;
    private String addressAreaName;
    private Integer buynum;
    private int storeId;
    private String paymentType;
    private String phone;
    private AcrOrderAddressViewModel address;
    private double orderPrice;
    private String deliveryType;
    private String buyerRemark;

    public List<AcrStoreBuyCartViewModel> getAcrStoreList() {
        return acrStoreList;
    }

    public void setAcrStoreList(List<AcrStoreBuyCartViewModel> acrStoreList) {
        this.acrStoreList = acrStoreList;
    }

    public String getContact() {
        return contact;
    }

    public boolean isShopCar() {
        return shopCar;
    }

    public void setShopCar(boolean shopCar) {
        this.shopCar = shopCar;
    }

    public String getProviceName() {
        return proviceName;
    }

    public String getAddressAreaName() {
        return addressAreaName;
    }

    public Integer getBuynum() {
        return buynum;
    }

    public void setBuynum(Integer buynum) {
        this.buynum = buynum;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPhone() {
        return phone;
    }

    public AcrOrderAddressViewModel getAddress() {
        return address;
    }

    public void setAddress(AcrOrderAddressViewModel address) {
        this.address = address;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }
}
