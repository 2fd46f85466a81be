package com.ixradex.model.store;

public class StoreConsigneeAddressViewModel {
    private int storeId;
    private String contact;
    private String phone;
    private String sltAreaName;
    private String address;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSltAreaName() {
        return sltAreaName;
    }

    public void setSltAreaName(String sltAreaName) {
        this.sltAreaName = sltAreaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
