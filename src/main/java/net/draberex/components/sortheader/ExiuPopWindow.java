package net.draberex.components.sortheader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 排序/筛选下拉框: 显示在排序按钮下方; fullMatch 时铺满下方全部空间
 */
public class ExiuPopWindow extends PopupWindow {

	public ExiuPopWindow(Context context, ExiuSortViewBase displayView, boolean fullMatch) {
		super(displayView == null ? new View(context) : displayView.getDisplayView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void showPopupWindow(View anchor, boolean fullMatch) {
		setHeight(fullMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!isShowing()) {
			showAsDropDown(anchor);
		}
	}
}
