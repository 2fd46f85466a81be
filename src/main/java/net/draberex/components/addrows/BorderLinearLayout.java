package net.draberex.components.addrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带细边框的 LinearLayout(可关闭边框)
 */
public class BorderLinearLayout extends LinearLayout {

	private final Paint paint = new Paint();
	private boolean borderEnable = true;

	public BorderLinearLayout(Context context) {
		this(context, null);
	}

	public BorderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#dddddd"));
		paint.setStrokeWidth(1);
	}

	public void setBorderEnable(boolean borderEnable) {
		this.borderEnable = borderEnable;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (borderEnable) {
			canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
		}
	}
}
