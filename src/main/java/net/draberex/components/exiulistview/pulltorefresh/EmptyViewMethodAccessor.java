package net.draberex.components.exiulistview.pulltorefresh;

import android.view.View;

/**
 * Gives access to the setEmptyView functionality.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto AdapterView.setEmptyView(View)
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then automagically call out
	 * to the superclass's setEmptyView(View) method.
	 */
	public void setEmptyViewInternal(View emptyView);
}
