/*
 * Push callback receiver in which each arriving notification triggers a message-count refresh
 * through MsgCount, while both callbacks return false and so leave the event unclaimed.
 */
package com.ixradex.rc;

import android.content.Context;

import com.ixradex.MsgCount;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class PushMessageReceiverIm extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        MsgCount.requestMsgCount(context);
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

}
