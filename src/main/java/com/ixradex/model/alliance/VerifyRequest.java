package com.ixradex.model.alliance;

public class VerifyRequest {
    private int storeAlliMemId;
    private boolean accept;

    public void setStoreAlliMemId(int storeAlliMemId) {
        this.storeAlliMemId = storeAlliMemId;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
