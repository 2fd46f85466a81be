package com.ixradex.model.moments;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

public class MomentPraiseViewModel {
    private String momentId;
    private String momentPraiseId;
    private String createDate;
    public UserForSocialViewModel getUser() {
        return user;
    }

    public void setUser(UserForSocialViewModel user) {
        this.user = user;
    }

    private UserForSocialViewModel user;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentPraiseId() {
        return momentPraiseId;
    }

    public void setMomentPraiseId(String momentPraiseId) {
        this.momentPraiseId = momentPraiseId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
