package com.ixradex.model.consultant;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class MyConsultantViewModel {
    private List<PicStorage> headPortrait;
    private String userName;
    private String closeTip;
    private String advantageDesc;
    private String timeDesc;

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public String getCloseTip() {
        return closeTip;
    }

    public String getAdvantageDesc() {
        return advantageDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }
}
