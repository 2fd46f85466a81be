/*
 * Static shortcuts that read strings, Resources and the screen width from the application
 * instance, so callers need no Context of their own.
 */
package net.draberex.components.sdk.utils;

import android.content.res.Resources;

import net.draberex.components.sdk.BaseApplication;

/**
 * 视图工具类
 */
public class UIUtils {

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * 获取Resources
     */
    public static Resources getResources() {
        return BaseApplication.getInstance().getResources();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // The width is in pixels, not density-independent units.
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
