package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Range bar for ages 0 to 61 (61 standing for no limit).
 */
public class AgeSeekBar<T extends Number> extends RangeSeekBar<T> {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, T minValue, T maxValue);
	}

	private OnRangeSeekBarChangeListener<T> mAgeListener;

	public AgeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 61);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mAgeListener = listener;
	}

	@Override
	protected void notifyChanged() {
		if (mAgeListener != null) {
			mAgeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}
