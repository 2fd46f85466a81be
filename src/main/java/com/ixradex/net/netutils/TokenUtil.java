package com.ixradex.net.netutils;

import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.bus.RxBus;
import com.ixradex.net.Url;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * OAuth2 token: 用保存的用户名和密码向 /oauth2/token 申请, 保存在 SharedPreferences
 */
public class TokenUtil {

    private static final String TOKEN_KEY = "AccessToken";

    public static String getToken() {
        return SPHelper.getInstance().getString(TOKEN_KEY, "");
    }

    public static void setToken(String token) {
        SPHelper.getInstance().putString(TOKEN_KEY, token);
    }

    public static void request() {
        String userName = SPHelper.getInstance().getString(Const.CURRENTUSERNAME, "");
        String password = SPHelper.getIndividualInstance().getString(Const.Password, "");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", userName)
                .add("password", password)
                .build();
        HttpUtil.asynPost2(Url.Token.token, body, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String token = new JSONObject(result).optString("access_token");
                    if (!TextUtils.isEmpty(token)) {
                        setToken(token);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getInstance().send(1, "AppUserToken");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                KLog.e("获取token失败");
            }
        });
    }
}
