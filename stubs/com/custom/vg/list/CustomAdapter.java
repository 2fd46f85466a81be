/* Stand-in for com.custom.vg.list's CustomAdapter: the adapter (a BaseAdapter) that feeds CustomListView. */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
