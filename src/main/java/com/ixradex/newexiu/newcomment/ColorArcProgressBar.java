package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open ring filled to a fraction, with a text in its middle.
 */
public class ColorArcProgressBar extends View {

	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArc = new RectF();
	private String mText = "";
	private float mFraction;

	public ColorArcProgressBar(Context context) {
		super(context);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows text and fills the ring to fraction (0 to 1). */
	public void setValue(String text, float fraction) {
		mText = text == null ? "" : text;
		mFraction = Math.max(0, Math.min(1, fraction));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		mArc.set(stroke, stroke, size - stroke, size - stroke);
		mArc.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mArc, START_ANGLE, SWEEP_ANGLE, false, mPaint);
		mPaint.setColor(Color.rgb(0xf4, 0x71, 0x2d));
		canvas.drawArc(mArc, START_ANGLE, SWEEP_ANGLE * mFraction, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(size / 6);
		mPaint.setColor(Color.DKGRAY);
		canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f + size / 18, mPaint);
	}
}
