/*
 * Filters rapid repeat clicks: onClick forwards to onNormalClick only when more than INTERVAL
 * milliseconds, 500 by default, have passed since the last forwarded click.
 */
package com.ixradex.util.listener;

import android.view.View;

public abstract class OnViewClickFastListener implements View.OnClickListener {
    /**
     * INTERVAL is static, so setInterval changes the window for every instance.
     */
    private   static long INTERVAL = 500;
    private           long lastClickTime;
    private boolean isFastClick() {
        boolean isFast;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, after a click forwarded at 1000, a click at 1300 gives 300 and is dropped
        // without updating lastClickTime, while a click at 1600 passes. A difference of zero or
        // less also passes.
        if (0 < timeD && timeD < INTERVAL) {
            isFast = true;
        } else {
            lastClickTime = time;
            isFast = false;
        }
        return isFast;
    }


    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            onNormalClick(v);
        }
    }

    /**
     * @param v The view that was clicked.
     */
    public abstract void onNormalClick(View v);

    public OnViewClickFastListener setInterval(long interval){
        INTERVAL = interval;
        return this;
    }
}
