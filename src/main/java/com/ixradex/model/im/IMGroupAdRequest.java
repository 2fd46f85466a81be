package com.ixradex.model.im;

import java.util.List;

public class IMGroupAdRequest {
    private int groupId;
    private List<IMGroupAdViewModel> ad;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setAd(List<IMGroupAdViewModel> ad) {
        this.ad = ad;
    }
}
