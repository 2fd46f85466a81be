/*
 * Holds one delivery address: its id, the owning user's id, a contact name, phone, province name,
 * area code and area name, street address, postcode and a default flag. Because it implements
 * Serializable, instances can be written and read back with Java serialization.
 */
package com.ixradex.model.consigneeaddress;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members. Adding, removing
 * or renaming members changes it and stops earlier serialized data from being read back.
 */
public class ConsigneeAddressViewModel implements Serializable {

    private int id;

    private int userId;

    private String contact;

    private String phone;

    private String proviceName;

    private String areaCode;

    private String sltAreaName;

    private String address;

    private String postCode;

    private boolean isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Reads and writes the isDefault field under the names getIsDefault and setIsDefault.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
