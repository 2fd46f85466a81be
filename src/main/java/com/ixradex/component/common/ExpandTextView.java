package com.ixradex.component.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown folded to a few lines. After updateText the listener is told whether the text is
 * longer than that; shiftExpand switches between folded and full.
 */
public class ExpandTextView extends TextView {

	private static final int COLLAPSED_LINES = 4;

	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(boolean isExpanded);
	}

	private OnExpandStateChangeListener mListener;
	private boolean mExpand;

	public ExpandTextView(Context context) {
		super(context);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateText(String text) {
		mExpand = false;
		setMaxLines(Integer.MAX_VALUE);
		setText(text);
		post(new Runnable() {
			@Override
			public void run() {
				boolean longer = getLineCount() > COLLAPSED_LINES;
				setMaxLines(COLLAPSED_LINES);
				if (mListener != null) {
					mListener.onExpandStateChanged(longer);
				}
			}
		});
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	public void shiftExpand() {
		mExpand = !mExpand;
		setMaxLines(mExpand ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}

	public boolean isExpand() {
		return mExpand;
	}
}
