/*
 * Static helpers for showing or hiding the soft keyboard, for running a task once after a delay on
 * a timer thread, and for interpolating int, float and ARGB color values by a fraction.
 */
package net.draberex.components.iniputView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class CommonUtil {

    /**
     * Applies the show or hide request at once and repeats it 200 ms later on a Timer thread; a
     * null view, or a view without a context, returns without doing anything.
     */
    public static void KeyBoard(final View txtSearchKey, final boolean status) {
        if (txtSearchKey == null || txtSearchKey.getContext() == null) {
            return;
        }
        InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (status) {
            m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
        } else {
            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
        }
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside the task ends this timer's thread after its single run, since
                // each call creates a new Timer.
                timer.cancel();
                if (txtSearchKey != null) {
                    InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (status) {
                        m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                    } else {
                        m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                }
            }
        }, 200);
    }

    public static void postDelayed(TimerTask timerTask, long delay) {
        final Timer timer = new Timer();
        timer.schedule(timerTask, delay);
        // A second task at the same delay cancels the timer so its background thread does not
        // linger.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        }, delay);
    }

    /**
     * 隐藏输入键盘
     */
    public static void hideImm(final Context context, View view) {
        if(context != null && view != null){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按动画进度 fraction(0~1) 在 start 与 end 之间取值
     */
    public static Integer evaluateInt(float fraction, Integer startValue, Integer endValue) {
        // The result is truncated toward zero: fraction 0.25 from 0 to 10 gives 2.5 and returns 2;
        // a null start or end throws NullPointerException on unboxing.
        return (int) (startValue + fraction * (endValue - startValue));
    }

    public static float evaluateFloat(float fraction, float startValue, float endValue) {
        // Fractions outside 0 to 1 extrapolate: 1.5 from 0 to 10 gives 15.
        return startValue + fraction * (endValue - startValue);
    }

    public static int evaluateArgb(float fraction, int startValue, int endValue) {
        return (Integer) new android.animation.ArgbEvaluator().evaluate(fraction, startValue, endValue);
    }

}
