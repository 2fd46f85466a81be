/* Stand-in for RongCloud's PushMessageReceiver (part of the local chat-service stand-in): a push broadcast of the actions the app's manifest registers goes to the matching hook. */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) onNotificationMessageArrived(context, new PushNotificationMessage());
        else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) onNotificationMessageClicked(context, new PushNotificationMessage());
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
