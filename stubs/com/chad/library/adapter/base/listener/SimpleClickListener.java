/* Stand-in for BaseRecyclerViewAdapterHelper's touch-listener click detection: finds the tapped item of a BaseQuickAdapter list. */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;

    /** x and y are in the RecyclerView's coordinates. */
    abstract void onTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, int x, int y);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null && rv.getAdapter() instanceof BaseQuickAdapter) {
                        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                        if (!BaseQuickAdapter.isFixedViewType(holder.getItemViewType())) {
                            onTap(rv, adapter, (BaseViewHolder) holder, holder.getLayoutPosition() - adapter.getHeaderLayoutCount(),
                                    (int) ev.getX(), (int) ev.getY());
                        }
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
