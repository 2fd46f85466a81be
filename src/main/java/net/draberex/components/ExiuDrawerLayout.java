package net.draberex.components;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 选择对话框中的抽屉布局: 在对话框里也能按给定的最大尺寸测量(DrawerLayout 要求精确尺寸)
 */
public class ExiuDrawerLayout extends DrawerLayout {

	public ExiuDrawerLayout(Context context) {
		super(context);
	}

	public ExiuDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(exactly(widthMeasureSpec, getResources().getDisplayMetrics().widthPixels),
				exactly(heightMeasureSpec, getResources().getDisplayMetrics().heightPixels));
	}

	private static int exactly(int measureSpec, int fallback) {
		int size = MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(measureSpec);
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}
}
