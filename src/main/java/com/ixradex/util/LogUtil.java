package com.ixradex.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "exiu";

    /**
     * tag 可以是字符串或调用对象(取其类名)
     */
    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return TAG;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
