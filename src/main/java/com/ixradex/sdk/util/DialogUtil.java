package com.ixradex.sdk.util;

import android.app.Dialog;
import android.view.View;

import com.ixradex.R;

public class DialogUtil {

    /**
     * 全屏显示 view
     */
    public static Dialog show(View view) {
        Dialog dialog = new Dialog(view.getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 居中显示 view(透明背景)
     */
    public static Dialog show2(View view) {
        Dialog dialog = new Dialog(view.getContext(), R.style.TRANSDIALOG);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
