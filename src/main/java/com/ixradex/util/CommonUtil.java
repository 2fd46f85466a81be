package com.ixradex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.activity.CaptureActivity;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * 键盘、拨号、页面跳转等公共方法
 */
public class CommonUtil {

    public static void keyBoard(View view, boolean show) {
        net.draberex.components.iniputView.CommonUtil.KeyBoard(view, show);
    }

    public static void showKeyBoard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        keyBoard(editText, true);
    }

    public static void hideKeyBoard(EditText editText) {
        keyBoard(editText, false);
    }

    public static void hideImm(Context context, View view) {
        net.draberex.components.iniputView.CommonUtil.hideImm(context, view);
    }

    public static void hideImm(Activity activity) {
        ExiuCommonUtil.hideImm(activity);
    }

    public static void hideImmDelay(final Context context, final View view) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideImm(context, view);
                }
            }, 200);
        }
    }

    public static void showImm(final Activity activity) {
        if (activity != null) {
            // callers run this from timer threads; views are touched on the UI thread only
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = activity.getCurrentFocus();
                    showImm(activity, view == null ? activity.getWindow().getDecorView() : view);
                }
            });
        }
    }

    public static void showImm(Context context, View view) {
        if (context != null && view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleImm(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void postDelayed(TimerTask timerTask, long delay) {
        net.draberex.components.iniputView.CommonUtil.postDelayed(timerTask, delay);
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Activity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 扫码, 结果以本地广播 "QR_CODE_BIND" 返回
     */
    public static void takePhoto(Activity activity, String tag) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("TAG", tag);
        activity.startActivity(intent);
    }

    public static Intent getActIntent() {
        return LaunchUtilsSuper.getLoader().getActIntent();
    }

    public static String doubleTwoSmall(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * 图文描述转成编辑页使用的列表(图片加 "exiuPicDesc" 前缀), 放入 "desc" 后打开编辑页
     */
    public static void getObjects2(List<DescInfo> descInfos, BaseFragment fragment, Class target) {
        List<Object> desc = new ArrayList<>();
        if (descInfos != null) {
            for (DescInfo info : descInfos) {
                if (EnumDescType.Picture.equals(info.getType())) {
                    desc.add("exiuPicDesc" + info.getContent());
                } else {
                    desc.add(info.getContent());
                }
            }
        }
        fragment.put("desc", desc);
        fragment.launch(true, target);
    }

    /**
     * 在 activity 的 container 中打开新页面; current 按 save/stack 隐藏或移除
     */
    public static void launch(FragmentActivity activity, boolean save, int container, Class fragment,
                              boolean stack, Fragment current, Bundle args) {
        try {
            Fragment newFragment = (Fragment) fragment.newInstance();
            if (args != null) {
                newFragment.setArguments(args);
            }
            FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
            trans.add(container, newFragment);
            if (current != null) {
                if (save && stack) {
                    trans.hide(current);
                } else {
                    trans.remove(current);
                }
            }
            if (stack) {
                trans.addToBackStack(current == null ? null : current.getClass().getName());
            }
            trans.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
