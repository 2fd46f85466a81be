/*
 * Receives the local new-message and message-click broadcasts sent by MsgBroadCastManager and
 * routes each by action to one of two hooks that subclasses can override. registerTo and unRegiser
 * keep a flag, so repeated calls register or unregister only once. The default hooks match the
 * message's type string: the listed new-message reminder types become RxBus events, and clicked
 * messages of the listed types are sent on again as STORE_MSG or OWNER_MOVE_MSG local broadcasts
 * without extras. isAppOnForeground checks the running process list for this package in the
 * foreground.
 */
package com.ixradex.rc;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.rc.model.Message;

import java.util.List;

public abstract class MsgBroadCastReveiver extends BroadcastReceiver {

    /**
     * A per-instance flag; without it a second registerTo would add the receiver to
     * LocalBroadcastManager again and each broadcast would arrive twice.
     */
    private boolean isReg = false;

    public void registerTo(Context mContext) {
        if (!isReg) {
            isReg = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(MsgBroadCastManager.ACTION_MSG_CHECK_MESSAGE);
            filter.addAction(MsgBroadCastManager.ACTION_MSG_NEW_ARRIVE);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(this, filter);
        }
    }

    /**
     * Does nothing if this instance is not registered, so it is harmless to call more than once.
     */
    public void unRegiser(Context mContext) {
        if (isReg) {
            isReg = false;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unknown actions are ignored. Both known actions carry the Message under KEY_MSG, which
        // comes back null if the extra is absent, and both hooks check for that.
        String action = intent.getAction();
        if (MsgBroadCastManager.ACTION_MSG_CHECK_MESSAGE.equals(action)) {
            Message msg = (Message) intent.getSerializableExtra(MsgBroadCastManager.KEY_MSG);
            onUserCheckMessage(context, msg);
        } else if (MsgBroadCastManager.ACTION_MSG_NEW_ARRIVE.equals(action)) {
            Message msg = (Message) intent.getSerializableExtra(MsgBroadCastManager.KEY_MSG);
            onNewMsgArrive(context, msg);
        }
    }

    /**
     * 出现新消息
     */
    protected void onNewMsgArrive(Context context, Message msg) {
        // Only the three listed type strings react here; getType must not return null, or equals
        // throws.
        if (msg != null && (msg.getType().equals("拼车车主收到的提醒")
                || msg.getType().equals("拼车乘客收到的提醒")
                || msg.getType().equals("车主改价提醒"))) {
            // Each matching type sends the int 2 on the publish-page tag.
            RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange"); // 已成功发布页面更新状态
            if (msg.getType().equals("车主改价提醒")) {
                // A price change also sends a Msg built from relationId, type and content on a
                // separate tag.
                RxBus.getInstance().send(new SystemMsgCountViewModel.Msg(msg.relationId, msg.getType(), msg.getContent()), "AlreadyPublishFragmentNotifyChangePrice");
            }
        }
    }

    /**
     * 用户点击了一个消息
     */
    protected void onUserCheckMessage(Context context, Message msg) {
        // Types with empty branches and any unlisted type send nothing, and the rest map to one of
        // two actions. The first check stands apart from the else-if chain, so its type also runs
        // through the chain and matches nothing there.
        if (msg != null) {
            // 配件单
            if (msg.getType().equals("配件订单配件商提醒")) {
            }
            // 非配件单
            if (msg.getType().equals("普通订单配件商提醒")) {
            } else if (msg.getType().equals("配件订单商家提醒")) {
                // Both merchant order types send STORE_MSG; the new Intent has no extras, so
                // listeners get only the action.
                Intent intent = new Intent("STORE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("普通订单商家提醒")) {
                Intent intent = new Intent("STORE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("配件订单售后服务配件商收到的提醒")) {
            } else if (msg.getType().equals("普通订单车主提醒")) {
                // Every remaining matched type sends OWNER_MOVE_MSG, also without extras.
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("挪车提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            // 代驾
            else if (msg.getType().equals("代驾车主收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("代驾收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            // 拼车
            else if (msg.getType().equals("拼车车主收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("拼车乘客收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("租车承租人收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("畅聊邀请赠送提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (msg.getType().equals("租车出租人收到的提醒")) {
                Intent intent = new Intent("OWNER_MOVE_MSG");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * 检查本应用是否处于前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) BaseMainActivity.getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Like the service lookup above, this needs BaseMainActivity.getActivity() to be non-null.
        String packageName = BaseMainActivity.getActivity().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
