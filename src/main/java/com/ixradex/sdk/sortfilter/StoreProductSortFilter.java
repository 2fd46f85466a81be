/*
 * Sort/filter bar for store products. The left tab resets all sorting and filtering, and the
 * middle tab opens a popup of two sort keys. The right tab opens a two-level category popup: its
 * top rows are loaded from DBHelper, and each category's child rows are queried when that row is
 * tapped. Category choices are stored under FilterKey.ProductCategory as a string of the form
 * "parent," or "parent,child".
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreProductSortFilter extends PopSortFilter {
    private List<String> middleList = new ArrayList<>();
    private List<ProductCategory> rightList = null;

    public StoreProductSortFilter(Context context) {
        super(context);
    }

    public StoreProductSortFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreProductSortFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoreProductSortFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void clickLeft(final TextView left) {
        // Only an unselected left tab clears the maps and notifies; tapping it again while it is
        // selected does nothing.
        if (!left.isSelected()) {
            sortMap.clear();
            filterMap.clear();
            select(left);
        }
    }

    @Override
    protected void clickMiddle(TextView middle) {
        if (middleList.isEmpty()) {
            middleList.add("好评优先");
            middleList.add("销量优先");
        }
        middle.setTag(new ListDataListener<String>() {
            @Override
            public List<String> getDatas() {
                return middleList;
            }

            @Override
            public CharSequence getText(String data, TextView name, int position) {
                return data;
            }

            @Override
            public boolean isSelected(String data, int position) {
                if (position == 0) {
                    return sortMap.containsKey(SortKey.RATING);
                } else if (position == 1) {
                    return sortMap.containsKey(SortKey.SALES);
                }
                return false;
            }

            @Override
            public void dealSortFilterValue(String data, int position) {
                // The two keys exclude each other, and each is stored with the value 1.
                if (position == 0) {
                    sortMap.remove(SortKey.SALES);
                    sortMap.put(SortKey.RATING, 1);
                } else if (position == 1) {
                    sortMap.remove(SortKey.RATING);
                    sortMap.put(SortKey.SALES, 1);
                }
            }
        });
        showPop(middle);
    }

    @Override
    protected void clickRight(final TextView right) {
        // Top-level categories are loaded once and then reused. A null at index 0 stands for the
        // no-limit row, so every callback treats position 0 and a null item specially.
        if (rightList == null) {
            rightList = DBHelper.queryProductCategoryRealGoods();
            rightList.add(0, null);
        }
        right.setTag(new ListDataListener<ProductCategory>() {
            @Override
            public List<ProductCategory> getDatas() {
                return rightList;
            }

            @Override
            public CharSequence getText(final ProductCategory category, TextView name, int position) {
                // Clearing the tag makes this row a leaf in PopSortFilter, so tapping it runs the
                // top-level dealSortFilterValue.
                if (category == null) {
                    name.setTag(null);
                    return "类型不限";
                }
                // For a real category, this nested listener makes the row open the second list
                // instead of being applied directly.
                name.setTag(new ListDataListener<ProductCategory>() {
                    @Override
                    public List<ProductCategory> getDatas() {
                        // Children are queried fresh each time the second list is built, with null
                        // prepended as this parent's "any" row.
                        List<ProductCategory> list = DBHelper.queryProductCategories(category.getProductCategoryID());
                        list.add(0, null);
                        return list;
                    }

                    @Override
                    public CharSequence getText(ProductCategory data, TextView name, int position) {
                        return data == null ? "不限" : data.getName();
                    }

                    @Override
                    public boolean isSelected(ProductCategory data, int position) {
                        if (right.isSelected()) {
                            String value = (String) filterMap.get(FilterKey.ProductCategory);
                            // Nothing is marked unless the right tab is selected and the stored
                            // value contains this category's name. For category A, a value of "A,"
                            // strips to "" and marks row 0, while "A,B" strips to "B" and marks
                            // any row whose name occurs in "A,B". Position 0 is checked before
                            // data.getName() because data is null there.
                            if (!TextUtils.isEmpty(value) && value.contains(category.getName())) {
                                String str = value.replace(category.getName() + ",", "");
                                if ((TextUtils.isEmpty(str) && position == 0) || (position != 0 && value.contains(data.getName()))) {
                                    return true;
                                }

                            }
                        }
                        return false;
                    }

                    @Override
                    public void dealSortFilterValue(ProductCategory data, int position) {
                        if (position == 0) {
                            // Row 0 stores "A," (A with any child); other rows store "A,B".
                            filterMap.put(FilterKey.ProductCategory, category.getName() + ",");
                        } else {
                            filterMap.put(FilterKey.ProductCategory, category.getName() + "," + data.getName());
                        }
                    }
                });
                return category.getName();
            }

            @Override
            public boolean isSelected(ProductCategory data, int position) {
                if (right.isSelected()) {
                    String value = (String) filterMap.get(FilterKey.ProductCategory);
                    // An empty or missing value marks only the null row. Otherwise any real row
                    // whose name occurs in the stored string is marked, so "A,B" marks row A. The
                    // position check keeps getName from running on the null row.
                    if (TextUtils.isEmpty(value) ? position == 0 : (position != 0 && value.contains(data.getName()))) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void dealSortFilterValue(ProductCategory data, int position) {
                // Only the null row reaches this, because real rows carry a nested listener.
                // Storing null makes isSelected see an empty value and mark row 0.
                filterMap.put(FilterKey.ProductCategory, null);
            }

        });
        showPop(right);
    }

    @Override
    protected CharSequence getLeftText() {
        return "综合";
    }

    @Override
    protected CharSequence getMiddleText() {
        return "好评优先";
    }

    @Override
    protected CharSequence getRightText() {
        return "筛选";
    }

    @Override
    protected void deal(TextView left, TextView right, TextView middle, View inflate) {
        super.deal(left, right, middle, inflate);
        // The initial state has the left tab selected and down arrows on the popup tabs. No
        // listener exists yet, so select sends no notification.
        select(left);
        TextViewDrawableUtil.setArrowDown(middle);
        TextViewDrawableUtil.setArrowDown(right);
    }
}
