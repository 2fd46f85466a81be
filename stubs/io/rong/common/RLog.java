/* Stand-in for RongCloud's RLog (part of the local chat-service stand-in): logs through android.util.Log. */
package io.rong.common;

import android.util.Log;

public final class RLog {

    private RLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
