/* Stand-in for com.custom.vg.list's OnItemClickListener: click on a CustomListView item (parent is null). */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
