package com.ixradex;

import com.ixradex.model.account.DLoginResponse;

/**
 * 采集端登录信息
 */
public class LoginInfo {

    private static DLoginResponse clientDataInfo;

    public static DLoginResponse getClientDataInfo() {
        return clientDataInfo;
    }

    public static void setClientDataInfo(DLoginResponse info) {
        clientDataInfo = info;
    }
}
