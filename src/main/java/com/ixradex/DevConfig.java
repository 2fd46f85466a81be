package com.ixradex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixradex.net.Url;

import net.draberex.components.utils.ToastUtil;

/**
 * 开发配置：运行模式与服务器地址
 * MODE 1 本地, 2 开发, 3 测试, 4 正式
 */
public class DevConfig {

    public static int MODE = 1;
    public static boolean DEBUG = true;
    public static String webHost = "";

    private static final String PREFS = "DevConfig";
    private static final String KEY_HOST = "apiHost";

    /**
     * 须在读取任何 Url 常量之前调用：Url 的内部类在首次加载时复制主机名
     */
    static void init(Context context) {
        String host = System.getProperty("exiu.apiHost");
        if (TextUtils.isEmpty(host)) {
            host = getPrefs(context).getString(KEY_HOST, null);
        }
        if (TextUtils.isEmpty(host)) {
            host = context.getString(R.string.dev_api_host);
        }
        host = host.replaceAll("/+$", "");
        webHost = host + "/";
        Url.setHostName(host);
        Url.setObdHostName(host + "/obd");
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getModeString() {
        switch (MODE) {
            case 1:
                return "本地";
            case 2:
                return "开发";
            case 3:
                return "测试";
            default:
                return "正式";
        }
    }

    /**
     * 调试菜单：输入新的服务器地址，重启应用后生效
     */
    public static void showConfigDialog(final Activity activity) {
        final EditText input = new EditText(activity);
        input.setText(Url.getHostName());
        new AlertDialog.Builder(activity)
                .setTitle("服务器地址 (" + getModeString() + ")")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPrefs(activity).edit().putString(KEY_HOST, input.getText().toString().trim()).apply();
                        ToastUtil.showShort("重启应用后生效");
                    }
                }).show();
    }
}
