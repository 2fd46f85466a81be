package com.ixradex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.SingleRepickDialogtow;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 各种弹窗
 */
public class DialogHelper {

    public static final String DETELE_ACTIVITY = "DeteleActivity";

    private static ProgressDialog waitDialog;
    private static Dialog guideDialog;

    /**
     * 弹窗按钮的回调, 只需重写用到的方法
     */
    public static abstract class DialogClickButtonAdapter {
        public void clickCancel() {
        }
    }

    /**
     * 单按钮文字弹窗; 布局中需有 dialog_desc 和 dialog_button; 返回文字控件
     */
    public static TextView showSingleText(Activity activity, int layoutId, CharSequence message, String buttonText,
                                          final DialogClickButtonAdapter listener) {
        return SingleRepickDialogtow.showSingleTextDialog(activity, layoutId, message, buttonText, listener == null,
                listener == null ? null : new SingleRepickDialogtow.SingleRepickClickButtonListener() {
                    @Override
                    public void clickButton() {
                        listener.clickCancel();
                    }
                });
    }

    /**
     * 引导图, 每个 key 只显示一次; key 为空时关闭当前引导图
     */
    public static void showRepickDialog(String key, Activity activity, int layoutId, int drawableId) {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = null;
        String spKey = "guide_" + key;
        if (TextUtils.isEmpty(key) || layoutId == 0 || activity == null || SPHelper.getInstance().getBoolean(spKey, false)) {
            return;
        }
        SPHelper.getInstance().putBoolean(spKey, true);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = View.inflate(activity, layoutId, null);
        ImageView image = new ImageView(activity);
        image.setImageResource(drawableId);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(image, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        guideDialog = dialog;
    }

    public static void showWaitDialog(Context context, String message) {
        hideWaitDialog();
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public static void hideWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog = null;
        }
    }

    /**
     * 粉丝等级说明
     */
    public static Dialog getVIPlevelDialog() {
        return new AlertDialog.Builder(BaseMainActivity.getActivity())
                .setTitle("粉丝等级")
                .setMessage("一级粉丝：您直接邀请的用户\n二级粉丝：一级粉丝邀请的用户\n三级粉丝：二级粉丝邀请的用户")
                .setPositiveButton("我知道了", null)
                .create();
    }

    /**
     * 输入报价, 确定后以 "dalog_price" 发出
     */
    public static void showInputpoolPriceDialog(Activity activity) {
        showInputDialog(activity, "请输入报价(元)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "dalog_price");
    }

    /**
     * 输入座位数, 确定后以 "dialog_subscrbe" 发出
     */
    public static void showCarpoolDialog(Activity activity) {
        showInputDialog(activity, "请输入乘车人数", InputType.TYPE_CLASS_NUMBER, "dialog_subscrbe");
    }

    private static void showInputDialog(Activity activity, String title, int inputType, final String tag) {
        final EditText editText = new EditText(activity);
        editText.setInputType(inputType);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(text) || FormatHelper.parseDouble(text) <= 0) {
                            ToastHelper.show("请输入正确的数字");
                            return;
                        }
                        RxBus.getInstance().send(text, tag);
                    }
                })
                .show();
    }

    /**
     * 删除活动, 成功后发出 DETELE_ACTIVITY
     */
    public static void ctivityDeleteDialog(Activity activity, String message, int applyCount, final int activityId) {
        if (applyCount > 0) {
            message = "已有" + applyCount + "人报名，" + message;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExiuNetWorkFactory.getInstance().activityDetele(activityId, new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                RxBus.getInstance().send(String.valueOf(activityId), DETELE_ACTIVITY);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 底部弹出的网页说明
     */
    public static void showTextFromBottomDialogByH5(Activity activity, String url) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public static void citySwitchoverDialog(String currentArea, String locatedArea, TextView cityView) {
        DialogUtil.citySwitchoverDialog(currentArea, locatedArea, cityView);
    }

    /**
     * 富文本说明
     */
    public static void showTextDescDialog(Activity activity, String desc, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(desc))
                .setPositiveButton("我知道了", null)
                .show();
    }
}
