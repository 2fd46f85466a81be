package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid whose cells can be moved: when the long-click listener accepts a cell (returns true), the
 * cell is dragged and the rearrange listener hears where it was let go.
 */
public class DraggableGridViewPager extends GridView {

	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}

	private OnRearrangeListener mRearrangeListener;
	private int mDragPosition = INVALID_POSITION;

	public DraggableGridViewPager(Context context) {
		super(context);
	}

	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		mRearrangeListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean drag = listener.onItemLongClick(parent, view, position, id);
				if (drag) {
					mDragPosition = position;
				}
				return drag;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = mDragPosition;
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			mDragPosition = INVALID_POSITION;
			super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
			if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && mRearrangeListener != null) {
				mRearrangeListener.onRearrange(from, to);
			}
		}
		return true;
	}
}
