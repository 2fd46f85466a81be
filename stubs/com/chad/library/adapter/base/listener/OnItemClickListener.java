/* Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener: an item touch listener reporting item taps (data position). */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, int x, int y) {
        onSimpleItemClick(adapter, holder.itemView, position);
    }
}
