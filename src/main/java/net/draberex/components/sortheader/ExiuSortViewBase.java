/*
 * Shared base for the sort popup views: initView keeps the menu item in mMenuItem for subclasses,
 * and getDisplayView returns this layout itself.
 */
package net.draberex.components.sortheader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.ExiuListSortHeader.MenuItem;

public abstract class ExiuSortViewBase extends LinearLayout implements ExiuListSortHeader.IDisplayView {

	protected MenuItem mMenuItem;
	
	public ExiuSortViewBase(Context context) {
		super(context);
	}

	@Override
	public void initView(MenuItem item) {
		this.mMenuItem = item;
	}

	/**
	 * Empty here; the subclasses override it to redraw their lists.
	 */
	@Override
	public void refreshView() {

	}

	@Override
	public View getDisplayView() {
		return this;
	}

}
