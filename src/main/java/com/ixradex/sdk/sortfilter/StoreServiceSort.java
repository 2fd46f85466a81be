/*
 * Supplies the three tab labels for a BaseSort and the entries that dealSortMapMiddle and
 * dealSortMapRight put into sortMap.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.util.AttributeSet;

public class StoreServiceSort extends BaseSort {

    public StoreServiceSort(Context context) {
        super(context);
    }

    public StoreServiceSort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreServiceSort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoreServiceSort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected CharSequence getRightText() {
        return "好评";
    }

    @Override
    protected CharSequence getMiddleText() {
        return "距离";
    }

    @Override
    protected void dealSortMapRight() {
        // The key string equals SortKey.RATING, stored with the value 1.
        sortMap.put("rating", 1);
    }

    @Override
    protected void dealSortMapMiddle() {
        // The key string equals SortKey.DISTANCE, and 0 is the same number as SORT_VALUE_ASC.
        sortMap.put("distance", 0);
    }

    @Override
    protected CharSequence getLeftText() {
        return "综合";
    }
}
