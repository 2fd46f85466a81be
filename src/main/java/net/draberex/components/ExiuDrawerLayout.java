package net.draberex.components;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * 选择对话框中的抽屉布局: 在对话框里也能按给定的最大尺寸测量(DrawerLayout 要求精确尺寸),
 * 且同一边可有多个抽屉(每个选择层级一个, 见 ExiuSelectDialog.addSlideView)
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
		int width = exactly(widthMeasureSpec, getResources().getDisplayMetrics().widthPixels);
		int height = exactly(heightMeasureSpec, getResources().getDisplayMetrics().heightPixels);
		setMeasuredDimension(MeasureSpec.getSize(width), MeasureSpec.getSize(height));
		// DrawerLayout's own measuring allows one drawer per edge; the content fills the layout and
		// each drawer takes the width its level asked for.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.gravity == Gravity.NO_GRAVITY) {
				child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(width) - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(height) - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
			} else {
				child.measure(getChildMeasureSpec(width, lp.leftMargin + lp.rightMargin, lp.width),
						getChildMeasureSpec(height, lp.topMargin + lp.bottomMargin, lp.height));
			}
		}
	}

	private static int exactly(int measureSpec, int fallback) {
		int size = MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(measureSpec);
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}
}
