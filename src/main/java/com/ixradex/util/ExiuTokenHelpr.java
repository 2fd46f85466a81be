package com.ixradex.util;

import com.ixradex.net.netutils.TokenUtil;

/**
 * 请求头中的 token
 */
public class ExiuTokenHelpr {

    public static String getHeaderKey() {
        return "Authorization";
    }

    public static String getHeaderValue() {
        return "bearer " + TokenUtil.getToken();
    }
}
