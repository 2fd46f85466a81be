/*
 * Rows are ExiuEditView instances from getCellView, reused when recycled and bound through
 * setExiuViewModel, so any recycled view must be an ExiuEditView.
 */
package net.draberex.components;

import android.view.View;
import android.view.ViewGroup;

public abstract class ExiuPullToRefreshListenerImpl2<T> implements ExiuPullToRefresh.IExiuPullToRefreshListener<T>
{

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, T object)
	{
		if (convertView == null)
		{
			convertView = getCellView();
		}
		((ExiuEditView) convertView).setExiuViewModel(object, position);
		return convertView;
	}

	public abstract ExiuEditView getCellView();

}
