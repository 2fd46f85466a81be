/* Stand-in for com.custom.vg.list's OnItemLongClickListener: long click on a CustomListView item (parent is null). */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
