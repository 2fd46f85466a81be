package com.ixradex.model.ccb;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class CarCardBaseViewModel {
    private String authStatus;
    private Integer carCardId;
    private String userName;
    private List<PicStorage> carCardPics;
    private String authDesc;

    public String getAuthStatus() {
        return authStatus;
    }

    public Integer getCarCardId() {
        return carCardId;
    }

    public void setCarCardId(Integer carCardId) {
        this.carCardId = carCardId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<PicStorage> getCarCardPics() {
        return carCardPics;
    }

    public void setCarCardPics(List<PicStorage> carCardPics) {
        this.carCardPics = carCardPics;
    }

    public String getAuthDesc() {
        return authDesc;
    }
}
