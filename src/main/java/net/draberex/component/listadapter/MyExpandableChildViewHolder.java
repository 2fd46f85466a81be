/*
 * Holder for one child row: it makes its view once and binds data on each use.
 */
package net.draberex.component.listadapter;

import android.view.View;
import android.view.ViewGroup;

public interface MyExpandableChildViewHolder<T> {
    View getView();

    void setData(T data, int groupPosition, int childPosition, boolean isLastLevel, View convertView, ViewGroup parent);
}
