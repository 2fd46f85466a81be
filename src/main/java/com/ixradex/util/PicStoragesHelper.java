/*
 * Picks a single picture path out of a list of PicStorage entries.
 */
package com.ixradex.util;

import android.text.TextUtils;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;

public class PicStoragesHelper {
	/**
	 * Returns the first entry's path as is, even if empty; a null or empty list gives null.
	 */
	public static String getFirstUrlFromPicStorages(List<PicStorage> picStorages) {
		String url = null;
		if (picStorages != null && !picStorages.isEmpty())
			url = picStorages.get(0).getPicPath();
		return url;
	}

	/**
	 * Skips null entries and empty paths, returning the first non-empty path, or null when there
	 * is none.
	 */
	public static String getUrl(List<PicStorage> pics) {
		String pic = null;
		if (!CollectionUtil.isEmpty(pics)) {
			for (PicStorage ps : pics) {
				if (ps != null) {
					String path = ps.getPicPath();
					if (!TextUtils.isEmpty(path)) {
						pic = path;
						break;
					}
				}
			}

		}

		return pic;
	}
}
