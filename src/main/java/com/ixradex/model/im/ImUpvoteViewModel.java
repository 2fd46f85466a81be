package com.ixradex.model.im;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ImUpvoteViewModel {
    private List<PicStorage> headPotraint;
    private int userId;
    private String userName;
    private String createDate;

    public List<PicStorage> getHeadPotraint() {
        return headPotraint;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }
}
