package com.ixradex.newexiu.newcomment.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey line after each item: under it (HORIZONTAL, 0) or to its right (VERTICAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	private final int mOrientation;
	private final int mSize;
	private final Paint mPaint = new Paint();

	public RecycleViewDivider(Context context, int orientation) {
		mOrientation = orientation;
		mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, 0, mSize);
		} else {
			outRect.set(0, 0, mSize, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
			} else {
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
			}
		}
	}
}
