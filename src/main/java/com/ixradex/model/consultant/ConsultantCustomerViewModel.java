package com.ixradex.model.consultant;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ConsultantCustomerViewModel {
    private List<PicStorage> headPortrait;
    private String userName;
    private String closeTip;
    private String timeDesc;
    private Integer userId;

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public String getCloseTip() {
        return closeTip;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public Integer getUserId() {
        return userId;
    }
}
