/*
 * Holder for one list row: it makes one view and refills it per position.
 */
package net.draberex.component.listadapter;

import android.view.View;
import android.view.ViewGroup;

public interface MyViewHolder<E> {
    View getView();

    void setData(E model, int position, View convertView, ViewGroup parent);
}
