/*
 * Provides a shared log tag constant and a static deprecation-warning entry point.
 */
package net.draberex.components.exiulistview.pulltorefresh;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
	}
}
