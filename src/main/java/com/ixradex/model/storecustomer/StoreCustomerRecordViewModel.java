/*
 * One customer record with phone, name, car and order details, a list of PicStorage avatar
 * pictures and an optional remark. The only derived value is getNickName4Show, which prefers the
 * remark over the nickname for display; every other accessor returns its field as stored. userId
 * is an Integer and may be null, while orderId and isExist are primitives that default to 0 and
 * false.
 */
package com.ixradex.model.storecustomer;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class StoreCustomerRecordViewModel {

    private String areaCode;
    private String carCode;
    private String carName;
    private String carNumber;
    /**
     * The given list reference is kept as is and stays null until it is set.
     */
    private List<PicStorage> headPortrait;
    private boolean isExist;
    private int orderId;
    /**
     * java.sql.Timestamp is mutable, so any caller holding the returned instance sees changes made
     * through another reference to it.
     */
    private Timestamp payDate;
    private String phone;
    private String realName;
    private Integer userId;
    private String nickName;
    private String remark;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String value) {
        this.carCode = value;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String value) {
        this.carName = value;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String value) {
        this.carNumber = value;
    }

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(List<PicStorage> value) {
        this.headPortrait = value;
    }

    public boolean getIsExist() {
        return isExist;
    }

    public void setIsExist(boolean value) {
        this.isExist = value;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public Timestamp getPayDate() {
        return payDate;
    }

    public void setPayDate(Timestamp value) {
        this.payDate = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String value) {
        this.realName = value;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer value) {
        this.userId = value;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a blank remark falls back to the
     * nickname. For example, remark "Regular" shows "Regular", while a null remark with nickname
     * "driver01" shows "driver01"; the result is null when both are unset.
     */
    public String getNickName4Show() {
        return TextUtils.isEmpty(getRemark()) ? getNickName() : getRemark();
    }
}
