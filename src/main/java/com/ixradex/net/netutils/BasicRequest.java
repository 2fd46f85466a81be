package com.ixradex.net.netutils;

/**
 * 请求信封: 公共信息 + 参数
 */
public class BasicRequest {

    private ClientCommonInfo clientCommonInfo;
    private Object param;

    public void setClientCommonInfo(ClientCommonInfo clientCommonInfo) {
        this.clientCommonInfo = clientCommonInfo;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
