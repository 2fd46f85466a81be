package com.ixradex.component.utils;

import android.content.Context;

/**
 * Looks resources up by name in the application's package; 0 when there is none.
 */
public class ResUtils {

	public static int getLayoutIdentifier(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getColorIdentifier(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getIdIdentifier(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
