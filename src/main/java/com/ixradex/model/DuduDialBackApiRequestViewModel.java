package com.ixradex.model;

public class DuduDialBackApiRequestViewModel {
    private String callingPhone;
    private String calledPhone;
    private String passWord;

    public void setCallingPhone(String callingPhone) {
        this.callingPhone = callingPhone;
    }

    public void setCalledPhone(String calledPhone) {
        this.calledPhone = calledPhone;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
