package com.ixradex.fragment.owner.user;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of ExiuPullToRefreshAdapterSet. The list returned by getItems is the one the list view
 * fills page by page; subclasses only build the row views.
 */
public abstract class AdapterSetBase extends BaseAdapter {
    private List<Object> items = new ArrayList<>();

    public List<Object> getItems() {
        return items;
    }

    public void setData(List data) {
        if (data != items) {
            items.clear();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
