package net.draberex.components.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 位图工具
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromResources(Context context, int resId) {
		return decodeResource(context.getResources(), resId);
	}

	public static Bitmap decodeResource(Resources resources, int resId) {
		return BitmapFactory.decodeResource(resources, resId);
	}

	/**
	 * base64 图片(可带 "data:image/...;base64," 前缀)转位图, 失败返回 null
	 */
	public static Bitmap base64ToBitmap(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
