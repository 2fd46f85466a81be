package com.ixradex.rc;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送服务：开启推送并以用户 id 为别名
 */
public class PushClient {

    private static PushClient instance;
    private final Context mContext;

    private PushClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        if (instance == null)
            instance = new PushClient(context);
        return instance;
    }

    public void start() {
        JPushInterface.resumePush(mContext);
    }

    public void setAlias(String alias) {
        JPushInterface.setAliasAndTags(mContext, alias, null, null);
    }
}
