/*
 * Holds two insurer display names and joins them, comma-separated, into one string on request.
 */
package com.ixradex.model.insurance;

import com.ixradex.model.enums.BaseEnum;

public class EnumInsurers extends BaseEnum {
    public static String TA = "天安保险";
    public static String Zh = "中华保险";

    public static String buildAllInsurers() {
        return TA + "," + Zh;
    }
}
