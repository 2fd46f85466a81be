/* Stand-in for FlycoTabLayout's CommonTabLayout: tabs from CustomTabEntity (title, selected/unselected icon) with an underline on the current one. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabRow {

    private final Paint indicator = new Paint();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setColor(SELECTED_COLOR);
        setWillNotDraw(false);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        for (CustomTabEntity entity : tabEntities) {
            addTab(entity.getTabTitle());
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(tabEntities.size() - 1, 0)));
    }

    @Override
    void updateTabs(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = getTitleView(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            CustomTabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(getCurrentTab());
        if (tab != null) {
            canvas.drawRect(tab.getLeft() + dp(10), getHeight() - dp(2), tab.getRight() - dp(10), getHeight(), indicator);
        }
    }
}
