/* Stand-in for BadgeView's QBadgeView: draws a coloured badge (number, text or dot) over a corner of its target; it sits as the target's second child (zero size) and paints through the target's overlay. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String badgeText;
    private int gravity = Gravity.END | Gravity.TOP;
    private View target;

    private final Drawable badge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (badgeText == null) return;
            RectF bounds = new RectF(getBounds());
            float radius = bounds.height() / 2;
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(badgeText, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
    }

    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        update();
        return this;
    }

    /** Positive: the number (99+ above 99); negative: a dot; zero: hidden. */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeText = badgeNum > 99 ? "99+" : badgeNum > 0 ? String.valueOf(badgeNum) : badgeNum < 0 ? "" : null;
        update();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        update();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        update();
        return this;
    }

    @Override
    public Badge bindTarget(View view) {
        target = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.addView(this, Math.min(1, group.getChildCount()), new ViewGroup.LayoutParams(0, 0));
        }
        view.getOverlay().add(badge);
        view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                update();
            }
        });
        update();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        badgeText = null;
        update();
    }

    private void update() {
        if (target == null) return;
        int height = (int) (badgeText == null || badgeText.trim().isEmpty() ? 8 * density : 16 * density);
        int width = badgeText == null || badgeText.trim().isEmpty() ? height
                : Math.max(height, (int) (textPaint.measureText(badgeText) + 8 * density));
        Rect container = new Rect(0, 0, target.getWidth(), target.getHeight());
        int inset = (int) (2 * density);
        container.inset(inset, inset);
        Rect out = new Rect();
        Gravity.apply(gravity, width, height, container, out, target.getLayoutDirection());
        badge.setBounds(out);
        target.invalidate();
    }
}
