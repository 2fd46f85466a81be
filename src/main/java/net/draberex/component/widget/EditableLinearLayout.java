/*
 * A LinearLayout that can block touch input to its children. While child editing is off, it
 * intercepts every touch event before any child sees it. Otherwise it keeps LinearLayout's default
 * interception.
 */
package net.draberex.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 提供针对子控件的交互事件进行处理的功能
 */
public class EditableLinearLayout extends LinearLayout {
    /**
     * Starts true, so children get touches until setChildEditable(false) is called.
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

    /**
     * 设置是否可以编辑子控件
     */
    public void setChildEditable(boolean editable) {
        childEditable = editable;
    }

    /**
     * 拦截子控件的点击事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When editing is off, returning true takes the event stream from the children, so their
        // taps and edits never start.
        return !childEditable || super.onInterceptTouchEvent(ev);
    }

}
