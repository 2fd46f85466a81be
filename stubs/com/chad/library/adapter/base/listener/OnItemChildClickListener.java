/* Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemChildClickListener: an item touch listener reporting taps on the children registered with addOnClickListener. */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, int x, int y) {
        Rect bounds = new Rect();
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            if (view == null || !view.isShown() || !view.isEnabled()) continue;
            view.getDrawingRect(bounds);
            rv.offsetDescendantRectToMyCoords(view, bounds);
            if (bounds.contains(x, y)) {
                onSimpleItemChildClick(adapter, view, position);
                return;
            }
        }
    }
}
