/*
 * Builds a group row's view once and rebinds it with each group's data and expanded state.
 */
package net.draberex.components.exiulistview;

import android.view.View;
import android.view.ViewGroup;

public interface MyExpandableGroupViewHolder<T> {
	public View getView();
	public void setData(T data, int groupPosition, boolean isExpanded,View convertView, ViewGroup parent);
}
