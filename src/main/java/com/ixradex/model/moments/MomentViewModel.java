package com.ixradex.model.moments;

import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;

import java.util.List;

public class MomentViewModel {
    private String momentId;
    public Double latitude;
    public Double longitude;
    public int noReadCommentsCount;
    public int status;
    public int noReadPraiseCount;
    public int noReadViewerCount;

    public long getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    private long viewerCount;

    public int getNoReadPraiseCount() {
        return noReadPraiseCount;
    }

    public void setNoReadPraiseCount(int noReadPraiseCount) {
        this.noReadPraiseCount = noReadPraiseCount;
    }

    public int getNoReadCommentsCount() {
        return noReadCommentsCount;
    }

    public void setNoReadCommentsCount(int noReadCommentsCount) {
        this.noReadCommentsCount = noReadCommentsCount;
    }

    public int getNoReadViewerCount() {
        return noReadViewerCount;
    }

    public void setNoReadViewerCount(int noReadViewerCount) {
        this.noReadViewerCount = noReadViewerCount;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    private boolean isPraised;

    public boolean isCollected;

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    private int distance;
    public int momentType;
    private UserForSocialViewModel user;

    public UserForSocialViewModel getUser() {
        return user;
    }

    public void setUser(UserForSocialViewModel user) {
        this.user = user;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    private int praiseCount;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public List<MomentPraiseViewModel> getPraises() {
        return praises;
    }

    public void setPraises(List<MomentPraiseViewModel> praises) {
        this.praises = praises;
    }

    private int commentsCount;
    private List<MomentPraiseViewModel> praises;

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public List<MomentComments> getComments() {
        return comments;
    }

    public void setComments(List<MomentComments> comments) {
        this.comments = comments;
    }

    public MomentContentViewModel getContent() {
        return content;
    }

    public void setContent(MomentContentViewModel content) {
        this.content = content;
    }

    private List<MomentComments> comments;
    private MomentContentViewModel content;

    private ShareViewModel share;


    public ShareViewModel getShare() {
        return share;
    }

    public void setShare(ShareViewModel share) {
        this.share = share;
    }

    public int hot;

    public boolean isRefresh;
}
