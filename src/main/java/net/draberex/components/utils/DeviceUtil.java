package net.draberex.components.utils;

import android.os.Environment;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static String getExternalSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
