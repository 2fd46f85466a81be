/*
 * Sends a Message as an in-app local broadcast, with one action for a new arrival and one for a
 * click, and always puts the Message under KEY_MSG. MsgBroadCastReveiver registers for both
 * actions and reads the Message back.
 */
package com.ixradex.rc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixradex.rc.model.Message;
import com.socks.library.KLog;

/**
 * 新消息,and消息被点击管理
 */
public final class MsgBroadCastManager {
    /**
     * 点击消息附带内容
     */
    public static final String KEY_MSG = "com.ixradex.msg.KEY_MSG";
    /**
     * 消息被点击
     */
    public static final String ACTION_MSG_CHECK_MESSAGE = "com.ixradex.msg.ACTION_MSG_CLICK";

    /**
     * 出现新消息
     */
    public static final String ACTION_MSG_NEW_ARRIVE = "com.ixradex.msg.ACTION_NEW_MSG_ARRIVE";



    /**
     * 出现一个新的系统消息
     */
    public static void localBroadCastNewSysMsgArrive(Context mContext, Message msg) {
        KLog.d("dd", " localBroadCastNewSysMsgArrive ");
        // Only receivers registered through LocalBroadcastManager in this process get it.
        Intent intent = new Intent(ACTION_MSG_NEW_ARRIVE);
        intent.putExtra(KEY_MSG, msg);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 消息被点击
     */
    public static void localBroadCastSysMsgClick(Context mContext, Message msg) {
        KLog.d("dd", " 开始发送广播 ");
        // Uses the same extra key as the arrival broadcast; only the action differs.
        Intent intent = new Intent(ACTION_MSG_CHECK_MESSAGE);
        intent.putExtra(KEY_MSG, msg);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
