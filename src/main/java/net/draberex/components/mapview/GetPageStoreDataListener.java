/*
 * Callback that receives the search view and the current page index, for loading more store data.
 */
package net.draberex.components.mapview;

import net.draberex.components.baidumap.SearchInView;

public interface GetPageStoreDataListener {
	/**
	 * 当IPagerView滑动到最后一页时的事件
	 */
	public abstract void pageGetData(SearchInView searchInview,int currentPosition);

}
