package com.ixradex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面切换、键盘、后台任务
 */
public class ExiuCommonUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 在 container 中加入 fragment; stack 时加入返回栈
     */
    public static void launch(FragmentActivity activity, int container, Fragment fragment, boolean stack, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.add(container, fragment);
        if (stack) {
            trans.addToBackStack(null); // entries are named after the launching page (BaseFragment.launch); here there is none
        }
        trans.commitAllowingStateLoss();
    }

    /**
     * 用 fragment 替换 container 中的内容, 不加入返回栈
     */
    public static void launchReplace(FragmentActivity activity, int container, Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .commitAllowingStateLoss();
    }

    public static void KeyBoard(View view, boolean show) {
        CommonUtil.keyBoard(view, show);
    }

    public static void hideImm(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            CommonUtil.hideImm(activity, view == null ? activity.getWindow().getDecorView() : view);
        }
    }

    public static void hideImm(Context context, View view) {
        CommonUtil.hideImm(context, view);
    }

    public static void toggleImm(Context context) {
        CommonUtil.toggleImm(context);
    }

    public static void runOnThread(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 保留两位小数
     */
    public static double doubleNum(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
