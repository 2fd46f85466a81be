package com.ixradex.model.moments;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

public class MomentComments {
    private String momentCommentsId;
    private String momentId;
    private String quoteCommentsId;

    public String getCommentedUserName() {
        return commentedUserName;
    }
    public void setCommentedUserName(String commentedUserName) {
        this.commentedUserName = commentedUserName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public UserForSocialViewModel getUser() {
        return user;
    }

    public void setUser(UserForSocialViewModel user) {
        this.user = user;
    }

    private String commentedUserName;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentCommentsId() {
        return momentCommentsId;
    }

    public void setMomentCommentsId(String momentCommentsId) {
        this.momentCommentsId = momentCommentsId;
    }

    public String getQuoteCommentsId() {
        return quoteCommentsId;
    }

    public void setQuoteCommentsId(String quoteCommentsId) {
        this.quoteCommentsId = quoteCommentsId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int distance;

    public Boolean isDisgust;

    public Boolean isFavor;

    public int praiseCount;
    public int disfavorCount;

    private String createDate;
    private String comments;
    private UserForSocialViewModel user;
}
