/* Stand-in for QMUI's QMUIStatusBarHelper: reads the system status_bar_height dimension. */
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIStatusBarHelper {

    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
