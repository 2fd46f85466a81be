/*
 * Models a phone contact as a name and number pair, with equality on both parts and a helper that
 * drops duplicate entries from a list.
 */
package com.ixradex.model.custom;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.StringUtil;

public class MobeilPhone implements Serializable {
    /**
     * Builds a new list that keeps the first occurrence of each entry in its original order.
     * contains relies on the equals below, so two entries with the same name and number count as
     * one.
     */
    public static List<MobeilPhone> removeRepeatFalutInfo(List<MobeilPhone> falutList) {
        List<MobeilPhone> tempFaultList = new ArrayList<>();
        for (Object s : falutList) {
            if (!tempFaultList.contains(s))
                tempFaultList.add((MobeilPhone) s);
        }
        return tempFaultList;
    }
    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        // Stores the result of StringUtil.replaceBlank rather than the raw argument, so
        // getPhoneNum and equals both see that form.
        PhoneNum = StringUtil.replaceBlank(phoneNum);
    }

    private String PhoneNum;

    public String getPhoneName() {
        return PhoneName;
    }

    public void setPhoneName(String phoneName) {
        PhoneName = phoneName;
    }

    private String PhoneName;

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        MobeilPhone mobeilPhone = (MobeilPhone) obj;
        // TextUtils.equals treats two nulls as equal, so two entries with no name and no number
        // match.
        return TextUtils.equals(this.getPhoneName(), mobeilPhone.getPhoneName()) && TextUtils.equals(this.getPhoneNum(), mobeilPhone.getPhoneNum());
    }

}
