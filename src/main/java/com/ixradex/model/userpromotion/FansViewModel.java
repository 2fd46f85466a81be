package com.ixradex.model.userpromotion;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class FansViewModel {
    private String userName;
    private String nickName;
    private String registDate;
    private List<PicStorage> headPortrait;
    private int userId;
    private String inviteSms;

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegistDate() {
        return registDate;
    }

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public int getUserId() {
        return userId;
    }

    public String getInviteSms() {
        return inviteSms;
    }
}
