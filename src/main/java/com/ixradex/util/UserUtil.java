package com.ixradex.util;

import android.app.Activity;

public class UserUtil extends UserHelper {

    public static UserHelper getInstance(Activity activity) {
        return getInstance();
    }
}
