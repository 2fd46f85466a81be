package com.ixradex.util;

import android.text.TextUtils;

public class StringTransformUtil extends StringHelper {

    /**
     * 去掉省份: "山东省烟台市芝罘区xx路" -> "烟台市芝罘区xx路"
     */
    public static String getSimpleAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address.replaceFirst("^(中国)?[^省市]{2,8}省", "");
    }
}
