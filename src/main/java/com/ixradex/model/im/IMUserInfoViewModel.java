package com.ixradex.model.im;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class IMUserInfoViewModel {
    private String userName;
    private List<PicStorage> portraitUrl;
    private boolean enable;

    public String getUserName() {
        return userName;
    }

    public List<PicStorage> getPortraitUrl() {
        return portraitUrl;
    }

    public boolean isEnable() {
        return enable;
    }
}
