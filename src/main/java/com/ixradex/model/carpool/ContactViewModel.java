/*
 * Plain data holder for one contact: phone, real name, user id, two counts, creation and
 * last-change timestamps, and a list of head-portrait images. Each field has a getter and setter
 * that store and return the value as given, with no checks or conversion.
 */
package com.ixradex.model.carpool;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class ContactViewModel {
    private int asCarOwnerTimes;

    private int asPassengerTimes;

    private String contactPhone;

    private String contactRealName;

    private int contactUserId;

    /**
     * java.sql.Timestamp, a java.util.Date subclass that also holds nanoseconds.
     */
    private Timestamp createDate;

    private Timestamp lastModifyDate;

    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * changes made through either side show up in both.
     */
    private List<PicStorage> contactHeadPortrait;

    public int getAsCarOwnerTimes() {
        return asCarOwnerTimes;
    }

    public void setAsCarOwnerTimes(int value) {
        this.asCarOwnerTimes = value;
    }

    public int getAsPassengerTimes() {
        return asPassengerTimes;
    }

    public void setAsPassengerTimes(int value) {
        this.asPassengerTimes = value;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String value) {
        this.contactPhone = value;
    }

    public String getContactRealName() {
        return contactRealName;
    }

    public void setContactRealName(String value) {
        this.contactRealName = value;
    }

    public int getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(int value) {
        this.contactUserId = value;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp value) {
        this.createDate = value;
    }

    public Timestamp getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Timestamp value) {
        this.lastModifyDate = value;
    }

    public List<PicStorage> getContactHeadPortrait() {
        return contactHeadPortrait;
    }

    public void setContactHeadPortrait(List<PicStorage> contactHeadPortrait) {
        this.contactHeadPortrait = contactHeadPortrait;
    }
}
