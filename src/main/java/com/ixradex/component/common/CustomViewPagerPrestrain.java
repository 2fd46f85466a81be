package com.ixradex.component.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPagerPrestrain extends ViewPager {

	public CustomViewPagerPrestrain(Context context) {
		super(context);
	}

	public CustomViewPagerPrestrain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
