/*
 * Builds a list row's view once and rebinds it for each item.
 */
package net.draberex.components.exiulistview;

import android.view.View;
import android.view.ViewGroup;

public interface MyViewHolder<E> {
	public View getView();
	public void setData(E data,int position,View convertView, ViewGroup parent);
}
