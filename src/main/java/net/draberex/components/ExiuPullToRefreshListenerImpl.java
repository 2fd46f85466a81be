/*
 * Binds rows with the view-holder pattern. On a row's first use, getHolder supplies a holder whose
 * view is stored with the holder in its tag. Recycled views take the holder back from that tag,
 * and either way setData binds the item.
 */
package net.draberex.components;

import android.view.View;
import android.view.ViewGroup;

import net.draberex.components.exiulistview.MyViewHolder;

public abstract class ExiuPullToRefreshListenerImpl<T> implements ExiuPullToRefresh.IExiuPullToRefreshListener<T>
{

	
	@SuppressWarnings("unchecked")
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, T object)
	{
		MyViewHolder<T> holder = null;
		if (convertView == null)
		{
			holder = getHolder();
			convertView = holder.getView();
			convertView.setTag(holder);
		}
		else
		{
			holder = (MyViewHolder<T>) convertView.getTag();
		}

		holder.setData(object, position, convertView, parent);
		return convertView;
	}
	
	public abstract MyViewHolder<T> getHolder();

}
