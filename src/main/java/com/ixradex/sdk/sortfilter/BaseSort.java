/*
 * A three-tab sort bar over SortFilter. The left tab clears sortMap; the middle and right tabs
 * clear it and then fill it through the subclass hooks, so at most one tab's keys are held at a
 * time.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public abstract class BaseSort extends SortFilter {

	public BaseSort(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BaseSort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseSort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSort(Context context) {
		super(context);
	}

	@Override
	protected void deal(TextView left, TextView right, TextView middle,
			View inflate) {
		// The left tab starts selected, which matches the empty sortMap.
		super.deal(left, right, middle, inflate);
		select(left);
	}

	@Override
	protected void clickLeft(TextView left) {
		// 只清空排序状态
		if(!left.isSelected()){
		sortMap.clear();
		select(left);}

	}

	@Override
	protected void clickMiddle(TextView middle) {
		// Clicking the tab that is already selected does nothing, so the map is not rebuilt.
		if (!middle.isSelected()) {
			sortMap.clear();
			dealSortMapMiddle();
			select(middle);
		}

	}

	@Override
	protected void clickRight(TextView right) {
		if (!right.isSelected()) {
			sortMap.clear();
			dealSortMapRight();
			select(right);
		}
	}

	
	protected abstract void dealSortMapMiddle();

	protected abstract void dealSortMapRight();	
}
