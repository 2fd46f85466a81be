package com.ixradex.model.account;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * The identity part of a user, shared by the social and full user view models.
 */
public class UserBaseViewModel {
    private int userId;
    private String userName;
    private String nickName;
    private String realName;
    private String phone;
    private List<PicStorage> headPortrait;
    private String shareMyPromotionSMSContent;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(List<PicStorage> headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getShareMyPromotionSMSContent() {
        return shareMyPromotionSMSContent;
    }
}
