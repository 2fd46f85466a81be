package com.ixradex.model.account;

public class ChangePhoneRequest {
    private String oldPhone;
    private String oldPhoneVCode;
    private String newPhone;
    private String newPhoneVCode;

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setOldPhoneVCode(String oldPhoneVCode) {
        this.oldPhoneVCode = oldPhoneVCode;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewPhoneVCode(String newPhoneVCode) {
        this.newPhoneVCode = newPhoneVCode;
    }
}
