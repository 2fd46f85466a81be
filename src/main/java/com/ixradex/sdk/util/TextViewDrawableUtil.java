/*
 * Sets one drawable from the app resources on a TextView as a compound drawable. Each method loads
 * the resource through the application context and sizes its bounds to the drawable's minimum
 * width and height. The fixed-icon methods place it on the right and null the other three slots,
 * setCommonDrawable uses the left slot instead, and setNoneDrawable clears every slot.
 */
package com.ixradex.sdk.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;

public class TextViewDrawableUtil {

    public static void setArrowDown(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.arrow_down);
        // setCompoundDrawables needs bounds already set on the drawable, so they are taken from
        // its intrinsic minimum size before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setArrowRight(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.arrow_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setArrowUp(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setRightNone(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.car_sort_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setRightUp(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.car_sort_icon_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setRightDown(TextView left) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.car_sort_icon_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setRightSelect(TextView rightSelect) {
        Drawable drawable = ExiuApplication.getContext().getResources().getDrawable(R.drawable.car_selected_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightSelect.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setCommonDrawable(TextView textView, int drawable) {
        Drawable drawable1 = ExiuApplication.getContext().getResources().getDrawable(drawable);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        // Unlike the other methods, the caller passes the resource id, and the drawable goes on
        // the left side.
        textView.setCompoundDrawables(drawable1, null, null, null);
    }

    public static void setNoneDrawable(TextView textView) {
        // All four slots are nulled, which removes any arrow or icon set by the other methods.
        textView.setCompoundDrawables(null, null, null, null);
    }
}
