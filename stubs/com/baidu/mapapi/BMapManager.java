/* Stand-in for the legacy Baidu map SDK's BMapManager: no engine to start; it only keeps the application Context. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private static Context sContext;

    public BMapManager(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
