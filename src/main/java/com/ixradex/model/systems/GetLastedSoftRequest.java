package com.ixradex.model.systems;

public class GetLastedSoftRequest {
    private int versionNum;

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }
}
