package com.ixradex.model.im;

public class IMGroupAdViewModel {
    private String adUrl;
    private String imgUrl;

    public IMGroupAdViewModel() {
    }

    public IMGroupAdViewModel(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
