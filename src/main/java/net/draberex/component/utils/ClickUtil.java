/*
 * Debounces clicks and detects bursts of five taps. The three threshold methods read and update
 * the same lastClickTime, so a click accepted by one of them also blocks the others within their
 * own windows.
 */
package net.draberex.component.utils;

import android.os.SystemClock;

/**
 * 防止多次点击
 */
public class ClickUtil {

    // 点击最后一次记录的时间
    private static long lastClickTime;
    //记录最近五次点击的时间
    private static long[] mHits = new long[5];

    /**
     * 是否快速点击，小于500毫秒触发
     */
    synchronized public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // For example, with the last accepted click at 10000 ms, a call at 10400 gives 400 < 500
        // and returns true without saving the time. The window is therefore measured from the last
        // accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否快速点击，小于600毫秒触发
     */
    synchronized public static boolean isLongFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否快速点击，小于2000毫秒触发
     */
    synchronized public static boolean is2SFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //是否在1500毫秒内点击五次
    public static boolean isClick5() {
        //触发点击事件
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // After the shift, mHits[0] holds the time of the fifth-latest call, so the check passes
        // only if five calls fell within 1500 ms.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1500)) {
            return true;
        }

        return false;
    }
}
