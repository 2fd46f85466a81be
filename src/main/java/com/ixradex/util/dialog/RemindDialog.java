package com.ixradex.util.dialog;

import android.app.Activity;

/**
 * 取消/确定 提醒框
 */
public class RemindDialog {

    public static void show(Activity activity, String desc, RepickDialog.RepickClickButtonListener listener) {
        new RepickDialog(activity).show(desc, "取消", "确定", listener);
    }

    public static class RemindClickButtonListenerAdapter extends RepickDialog.RepickClickButtonListenerAdapter {
    }
}
