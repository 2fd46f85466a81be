package com.ixradex.view.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. The listener hears only the changes the user makes, not setChecked from code.
 */
public class SlipButton extends SwitchCompat {

	public interface OnChangedListener {
		void OnChanged(View view, boolean checkState);
	}

	private OnChangedListener mListener;
	private boolean mFromUser;

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mFromUser = true;
		try {
			return super.onTouchEvent(ev);
		} finally {
			mFromUser = false;
		}
	}

	@Override
	public boolean performClick() {
		mFromUser = true;
		try {
			return super.performClick();
		} finally {
			mFromUser = false;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && mFromUser && mListener != null) {
			mListener.OnChanged(this, checked);
		}
	}
}
