/*
 * Runs PushReceiver's broadcast handling, printing any Exception it throws instead of letting it
 * escape onReceive.
 */
package com.ixradex.rc;

import android.content.Context;
import android.content.Intent;

import com.ixradex.JPush.PushReceiver;

public class RongPushReceiverImpl extends PushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
