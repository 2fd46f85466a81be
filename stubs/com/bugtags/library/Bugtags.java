/* Stand-in for the Bugtags crash/feedback SDK: logs only (android.util.Log) and keeps the invocation event in memory. */
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class Bugtags {

    public static final int BTGInvocationEventNone = 0;
    public static final int BTGInvocationEventBubble = 2;

    private static final String TAG = "Bugtags";
    private static int sInvocationEvent = BTGInvocationEventNone;

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        sInvocationEvent = invocationEvent;
        Log.i(TAG, "start event=" + invocationEvent + " trackingCrashLog=" + options.isTrackingCrashLog());
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void onDispatchKeyEvent(Activity activity, KeyEvent event) {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void sendException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void setUserData(String key, String value) {
        Log.i(TAG, "userData " + key + "=" + value);
    }

    public static int currentInvocationEvent() {
        return sInvocationEvent;
    }

    public static void setInvocationEvent(int event) {
        sInvocationEvent = event;
        Log.i(TAG, "invocationEvent=" + event);
    }
}
