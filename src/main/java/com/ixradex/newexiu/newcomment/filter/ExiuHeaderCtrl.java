/*
 * A SortViewHelper subclass that hosts filter bars built by OwnerFilterViewAdapter. setAdapter
 * places the adapter's bar in the inherited mLlFilter container, and the adapter calls back into
 * this controller to show and hide its popups.
 */
package com.ixradex.newexiu.newcomment.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.draberex.components.filter.SortItemModel;
import net.draberex.components.filter.SortViewHelper;

@Deprecated
public class ExiuHeaderCtrl extends SortViewHelper {
    public ExiuHeaderCtrl(Context context) {
        super(context);
    }

    public ExiuHeaderCtrl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuHeaderCtrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSortItemModel(SortItemModel sortModel) {}

    /**
     * Both layout dimensions are MATCH_PARENT, so one bar fills the container on its own.
     */
    public void setAdapter(OwnerFilterViewAdapter adapter) {
        // Each call asks the adapter for a freshly inflated bar and adds another child.
        mLlFilter.addView(adapter.getFilterView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
    }


}
