package net.draberex.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字和左右图标整体水平居中的 TextView(setIsDrawCenter(true) 后生效)
 */
public class DrawableCenterTextView extends TextView {

    private boolean drawCenter;

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        if (drawCenter) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        invalidate();
    }

    /**
     * 右侧图标
     */
    public void setRightDraw(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawCenter) {
            CharSequence text = getText().length() > 0 ? getText() : getHint();
            float contentWidth = text == null ? 0 : getPaint().measureText(text.toString());
            Drawable[] drawables = getCompoundDrawables();
            for (int i = 0; i < 3; i += 2) {
                if (drawables[i] != null) {
                    contentWidth += drawables[i].getBounds().width() + getCompoundDrawablePadding();
                }
            }
            float offset = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2);
            Drawable right = drawables[2];
            float rightX = getScrollX() + getWidth() - getPaddingRight() - offset - (right == null ? 0 : right.getBounds().width());
            canvas.save();
            if (right != null) {
                canvas.clipRect(getScrollX(), getScrollY(), rightX, getScrollY() + getHeight());
            }
            canvas.translate(offset, 0);
            super.onDraw(canvas);
            canvas.restore();
            if (right != null) {
                int vspace = getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
                canvas.save();
                canvas.translate(rightX, getScrollY() + getCompoundPaddingTop() + (vspace - right.getBounds().height()) / 2f);
                right.draw(canvas);
                canvas.restore();
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
