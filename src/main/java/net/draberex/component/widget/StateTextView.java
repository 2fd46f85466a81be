package net.draberex.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按状态变色的文字按钮: setRadius 设置四角圆角(左上、右上、右下、左下各两个值)后,
 * 以当前背景色为底, 按下或选中时加深, 不可用时变淡
 */
public class StateTextView extends TextView {

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float[] radii) {
        Drawable background = getBackground();
        int color = Color.WHITE;
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        } else if (background instanceof StateListDrawable && background.getCurrent() instanceof GradientDrawable) {
            color = ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
        }
        int dark = Color.argb(Color.alpha(color), Color.red(color) * 7 / 8, Color.green(color) * 7 / 8, Color.blue(color) * 7 / 8);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(radii, (color & 0x00FFFFFF) | 0x80000000));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(radii, dark));
        states.addState(new int[]{android.R.attr.state_selected}, shape(radii, dark));
        states.addState(new int[]{}, shape(radii, color));
        setBackground(states);
    }

    private static GradientDrawable shape(float[] radii, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        shape.setColor(color);
        return shape;
    }
}
