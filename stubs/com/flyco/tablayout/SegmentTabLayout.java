/* Stand-in for FlycoTabLayout's SegmentTabLayout: a rounded segmented control of titles, the current segment filled. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabRow {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(4));
        frame.setStroke((int) dp(1), SELECTED_COLOR);
        setBackground(frame);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            addTab(title);
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(titles.length - 1, 0)));
    }

    @Override
    void updateTabs(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = getTitleView(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setCornerRadius(dp(4));
                fill.setColor(SELECTED_COLOR);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
