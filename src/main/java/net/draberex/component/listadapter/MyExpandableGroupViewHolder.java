/*
 * Holder for one group row: it makes its view once and binds the group with its expanded state.
 */
package net.draberex.component.listadapter;

import android.view.View;
import android.view.ViewGroup;

public interface MyExpandableGroupViewHolder<T> {
    View getView();

    void setData(T data, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
}
