/* Stand-in for FlycoTabLayout's shared tab row: a horizontal row of title views with a current tab and OnTabSelectListener. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabRow extends LinearLayout {

    static final int SELECTED_COLOR = 0xFFF4712D;
    static final int NORMAL_COLOR = 0xFF666666;

    private int currentTab;
    private OnTabSelectListener listener;

    TabRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    TextView addTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) dp(8);
        tab.setPadding(padding, padding, padding, padding);
        final int position = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /** Restyles the tabs for the current selection. */
    abstract void updateTabs(int current);

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
