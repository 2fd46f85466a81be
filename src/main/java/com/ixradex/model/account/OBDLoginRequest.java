package com.ixradex.model.account;

public class OBDLoginRequest {
    private String userName;
    private String password;
    private String loginType;
    private String version;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVersion() {
        return version;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
