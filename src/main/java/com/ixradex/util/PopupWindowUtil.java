/*
 * Creates a wrap-content popup showing the given view, or returns null when the activity or view
 * is null.
 */
package com.ixradex.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupWindowUtil {
	
	public static PopupWindow create(Activity activity,View view){
		PopupWindow popupWindow =  null;
		if(activity != null && view != null){
			popupWindow = new PopupWindow(activity);
			// A transparent background with outside-touchable and focusable set lets a tap outside
			// or the back key dismiss the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setContentView(view);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
		return popupWindow;
	}
}
