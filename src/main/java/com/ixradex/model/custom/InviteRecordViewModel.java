package com.ixradex.model.custom;

public class InviteRecordViewModel {
    private String phone;
    private String sltCarCode;
    private String inviteSms;
    private boolean reInviteable;
    private String carNumber;

    public String getPhone() {
        return phone;
    }

    public String getSltCarCode() {
        return sltCarCode;
    }

    public String getInviteSms() {
        return inviteSms;
    }

    public boolean isReInviteable() {
        return reInviteable;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
