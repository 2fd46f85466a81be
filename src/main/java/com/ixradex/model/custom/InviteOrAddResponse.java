package com.ixradex.model.custom;

public class InviteOrAddResponse {
    private String message;
    private String inviteSms;

    public String getMessage() {
        return message;
    }

    public String getInviteSms() {
        return inviteSms;
    }
}
