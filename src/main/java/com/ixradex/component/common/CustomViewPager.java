package com.ixradex.component.common;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the main tabs: pages change only through setCurrentItem, not by swiping. After its
 * state is restored the restore listener is told, so the host can select its page again.
 */
public class CustomViewPager extends LazyViewPager {

	public interface RestoreListener {
		void onResotreFinish();
	}

	private RestoreListener mRestoreListener;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRestoreListener(RestoreListener listener) {
		mRestoreListener = listener;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		if (mRestoreListener != null) {
			mRestoreListener.onResotreFinish();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
