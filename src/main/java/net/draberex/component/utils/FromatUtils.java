/*
 * Static helpers for small display and input tasks. They trim a comma-separated place string to
 * its last part, render a distance in metres as m or km, turn null into empty text, drop a
 * midnight time suffix, zero-pad integers, and show or hide the soft keyboard after a short delay.
 * The methods share no state and can be called in any order.
 */
package net.draberex.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class FromatUtils {

    public static String getAreaNameLast(String city) {
        String area = null;
        try {
            // The greedy ".*," runs to the last comma, so group 2 is the text after it: "A,B,C"
            // gives "C". With no comma the pattern fails and the string comes back unchanged. A
            // null city throws inside the try, so null is returned.
            area = city.replaceFirst("(.*,)*.*,(.*)", "$2");//只获取最后一级市级
        } catch (Exception e) {
        }
        return area;
    }

    public static String formatDis(double distances) {
        String distance;
        // Above 1000 the value is shown in km. Over 50 km only the integer part is kept: 73456
        // gives 73km. Below that it is truncated to two decimals: 1234.5 gives 1.2345, then 123,
        // then 1.23km. Exactly 1000 stays as 1000m.
        if (distances > 1000) {
            double tempdis = distances / 1000;
            distance = tempdis > 50 ? (int) tempdis + "km" : (((int) (100 * tempdis)) / 100f) + "km";
        } else
            distance = (int) distances + "m";
        return distance;
    }

    /**
     * @param txtSearchKey --焦点EditText
     * @param status       -- true 打开  false 关闭
     */
    public static void KeyBoard(final View txtSearchKey, final boolean status) {
        // The task runs once, 200 ms later, on the Timer's own thread. Cancelling the timer inside
        // run ends that thread after this single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (txtSearchKey != null) {
                    InputMethodManager m = (InputMethodManager) txtSearchKey.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Showing uses SHOW_FORCED; hiding needs the view's window token.
                    if (status)
                        m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                    else
                        m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }
        }, 200);
    }

    public static String fromatNullString(String string) {
        if (string == null) {
            return "";
        }

        return string;
    }

    public static String formatCutBackstageDate(String datestr) {
        // Null or empty input gives "". Otherwise every " 00:00:00" is removed, leaving only the
        // date part.
        return TextUtils.isEmpty(datestr) ? "" : datestr.replace(" 00:00:00", "");
    }

    public static String formatIntTwo(Integer d) {
        if (d == null) {
            return "";
        } else {
            // The "00" pattern pads but never truncates: 5 gives "05" and 123 gives "123".
            return new DecimalFormat("00").format(d);
        }
    }
}
