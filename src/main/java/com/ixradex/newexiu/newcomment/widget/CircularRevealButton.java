package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

/**
 * Tab button of the main screen that can carry a badge; setonSelected marks the current tab.
 */
public class CircularRevealButton extends BGABadgeTextView {

	public CircularRevealButton(Context context) {
		this(context, null);
	}

	public CircularRevealButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setonSelected(boolean selected) {
		setSelected(selected);
		setAlpha(selected ? 1f : 0.6f);
	}
}
