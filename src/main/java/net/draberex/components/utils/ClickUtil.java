/*
 * Debounces clicks with static timing state. The four interval checks share one last-accepted
 * timestamp from the wall clock, and isClick5 keeps a separate window of the last five tap times
 * on the uptime clock.
 */
package net.draberex.components.utils;

import android.os.SystemClock;

/**
 * 点击效果
 */
public class ClickUtil {

        /**
         * Shared by all four interval methods, so a click accepted by one also blocks the others.
         * For example, after isFastClick accepts at t, is2SFastClick at t+1000 returns true.
         */
        private static long lastClickTime;

        public synchronized static boolean isFast200msClick() {
                long time = System.currentTimeMillis();
                // A rejected click does not move the timestamp, so repeated taps are measured from
                // the last accepted one, not from the last attempt.
                if (time - lastClickTime < 200) {
                        return true;
                }
                lastClickTime = time;
                return false;
        }
        public synchronized static boolean isFastClick() {
                long time = System.currentTimeMillis();
                if (time - lastClickTime < 500) {
                        return true;
                }
                lastClickTime = time;
                return false;
        }
        public synchronized static boolean isLongFastClick() {
                long time = System.currentTimeMillis();
                if (time - lastClickTime < 600) {
                        return true;
                }
                lastClickTime = time;
                return false;
        }
        public synchronized static boolean is2SFastClick() {
                long time = System.currentTimeMillis();
                if (time - lastClickTime < 2000) {
                        return true;
                }
                lastClickTime = time;
                return false;
        }

        /**
         * 连按5次事件
         */
        private static long[] mHits = new long[5];

        /**
         * Shifts the five stored times left and appends now. It passes when the oldest of the last
         * five taps is no more than 1500 ms old.
         */
        public static boolean isClick5() {//1.5s连击5次
                boolean isPass = false;
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 1500)) {
                        isPass = true;
                }
                return isPass;
        }
}
