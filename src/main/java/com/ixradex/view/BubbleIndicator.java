package com.ixradex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bubble with the progress shown above a SeekBar's thumb while it is dragged. It is sized for the
 * widest value, maxValue.
 */
public class BubbleIndicator {

	private final PopupWindow mPopup;
	private final TextView mText;
	private View mAnchor;
	private final int[] mAnchorLocation = new int[2];

	public BubbleIndicator(Context context, AttributeSet attrs, int defStyleAttr, String maxValue) {
		mText = new TextView(context, attrs, defStyleAttr);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(Color.WHITE);
		mText.setBackgroundColor(Color.rgb(0xf4, 0x71, 0x2d));
		mText.setPadding(12, 6, 12, 6);
		mText.setText(maxValue);
		mText.measure(0, 0);
		mPopup = new PopupWindow(mText, mText.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showIndicator(View anchor, Rect thumbBounds) {
		mAnchor = anchor;
		mAnchor.getLocationInWindow(mAnchorLocation);
		mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x(thumbBounds), y());
	}

	public void moveIndicator(Rect thumbBounds, int progress) {
		mText.setText(String.valueOf(progress));
		if (mPopup.isShowing()) {
			mPopup.update(x(thumbBounds), y(), -1, -1);
		}
	}

	public void hideIndicator() {
		mPopup.dismiss();
	}

	private int x(Rect thumbBounds) {
		return mAnchorLocation[0] + mAnchor.getPaddingLeft() + thumbBounds.centerX() - mPopup.getWidth() / 2;
	}

	private int y() {
		return mAnchorLocation[1] - mText.getMeasuredHeight();
	}
}
