/*
 * An EditText that ignores touches while it is disabled: onTouchEvent passes events to the normal
 * EditText handling only when the view is enabled, and otherwise returns false so the event is not
 * consumed here.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextEnableTouchWidget extends EditText {
    public EditTextEnableTouchWidget(Context context) {
        super(context);
    }

    public EditTextEnableTouchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEnableTouchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor relies on the four-argument super constructor that exists from Lollipop
     * onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextEnableTouchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the parent's own touch handling can take
        // it.
        return false;
    }
}
