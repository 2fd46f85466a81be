/*
 * Picks a drawable for a maintenance type name by testing substrings in a fixed order, so the
 * first match wins; any other name gets the spot icon.
 */
package com.ixradex.util;

import com.ixradex.exiucarowner.R;

public class ResHelper {
    public static int getMaintenanceTypeImg(String Name) {
        int res;
        // A null name throws NullPointerException here.
        if (Name.contains("壳")) {
            res = R.drawable.carowner_shell_icon;
        } else if (Name.contains("纳克")) {
            res = R.drawable.carowner_naco_icon;
        } else if (Name.contains("嘉实多")) {
            res = R.drawable.carowner_castrol_icon;
        } else if (Name.contains("美孚")) {
            res = R.drawable.carowner_mobil_icon;
        } else {
            res = R.drawable.carowner_spot_icon;
        }
        return res;
    }
}
