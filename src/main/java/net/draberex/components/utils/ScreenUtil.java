package net.draberex.components.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import net.draberex.components.sdk.BaseApplication;

/**
 * 屏幕尺寸和单位换算; 不带 Context 的方法使用应用的 Context
 */
public class ScreenUtil {

	public static int dp2px(float dp) {
		return dp2px(BaseApplication.getInstance(), dp);
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int sp2px(float sp) {
		return (int) (sp * metrics(BaseApplication.getInstance()).scaledDensity + 0.5f);
	}

	public static float px2sp(float px) {
		return px2sp(BaseApplication.getInstance(), px);
	}

	public static float px2sp(Context context, float px) {
		return px / metrics(context).scaledDensity;
	}

	public static int getDisplayW(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getDisplayH(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getStatusBarHeight() {
		return getStatusBarHeight(BaseApplication.getInstance());
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
