package net.draberex.components.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 确认对话框: 确定执行 listener, 取消只关闭
	 */
	public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 显示以 view 为内容的对话框并返回它
	 */
	public static Dialog showCustomDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
