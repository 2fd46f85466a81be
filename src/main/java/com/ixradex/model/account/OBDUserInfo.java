package com.ixradex.model.account;

import com.ixradex.model.CarInfo;

import java.util.List;

/**
 * The OBD service's login answer: the user and the cars bound to them, or the failure text in
 * result.
 */
public class OBDUserInfo {
    private String userId;
    private List<CarInfo> carInfo;
    private String result;

    public String getUserId() {
        return userId;
    }

    public List<CarInfo> getCarInfo() {
        return carInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
