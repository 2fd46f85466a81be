package net.draberex.components.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkUtil {

	/**
	 * 当前系统版本不低于 sdkInt
	 */
	public static boolean more(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}
}
