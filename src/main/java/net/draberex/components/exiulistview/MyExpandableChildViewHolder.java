/*
 * Builds a child row's view once and rebinds it with each child's data and position.
 */
package net.draberex.components.exiulistview;

import android.view.View;
import android.view.ViewGroup;

public interface MyExpandableChildViewHolder<T> {
	public View getView();
	public void setData(T data, int groupPosition, int childPosition,boolean isLastChild,View convertView, ViewGroup parent);
}
