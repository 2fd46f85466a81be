package com.ixradex.model.dial;

import android.text.TextUtils;

import java.util.List;

/**
 * A call-log entry or an address-book contact. A contact with several numbers keeps them in
 * phoneNumList; otherwise phoneNumList is null and the number is in phoneNum.
 */
public class ContactInfo {
    public long id;
    public List<String> phoneNumList;
    private String name;
    private String namePinYin;
    private String phoneNum;
    private String address;
    /** Call type as in CallLog.Calls.TYPE. */
    private int type;
    private long date;
    private int duration;
    /** How many calls this entry stands for after merging. */
    private int frequency = 1;

    public ContactInfo() {
    }

    public ContactInfo(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public ContactInfo(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public ContactInfo(String name, List<String> phoneNumList) {
        this.name = name;
        this.phoneNumList = phoneNumList;
        if (phoneNumList != null && !phoneNumList.isEmpty()) {
            this.phoneNum = phoneNumList.get(0);
        }
    }

    /**
     * Whether info is another call of the same number and type, so it can be counted into this one.
     */
    public boolean equseMerge(ContactInfo info) {
        return info != null && !TextUtils.isEmpty(phoneNum) && phoneNum.equals(info.getPhoneNum()) && type == info.type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
