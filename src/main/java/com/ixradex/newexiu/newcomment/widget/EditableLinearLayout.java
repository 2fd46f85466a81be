/*
 * A LinearLayout that can cut its children off from touch input: while childEditable is false,
 * onInterceptTouchEvent returns true for every event, so touches go to this layout's own handling
 * instead of its children.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EditableLinearLayout extends LinearLayout {
    /**
     * Defaults to true, which leaves interception to the normal LinearLayout behavior.
     */
    private boolean childEditable = true;

    public EditableLinearLayout(Context context) {
        super(context);
    }

    public EditableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setChildEditable(boolean editable) {
        childEditable = editable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childEditable || super.onInterceptTouchEvent(ev);
    }
}
