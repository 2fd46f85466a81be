/*
 * A three-tab sort/filter bar built on a LinearLayout. Each constructor inflates the layout,
 * labels the tabs and routes taps on each tab's parent container to the clickLeft, clickMiddle and
 * clickRight hooks that subclasses implement. Subclasses change the shared sortMap and filterMap
 * and then call select. select highlights one tab and passes filterSortMap, which was given both
 * maps in init, to the registered listener.
 */
package com.ixradex.sdk.sortfilter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;

import java.util.HashMap;
import java.util.Map;

public abstract class SortFilter extends LinearLayout {
    /**
     * Both maps are passed to filterSortMap once in init and are not reassigned anywhere shown, so
     * subclasses change them with put, remove and clear.
     */
    protected Map<String, Object> sortMap = new HashMap<>();
    protected Map<String, Object> filterMap = new HashMap<>();
    private TextView right;
    private TextView middle;
    private TextView left;
    private FilterSortMap1 filterSortMap = new FilterSortMap1();
    private onSortFilterStateChangeListener listener;
    /**
     * These values are stored in sortMap as sort directions.
     */
    public static final int SORT_VALUE_ASC = 0;
    public static final int SORT_VALUE_DESC = 1;

    public SortFilter(Context context) {
        super(context);
        init();
    }

    public SortFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SortFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public SortFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the label getters and deal run before any subclass field
     * initializers, and overrides must not depend on subclass fields.
     */
    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sdk_sort_filter_view, this);
        right = (TextView) inflate.findViewById(R.id.right);
        middle = (TextView) inflate.findViewById(R.id.middle);
        left = (TextView) inflate.findViewById(R.id.left);
        if (Const.isAcr()) {
            // When Const.isAcr() is true, all three labels use the
            // sdk_text_selector_sort_filter_text_color_acr color.
            right.setTextColor(getResources().getColor(R.color.sdk_text_selector_sort_filter_text_color_acr));
            middle.setTextColor(getResources().getColor(R.color.sdk_text_selector_sort_filter_text_color_acr));
            left.setTextColor(getResources().getColor(R.color.sdk_text_selector_sort_filter_text_color_acr));
        }
        filterSortMap.setSortMap(sortMap);
        filterSortMap.setFilterMap(filterMap);

        // Labels come from the abstract getters. Tap listeners sit on each TextView's parent, so
        // the whole tab area responds, and each handler receives the TextView itself.
        left.setText(getLeftText());
        middle.setText(getMiddleText());
        right.setText(getRightText());
        ((View) left.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeft(left);
            }
        });
        ((View) middle.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMiddle(middle);
            }
        });
        ((View) right.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight(right);
            }
        });
        // deal runs last, after the views, labels and listeners are in place.
        deal(left, right, middle, inflate);
    }

    protected abstract CharSequence getRightText();

    protected abstract CharSequence getMiddleText();

    protected abstract CharSequence getLeftText();

    protected abstract void clickLeft(TextView left);

    protected abstract void clickMiddle(TextView middle);

    protected abstract void clickRight(TextView right);

    /**
     * This makes tv the only selected tab by clearing all three and then setting tv. The listener
     * is notified even when the selection did not change.
     */
    protected void select(TextView tv) {
        mySelect(left, false);
        mySelect(right, false);
        mySelect(middle, false);
        mySelect(tv, true);
        notifyChange();
    }

    /**
     * The parent is marked too, because it is the view that receives the tab's clicks.
     */
    protected void mySelect(TextView tv, boolean isSelect) {
        tv.setSelected(isSelect);
        ((View) tv.getParent()).setSelected(isSelect);
    }

    /**
     * This hook runs once at the end of init and is empty by default.
     */
    protected void deal(TextView left, TextView right, TextView middle, View inflate) {

    }

    /**
     * These strings are the keys used in sortMap.
     */
    protected static class SortKey {
        public static final String RATING = "rating";
        public static final String DISTANCE = "distance";
        public static final String PRICE = "price";
        public static final String DATE = "date";
        public static final String SALES = "sales";

    }

    /**
     * These strings are the keys used in filterMap.
     */
    public static class FilterKey {
        public static final String ProductCategory = "ProductCategory";
        public static final String GearBox = "GearBox";
        public static final String Label = "Label";
        public static final String SltGoodSkills = "SltGoodSkills";
        public static final String District = "district";
        public static final String SltGoodBrands = "SltGoodBrands";
    }

    /**
     * These are the values stored under FilterKey.GearBox, indexed by popup row position.
     */
    protected static class FilterValue {
        public static String[] GearBox = new String[]{"档位(不限)", "手动", "自动"};

    }

    public onSortFilterStateChangeListener getListener() {
        return listener;
    }

    public void setListener(onSortFilterStateChangeListener listener) {
        this.listener = listener;
    }

    public interface onSortFilterStateChangeListener {
        void onSortFilterStateChange(FilterSortMap filterSortMap);
    }

    /**
     * With no listener set, changes stay in the maps but no one is told.
     */
    protected void notifyChange() {
        if (getListener() != null) {
            getListener().onSortFilterStateChange(filterSortMap);
        }
    }
}
