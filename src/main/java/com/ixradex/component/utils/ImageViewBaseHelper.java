package com.ixradex.component.utils;

import android.content.res.Resources;
import android.widget.ImageView;

public class ImageViewBaseHelper {

	/** Sets the background; when the resource cannot be loaded the view keeps no background. */
	public static void setBackgroundResource(ImageView view, int resId) {
		try {
			view.setBackgroundResource(resId);
		} catch (Resources.NotFoundException | OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
