/*
 * A star rating control that holds a small and a big RatingBar from one layout and shows only one
 * of them. The star style picks which bar is shown and which grey/coloured bitmap pair draws its
 * stars. displayUI sets mCategory, and the rating getters and setters and setIndicator use it to
 * decide which bar to act on. The style comes from the "type" XML attribute (default SMALL_GREEN),
 * and the control starts read-only. Only the big bar reports user changes to the listener.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.validator.IValiator;

public class RatingBarCtrl extends LinearLayout implements IExiuControl<Integer> {

    /**
     * 小红星
     */
    public static final int SMALL_RED = 1;
    /**
     * 大红星
     */
    public static final int BIG_RED = 2;
    /**
     * 小绿星
     */
    public static final int SMALL_GREEN = 3;
    /**
     * 大绿星
     */
    public static final int BIG_GREEN = 4;
    /**
     * 小橘色星-新样式
     */
    public static final int SMALL_ORANGE_NEW = 7;
    /**
     * 大橘色星-新样式
     */
    public static final int BIG_ORANGE_NEW = 8;
    /**
     * 小星星控件
     */
    private static final int CATEGORY_SMALL = 10;

    /**
     * 大星星控件
     */
    private static final int CATEGORY_BIG = 11;

    /**
     * 控件类型(大星星/小星星)
     */
    private int mCategory;

    /**
     * 小星星控件
     */
    private RatingBar mSmallRatingBar;

    /**
     * 大星星控件
     */
    private RatingBar mBigRatingBar;

    /**
     * The constructor's context, used to inflate the layout.
     */
    private Context context;

    public RatingBarCtrl(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public RatingBarCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * Gets the new rating as a whole number of stars.
     */
    public interface onRatingBarChangeListener {
        public void onRatingChanged(int rating);
    }

    private RatingBarCtrl.onRatingBarChangeListener onRatingBarChangeListener;

    public RatingBarCtrl.onRatingBarChangeListener getOnRatingBarChangeListener() {
        return onRatingBarChangeListener;
    }

    public void setOnRatingBarChangeListener(RatingBarCtrl.onRatingBarChangeListener onRatingBarChangeListener) {
        this.onRatingBarChangeListener = onRatingBarChangeListener;
    }

    /**
     * The one-argument constructor passes null attrs. obtainStyledAttributes then returns defaults
     * only, so type falls back to SMALL_GREEN.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ratingBar_type);
        int type = ta.getInt(R.styleable.ratingBar_type_type, SMALL_GREEN);
        ta.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.component_ratingbar_ctrl, null);
        mSmallRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_small);
        mBigRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_big);

        // Only the big bar gets a listener. The listener is called only when the change comes from
        // the user (b is fromUser), so calls to setRating do not fire it. The cast drops any
        // fraction, so 3.5 gives 3.
        mBigRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (b) {
                    if (onRatingBarChangeListener != null)
                        onRatingBarChangeListener.onRatingChanged((int) v);
                }
            }
        });
        addView(view, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Must run before setIndicator, because setIndicator uses the mCategory that displayUI
        // sets.
        initView(type);
        // The control starts read-only; callers must call setIndicator(false) to take input.
        setIndicator(true);
    }

    /**
     * Can be called again to change the style. Each bar keeps its own rating and indicator flag,
     * so moving between a small and a big style shows a bar with its own values.
     */
    public void initView(int type) {
        displayUI(type);
    }

    /**
     * Hides both bars, then shows the one for the type. An unlisted type leaves both hidden and
     * mCategory as it was.
     */
    private void displayUI(int type) {

        mSmallRatingBar.setVisibility(View.GONE);
        mBigRatingBar.setVisibility(View.GONE);

        switch (type) {
            case SMALL_RED:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_small_grey, R.drawable.star_small_red)));
                break;
            case BIG_RED:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_big_grey, R.drawable.star_big_red)));
                break;
            case SMALL_GREEN:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_small_grey, R.drawable.star_small_green)));

                break;
            case BIG_GREEN:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_big_grey, R.drawable.star_big_green)));

                break;
            case SMALL_ORANGE_NEW:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_small_grey_new, R.drawable.star_small_orange_new)));

                break;
            case BIG_ORANGE_NEW:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps
                        (R.drawable.star_big_grey_new, R.drawable.star_big_orange_new)));

                break;
        }
    }

    /**
     * Reads the visible bar and drops any fraction. If no known style has been applied, mCategory
     * matches neither category and the result is 0.
     */
    private int getRatingValue() {
        int value = 0;

        if (mCategory == CATEGORY_SMALL) {
            value = (int) mSmallRatingBar.getRating();
        } else if (mCategory == CATEGORY_BIG) {
            value = (int) mBigRatingBar.getRating();
        }
        return value;
    }

    /**
     * Does nothing if no known style has been applied.
     */
    private void setRatingValue(int value) {

        if (mCategory == CATEGORY_SMALL) {
            mSmallRatingBar.setRating(value);
        } else if (mCategory == CATEGORY_BIG) {
            mBigRatingBar.setRating(value);
        }

    }

    /**
     * Sets the flag only on the bar for the current category; the hidden bar is left as it is.
     */
    public void setIndicator(boolean isindicator) {

        if (mCategory == CATEGORY_SMALL) {
            mSmallRatingBar.setIsIndicator(isindicator);
        } else if (mCategory == CATEGORY_BIG) {
            mBigRatingBar.setIsIndicator(isindicator);
        }
    }

    /**
     * Builds a three-layer drawable tagged with the background, secondaryProgress and progress
     * ids, which RatingBar looks up to draw its stars. The background layer is drawn at full
     * width. The two progress layers are wrapped in ClipDrawables that show only a left part,
     * sized by the bar's progress level. The shader repeats one star bitmap across the width and
     * clamps it vertically. For example, with five stars and rating 3, the progress layer shows
     * its left 60%, which is three coloured stars.
     */
    private Drawable buildRatingBarDrawables(Bitmap[] images) {
        Drawable[] pieces = new Drawable[3];
        int[] requiredIds = new int[]{
                android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        // All eight radii are zero, so the shape has square corners and the tiles fill the bounds.
        float[] roundedCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        for (int i = 0; i < 3; ++i) {
            ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
            BitmapShader bitmapShader = new BitmapShader(
                    images[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            sd.getPaint().setShader(bitmapShader);

            ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            if (i == 0) {
                pieces[i] = sd;
            } else {
                pieces[i] = cd;
            }
        }

        LayerDrawable ld = new LayerDrawable(pieces);
        for (int i = 0; i < 3; ++i) {
            ld.setId(i, requiredIds[i]);
        }
        return ld;
    }

    /**
     * The order matters: indexes 0 and 1 (background and secondary progress) get the unfilled
     * star, and index 2 (progress) gets the filled star.
     */
    private Bitmap[] creatBitmaps(int drawable_nofill, int drawable_fill) {

        Bitmap[] bitmaps = {
                BitmapUtil.getBitmapFromResources(getContext(), drawable_nofill),
                BitmapUtil.getBitmapFromResources(getContext(), drawable_nofill),
                BitmapUtil.getBitmapFromResources(getContext(), drawable_fill)
        };
        return bitmaps;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#getInputValue()
     */
    @Override
    public Integer getInputValue() {
        return getRatingValue();
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setInputValue(java.lang.Object)
     */
    @Override
    public void setInputValue(Integer value) {
        setRatingValue(value);
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#cleanInput()
     */
    @Override
    public void cleanInput() {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean editable) {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setValiator(net.draberex.components
     * .validator.IValiator)
     */
    @Override
    public void setValiator(IValiator valiator) {

    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#validateCtrlInput()
     */
    @Override
    public String validateCtrlInput() {
        return null;
    }

    /**
     * (non-Javadoc)
     *
     * @see net.draberex.components.IExiuControl#setOnEditFinishListener(net.draberex
     * .components.ExiuEditView.OnEditFinishListener)
     */
    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

}
