/*
 * Sort/filter bar for rentals. The left tab opens a popup of three sort orders, the middle tab
 * flips between ascending and descending price directly, and the right tab opens a popup of
 * gearbox choices. Each choice is written into the inherited sortMap or filterMap and reported to
 * the bar's listener through select.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class RentalSortFilter extends PopSortFilter {
    /**
     * Labels are added lazily on first click. These initializers run only after the SortFilter
     * constructor has finished, so they are still null inside deal and the label getters.
     */
    private List<String> leftList = new ArrayList<>();
    private List<String> rightList = new ArrayList<>();

    public RentalSortFilter(Context context) {
        super(context);
    }

    public RentalSortFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RentalSortFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RentalSortFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void clickLeft(final TextView left) {
        if (leftList.isEmpty()) {
            leftList.add("智能排序");
            leftList.add("距离近-远");
            leftList.add("时间近-远");
        }
        left.setTag(new ListDataListener<String>() {
            @Override
            public List<String> getDatas() {
                return leftList;
            }

            @Override
            public CharSequence getText(String data, TextView name, int position) {
                return data;
            }

            @Override
            public boolean isSelected(String data, int position) {
                // Row 0 counts as chosen only while the left tab is active and sortMap is empty.
                // Rows 1 and 2 follow the DISTANCE and DATE keys.
                if (position == 0) {
                    return left.isSelected() && sortMap.isEmpty();
                } else if (position == 1) {
                    return sortMap.containsKey(SortKey.DISTANCE);
                } else if (position == 2) {
                    return sortMap.containsKey(SortKey.DATE);
                }
                return false;
            }

            @Override
            public void dealSortFilterValue(String data, int position) {
                // Row 0 writes nothing, so picking it only relabels and reselects the tab. Rows 1
                // and 2 swap DISTANCE and DATE, each ascending, and leave any other key in sortMap
                // as it is.
                if (position == 1) {
                    sortMap.remove(SortKey.DATE);
                    sortMap.put(SortKey.DISTANCE, SORT_VALUE_ASC);
                } else if (position == 2) {
                    sortMap.remove(SortKey.DISTANCE);
                    sortMap.put(SortKey.DATE, SORT_VALUE_ASC);
                }
            }
        });
        showPop(left);
    }

    @Override
    protected void clickMiddle(TextView middle) {
        int value = SORT_VALUE_ASC;
        // Only an existing ascending price entry leads to descending; a missing or descending
        // entry gives ascending. Repeated clicks therefore go ASC, DESC, ASC.
        if (sortMap.containsKey(SortKey.PRICE) && ((int) sortMap.get(SortKey.PRICE) == SORT_VALUE_ASC)) {
            value = SORT_VALUE_DESC;
        }
        // Both maps are cleared before the price is stored, which drops any distance, date or
        // gearbox choice.
        sortMap.clear();
        filterMap.clear();
        sortMap.put(SortKey.PRICE, value);
        select(middle);
        // The icon is set after select, so the listener has already been notified when the arrow
        // changes.
        if (value == SORT_VALUE_ASC) {
            TextViewDrawableUtil.setRightUp(middle);
        } else {
            TextViewDrawableUtil.setRightDown(middle);
        }
    }

    @Override
    protected void clickRight(TextView right) {
        if (rightList.isEmpty()) {
            rightList.add("档位不限");
            rightList.add("手动档");
            rightList.add("自动档");
        }
        right.setTag(new ListDataListener<String>() {
            @Override
            public List<String> getDatas() {
                return rightList;
            }

            @Override
            public CharSequence getText(String data, TextView name, int position) {
                return data;
            }

            @Override
            public boolean isSelected(String data, int position) {
                // Row positions index FilterValue.GearBox, so rightList and that array must keep
                // the same length and order. Before any gearbox choice the value is null and no
                // row is marked.
                String value = (String) filterMap.get(FilterKey.GearBox);
                return FilterValue.GearBox[position].equals(value);
            }

            @Override
            public void dealSortFilterValue(String data, int position) {
                // The array value is stored, not the row label shown in the popup.
                filterMap.put(FilterKey.GearBox, FilterValue.GearBox[position]);
            }
        });
        showPop(right);

    }

    @Override
    protected CharSequence getLeftText() {
        return "智能排序";
    }

    @Override
    protected CharSequence getMiddleText() {
        return "价格";
    }

    @Override
    protected CharSequence getRightText() {
        return "档位不限";
    }

    @Override
    protected void deal(TextView left, TextView right, TextView middle, View inflate) {
        super.deal(left, right, middle, inflate);
        // This sets the initial state from the SortFilter constructor: down arrows on the popup
        // tabs, no price icon, and the left tab selected. No listener can be set yet, so select
        // sends no notification.
        TextViewDrawableUtil.setArrowDown(left);
        TextViewDrawableUtil.setRightNone(middle);
        TextViewDrawableUtil.setArrowDown(right);
        select(left);
    }
}
