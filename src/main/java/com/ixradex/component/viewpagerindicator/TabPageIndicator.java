package com.ixradex.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.ixradex.component.psts.PagerSlidingTabStrip;

/**
 * Tabs with the page titles of a ViewPager.
 */
public class TabPageIndicator extends PagerSlidingTabStrip {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
