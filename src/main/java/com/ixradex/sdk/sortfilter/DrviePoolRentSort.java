/*
 * A sort bar with tabs for a combined order, time and distance; since BaseSort clears sortMap
 * before calling either hook, the map holds only one key.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.util.AttributeSet;

public class DrviePoolRentSort extends BaseSort {

	public DrviePoolRentSort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrviePoolRentSort(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public DrviePoolRentSort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrviePoolRentSort(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getLeftText() {
		return "综合";
	}

	@Override
	protected CharSequence getMiddleText() {
		return "时间";
	}

	@Override
	protected CharSequence getRightText() {
		return "距离";
	}

	@Override
	protected void dealSortMapRight() {
		// The right tab leaves sortMap as {"distance": 0}.
		sortMap.put("distance", 0);
		
	}

	@Override
	protected void dealSortMapMiddle() {
		// The middle tab leaves sortMap as {"date": 1}.
		sortMap.put("date", 1);
		
	}	
}
