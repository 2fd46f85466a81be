/*
 * Static helpers that format distances in metres or kilometres, show or hide the soft keyboard
 * after a short delay, and turn null strings into empty ones.
 */
package net.draberex.components.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class FromatUtils {

	/**
	 *  格式化距离,当距离超过1000的时候就变成Xkm.."m"换成"km"
	 */
	public static String formatDis(double distances) {
		String distance = "";
		// 800 gives "800m" and exactly 1000 stays "1000m". 1234.5 becomes 1.2345 km, which is
		// truncated to hundredths as "1.23km", and 60000 gives "60km" with no decimals because 60
		// exceeds 50.
		if (distances > 1000) {
			distances = distances / 1000;
			if (distances > 50) {
				distance = (int) distances + "km";
			} else {
				float distances2 = (int) (distances * 100);
				distance = distances2 / 100 + "km";
			}
		} else {
			distance = (int) distances + "m";
		}
		return distance;
	}

	public static void KeyBoard(final View txtSearchKey,
	                            final boolean open) {
		// A one-shot Timer delays the keyboard request by 200 ms and cancels itself after running,
		// which ends its thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (txtSearchKey != null) {
					InputMethodManager m = (InputMethodManager) txtSearchKey
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (open) {
						m.showSoftInput(txtSearchKey,
								InputMethodManager.SHOW_FORCED);
					} else {
						m.hideSoftInputFromWindow(
								txtSearchKey.getWindowToken(), 0);
					}
				}
				timer.cancel();
			}
		}, 200);
	}


	public static String fromatNullString(String string) {
		return string == null ? "" : string;
	}
}
