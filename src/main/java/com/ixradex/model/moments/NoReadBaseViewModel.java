package com.ixradex.model.moments;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class NoReadBaseViewModel {
    private UserForSocialViewModel viewUser;
    private String comments;
    private String momentId;
    private List<PicStorage> momentPics;
    private String momentText;
    private int distance;
    private String createDate;

    public UserForSocialViewModel getViewUser() {
        return viewUser;
    }

    public void setViewUser(UserForSocialViewModel viewUser) {
        this.viewUser = viewUser;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public List<PicStorage> getMomentPics() {
        return momentPics;
    }

    public void setMomentPics(List<PicStorage> momentPics) {
        this.momentPics = momentPics;
    }

    public String getMomentText() {
        return momentText;
    }

    public void setMomentText(String momentText) {
        this.momentText = momentText;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
