package com.ixradex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs that select a whole-number range, 0 to 1000 here. The listener hears every
 * change the user makes.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final int mAbsoluteMin;
	private final int mAbsoluteMax;
	private int mMin;
	private int mMax;
	private boolean mDraggingMin;
	private OnRangeSeekBarChangeListener<T> mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 1000);
	}

	protected RangeSeekBar(Context context, AttributeSet attrs, int absoluteMin, int absoluteMax) {
		super(context, attrs);
		mAbsoluteMin = mMin = absoluteMin;
		mAbsoluteMax = mMax = absoluteMax;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	@SuppressWarnings("unchecked")
	public T getSelectedMinValue() {
		return (T) Integer.valueOf(mMin);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedMaxValue() {
		return (T) Integer.valueOf(mMax);
	}

	public void setSelectedMinValue(int value) {
		mMin = Math.max(mAbsoluteMin, Math.min(value, mMax));
		invalidate();
	}

	public void setSelectedMaxValue(int value) {
		mMax = Math.min(mAbsoluteMax, Math.max(value, mMin));
		invalidate();
	}

	private float radius() {
		return getHeight() / 3f;
	}

	private float toX(int value) {
		float r = radius();
		return r + (getWidth() - 2 * r) * (value - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
	}

	private int toValue(float x) {
		float r = radius();
		float ratio = (x - r) / (getWidth() - 2 * r);
		return Math.round(mAbsoluteMin + Math.max(0, Math.min(1, ratio)) * (mAbsoluteMax - mAbsoluteMin));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (30 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		mPaint.setStrokeWidth(radius() / 3);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(radius(), y, getWidth() - radius(), y, mPaint);
		mPaint.setColor(Color.rgb(0xf4, 0x71, 0x2d));
		canvas.drawLine(toX(mMin), y, toX(mMax), y, mPaint);
		canvas.drawCircle(toX(mMin), y, radius(), mPaint);
		canvas.drawCircle(toX(mMax), y, radius(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int value = toValue(event.getX());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDraggingMin = Math.abs(value - mMin) < Math.abs(value - mMax) || value < mMin;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mDraggingMin) {
			setSelectedMinValue(value);
		} else {
			setSelectedMaxValue(value);
		}
		notifyChanged();
		return true;
	}

	protected void notifyChanged() {
		if (mListener != null) {
			mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}
