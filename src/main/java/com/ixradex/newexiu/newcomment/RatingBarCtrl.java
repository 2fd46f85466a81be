/*
 * Wraps an inflated layout that holds two RatingBars, small and big, and shows only one of them
 * according to the type attribute, whose values run from 1 to 6. displayUI picks the visible bar,
 * records it in mCategory and gives it a three-layer progress drawable built from tiled star
 * bitmaps. The rating getters and setters and the indicator switch all route through mCategory.
 * User changes on the big bar are forwarded to the listener as an int. Of the IExiuControl
 * methods, only setInputValue does anything; getInputValue and validateCtrlInput return null.
 */
package com.ixradex.newexiu.newcomment;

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
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.validator.IValiator;

/**
 * RatingBarCtrl <br/>
 *
 * 评价星级控件 <br/>
 *
 * 可用在比如 评论等一些界面上的星级页面上 <br/>
 *
 * 风格：1->SMALL_RED(小的红色) 2->BIG_RED(大的红色) 3->SMALL_GREEN(小的绿色)4->BIG_GREEN(大的绿色)5->SMALL_ORANGE(小的橙色) 6->BIG_ORANGE(大的橙色) <br/>
 */
@Deprecated
public class RatingBarCtrl extends FrameLayout implements IExiuControl<Integer> {

    // 不可更改的变量
    private static final int CATEGORY_BIG = 11;
    /**
     * These ids mark which bar is active. mCategory holds one of them, or 0 when the type is
     * outside 1..6; in that case the rating and indicator methods touch neither bar.
     */
    private static final int CATEGORY_SMALL = 10;

    // 类型相关
    public static final int SMALL_RED = 1;
    public static final int BIG_RED = 2;
    public static final int SMALL_GREEN = 3;
    public static final int BIG_GREEN = 4;
    public static final int SMALL_ORANGE = 5;
    public static final int BIG_ORANGE = 6;

    // 参数
    private int mType = 1; // 类型
    /**
     * Set only by displayUI.
     */
    private int mCategory;

    private RatingBar mSmallRatingBar;
    private RatingBar mBigRatingBar;

    /*******************************************************************************
     * 用于监听星级变化的interface。
     ******************************************************************************/
    public interface onRatingBarChangeListener {
        /**
         * Receives the rating truncated to an int, so a value of 3.5 is reported as 3.
         */
        public void onRatingChanged(int ratingCount);
    }

    private onRatingBarChangeListener onRatingBarChangeListener;

    public onRatingBarChangeListener getOnRatingBarChangeListener() {
        return onRatingBarChangeListener;
    }

    public void setOnRatingBarChangeListener(onRatingBarChangeListener onRatingBarChangeListener) {
        this.onRatingBarChangeListener = onRatingBarChangeListener;
    }


    public RatingBarCtrl(Context context) {
        this(context, null);
    }

    public RatingBarCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The type defaults to 1, SMALL_RED, when the attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ratingBar_type);
        mType = ta.getInteger(R.styleable.ratingBar_type_type, 1);

        ta.recycle();

        initView();
    }

    public void initView() {
        // The layout is inflated without a parent and added below with wrap_content params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_ratingbar_ctrl, null);

        /***************************************************************************
         * 只用Listener监听一下大星级
         ***************************************************************************/
        mSmallRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_small);
        mBigRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_big);
        // Only the big bar gets a listener, so the small types never report changes. The fromUser
        // check keeps programmatic setRating calls from firing the callback.
        mBigRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(fromUser) {
                    // 当星级改变之后，就根据onRatingBarChangeListener监听Rating值的改变操作做相应的处理。
                    if(RatingBarCtrl.this.onRatingBarChangeListener != null) {
                        RatingBarCtrl.this.onRatingBarChangeListener.onRatingChanged((int)rating);
                    }
                }
            }
        });

        // displayUI must run first, because setIndicator finds the bar through mCategory. Both
        // bars start as read-only indicators, so the user can change the rating, and fire the
        // listener, only after setIndicator(false).
        displayUI(mType);
        setIndicator(true);

        // Clearing first keeps repeated initView calls from stacking copies of the layout.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hides both bars, then shows the one that matches the type. It pairs the grey unfilled star
     * with a coloured filled star and records the category.
     */
    private void displayUI(int type) {

        // UI展示
        mSmallRatingBar.setVisibility(View.GONE);
        mBigRatingBar.setVisibility(View.GONE);
        switch (type) {
            case SMALL_RED:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_small_grey, R.drawable.star_small_red)));
                break;
            case BIG_RED:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_big_grey, R.drawable.star_big_red)));
                break;
            case SMALL_GREEN:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_small_grey, R.drawable.star_small_green)));
                break;
            case BIG_GREEN:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_big_grey, R.drawable.star_big_green)));
                break;
            case SMALL_ORANGE:
                mCategory = CATEGORY_SMALL;
                mSmallRatingBar.setVisibility(View.VISIBLE);
                mSmallRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_small_grey, R.drawable.star_small_orange_new)));
                break;
            case BIG_ORANGE:
                mCategory = CATEGORY_BIG;
                mBigRatingBar.setVisibility(View.VISIBLE);
                mBigRatingBar.setProgressDrawable(buildRatingBarDrawables(creatBitmaps(R.drawable.star_big_grey, R.drawable.star_big_orange_new)));
                break;
            // An unknown type leaves both bars hidden and mCategory unchanged.
            default:
                break;
        }

    }

    /**
     * The float rating is truncated, so 4.5 becomes 4. With no category the result is 0.
     */
    private int getRatingValue() {
        int rating = 0;
        if (mCategory == CATEGORY_SMALL) {
            rating = (int) mSmallRatingBar.getRating();
        } else if (mCategory == CATEGORY_BIG) {
            rating = (int) mBigRatingBar.getRating();
        }
        return rating;
    }

    /**
     * Applies only to the active bar; with no category nothing happens.
     */
    private void setRatingValue(int rating) {
        if (mCategory == CATEGORY_SMALL) {
            mSmallRatingBar.setRating(rating);
        } else if (mCategory == CATEGORY_BIG) {
            mBigRatingBar.setRating(rating);
        }
    }

    public void setIndicator(boolean isindicator) {
        if (mCategory == CATEGORY_SMALL) {
            mSmallRatingBar.setIsIndicator(isindicator);
        } else if (mCategory == CATEGORY_BIG) {
            mBigRatingBar.setIsIndicator(isindicator);
        }
    }

    /**
     * Builds the layered drawable that RatingBar expects, where each layer tiles one star bitmap
     * across the bar width. images must hold at least three bitmaps, in the order background,
     * secondary progress, progress.
     */
    private Drawable buildRatingBarDrawables(Bitmap[] images) {
        int[] requiredIds = new int[]{
                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };
        // Eight zero radii give square corners.
        float[] roundedCorners = new float[]
                {
                        0, 0, 0, 0, 0, 0, 0, 0
                };

        Drawable[] layerDrawables = new Drawable[3];

        for (int i = 0; i < layerDrawables.length; i++) {
            ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
            // REPEAT on x tiles one star horizontally across the width; CLAMP on y repeats the
            // edge row if the bounds are taller than the bitmap.
            BitmapShader bitmapShader = new BitmapShader(images[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            sd.getPaint().setShader(bitmapShader);

            // Layers 1 and 2 use a left-anchored horizontal clip, so the bar's level reveals them
            // from the left in proportion to the rating. Layer 0 stays unclipped as the full row
            // of unfilled stars behind them.
            ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            if (i == 0) {
                layerDrawables[i] = sd;
            } else {
                layerDrawables[i] = cd;
            }
        }

        LayerDrawable ld = new LayerDrawable(layerDrawables);

        // Ids are assigned by index, so the order of requiredIds must match the order of the
        // layers.
        for (int idIndex = 0; idIndex < layerDrawables.length; idIndex++) {
            ld.setId(idIndex, requiredIds[idIndex]);
        }

        return ld;
    }

    /**
     * Indexes 0 and 1 hold the unfilled star, so the secondary progress looks the same as the
     * background. Index 2 holds the filled star.
     */
    private Bitmap[] creatBitmaps(int drawable_nofill, int drawable_fill) {

        Bitmap starBmpGrey = BitmapUtil.getBitmapFromResources(getContext(), drawable_nofill);
        Bitmap[] bitmaps = new Bitmap[3];
        bitmaps[0] = starBmpGrey;
        bitmaps[1] = BitmapUtil.getBitmapFromResources(getContext(), drawable_nofill);

        Bitmap starBmpRed = BitmapUtil.getBitmapFromResources(getContext(), drawable_fill);
        bitmaps[2] = starBmpRed;

        return bitmaps;
    }

    @Override
    public Integer getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(Integer v) {
        // A null argument throws NullPointerException on unboxing.
        setRatingValue(v);
    }

    @Override
    public void cleanInput() {
    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setEditable(boolean canEdit) {
    }

    @Override
    public void setValiator(IValiator validator) {
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
    }
}
