package com.ixradex.util;

import android.app.Activity;

import com.ixradex.UmengTagUtils;
import com.socks.library.KLog;

/**
 * 页面统计(只记日志); MODE 1 时关闭
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    private static boolean enabled(int mode) {
        return mode != 1;
    }

    public static void onResume(Activity activity, int mode) {
        if (enabled(mode)) {
            KLog.d(TAG, "onResume " + activity.getClass().getSimpleName());
        }
    }

    public static void onPause(Activity activity, int mode) {
        if (enabled(mode)) {
            KLog.d(TAG, "onPause " + activity.getClass().getSimpleName());
        }
    }

    public static void onPageStart(int mode, String page) {
        if (enabled(mode)) {
            KLog.d(TAG, "onPageStart " + page + " " + UmengTagUtils.classList.get(page));
        }
    }

    public static void onPageEnd(int mode, String page) {
        if (enabled(mode)) {
            KLog.d(TAG, "onPageEnd " + page + " " + UmengTagUtils.classList.get(page));
        }
    }

    public static void onKillProcess(int mode) {
        if (enabled(mode)) {
            KLog.d(TAG, "onKillProcess");
        }
    }
}
