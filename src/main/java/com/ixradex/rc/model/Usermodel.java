package com.ixradex.rc.model;

/**
 * 缓存的聊天用户信息
 */
public class Usermodel {

    private String userId;
    private String name;
    private String portraitUri;

    public Usermodel(String userId, String name, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
