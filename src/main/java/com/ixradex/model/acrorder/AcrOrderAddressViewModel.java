package com.ixradex.model.acrorder;

public class AcrOrderAddressViewModel {
    private String contact;
    private String phone;
    private String address;
    private String addressAreaName;
    private String addressAreaCode;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public void setAddressAreaCode(String addressAreaCode) {
        this.addressAreaCode = addressAreaCode;
    }
}
