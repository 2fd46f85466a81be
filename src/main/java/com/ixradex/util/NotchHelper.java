package com.ixradex.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.ExiuApplication;

/**
 * 刘海屏适配
 */
public class NotchHelper {

    private static final int VIVO_NOTCH = 0x00000020;

    public static boolean hasNotchAtVivo() {
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(null, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchAtOPPO() {
        return ExiuApplication.getContext().getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getStatusBarHeight() {
        Resources resources = ExiuApplication.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 标题栏加高 height, 内容下移
     */
    public static void changeHeight(View header, int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            header.setLayoutParams(params);
        }
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + height,
                header.getPaddingRight(), header.getPaddingBottom());
    }

    /**
     * 有刘海时给容器留出刘海的高度
     */
    public static void doAdapter(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (hasNotchAtVivo()) {
            changeHeight(container, getStatusBarHeight());
        } else if (hasNotchAtOPPO()) {
            changeHeight(container, 80);
        }
    }
}
