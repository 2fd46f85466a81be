/*
 * Drives a filter bar with one drop-down panel at a time over a dimming mask, inflated from
 * base_filter_view. show places a panel view in the content container, fades the mask in, slides
 * the panel down once its height is measured, and flips the arrow and text colour of the tapped
 * title group. Tapping the same view again, or the mask, runs hide, which reverses both
 * animations. Single text items selected through setShowTextStatus and open panels exclude each
 * other: selecting a text closes the panel, and show deselects the text. isShowing, mCurrentView,
 * mCurrentViewGroup and mCurrentSingleText hold that shared state.
 */
package net.draberex.components.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.util.UIHelper;

/**
 * 抽离出，公用动画， 展开隐藏过程
 */

public abstract class SortViewHelper extends LinearLayout {

    /**
     * Dimming overlay behind the panel; it is GONE while nothing is open, and a tap on it closes
     * the panel.
     */
    private View mViewMaskBg;
    protected LinearLayout mLlFilter;
    /**
     * After show, holds only the panel view last passed to it.
     */
    private LinearLayout mLlContentListView;
    //view类型， 用来判断当前展开的是哪个view
    private View mCurrentView;
    //当前展开的标题组
    private ViewGroup mCurrentViewGroup;
    //同时只能出现一个面板
    private boolean isShowing;

    //当前展开view的高度，用以实现向下滑动定位
    private int panelHeight;
    //箭头图标
    @DrawableRes
    private int arrowDown = R.drawable.car_sort_n, arrowUP = R.drawable.car_sort_s_s;
    /**
     * showTextColor marks an open or selected title, hintTextColor a closed or unselected one.
     */
    @ColorRes
    private int showTextColor = R.color.C1, hintTextColor = R.color.C2;


    /**
     * The single text item currently selected, shared by setShowTextStatus and setHideTextStatus;
     * null until one is selected.
     */
    private TextView mCurrentSingleText;


    protected FrameLayout mFlCenter;

    public SortViewHelper(Context context) {
        super(context);
        init();
    }

    public SortViewHelper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SortViewHelper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.base_filter_view, this);
        mLlFilter = (LinearLayout) findViewById(R.id.ll_filter);
        mViewMaskBg = findViewById(R.id.view_mask_bg);
        mLlContentListView = (LinearLayout) findViewById(R.id.ll_content_list_view);
        mFlCenter = (FrameLayout) findViewById(R.id.fl_center);
        // Both start hidden so nothing overlays the bar until show is called.
        mViewMaskBg.setVisibility(View.GONE);
        mLlContentListView.setVisibility(View.GONE);
        mViewMaskBg.setOnClickListener(new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               hide();
                                           }
                                       }
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views declared inside this widget in XML are added after init's inflated layout, so the
        // last child is the last declared one; it moves into mFlCenter at index 0, beneath the
        // frame's other children. Without declared children, a view from base_filter_view would be
        // moved instead.
        View centerView = getChildAt(getChildCount() - 1);
        removeView(centerView);
        mFlCenter.addView(centerView, 0);
    }


    public void show(final View view, ViewGroup titleViewGroup) {
        // Any selected single text is deselected first, so a text item and a panel are never
        // highlighted together.
        setHideTextStatus(mCurrentSingleText);
        // Showing the view that is already open acts as a toggle and closes it.
        if (isShowing && view == mCurrentView) {
            hide();
        } else {
            // Only a switch to a different view resets the previous title's arrow; when the same
            // view reopens after hide, hide has already reset it.
            if (view != mCurrentView && mCurrentViewGroup != null) {
                setHideGroupStatus(mCurrentViewGroup);
            }
            mCurrentView = view;
            mLlContentListView.removeAllViews();
            mLlContentListView.addView(view);
            mViewMaskBg.setVisibility(VISIBLE);
            mLlContentListView.setVisibility(VISIBLE);
            ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(mViewMaskBg, "Alpha", new float[]{0, 1}).setDuration(200);
            maskAnimator.start();
            // Runs before isShowing is set, so its early return fires only when a panel was
            // already open under the same title group.
            setShowGroupStatus(titleViewGroup);

            // The height is 0 until the panel is laid out, so the slide waits for the next layout
            // pass; removing the listener first makes it run once per show.
            mLlContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mLlContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = mLlContentListView.getHeight();
                    // E.g. a 600 px panel animates translationY from -600 to 0 over 300 ms,
                    // sliding down from above.
                    ObjectAnimator listAnimator = ObjectAnimator.ofFloat(mLlContentListView, "translationY", new float[]{-panelHeight, 0}).setDuration(300);
                    listAnimator.start();
                }
            });
            isShowing = true;
        }
    }

    public void hide() {
        if (isShowing) {
            setHideGroupStatus(mCurrentViewGroup);
            isShowing = false;
            // The panel stays VISIBLE and only slides up by its own height over 200 ms.
            ObjectAnimator listAnimator = ObjectAnimator.ofFloat(mLlContentListView, "translationY", new float[]{0, -mLlContentListView.getHeight()}).setDuration(200);
            listAnimator.start();
            ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(mViewMaskBg, "Alpha", new float[]{1, 0});
            maskAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // If show ran again during the 300 ms fade, isShowing is true and the mask is
                    // left visible.
                    if (!isShowing) {
                        mViewMaskBg.setVisibility(View.GONE);
                    }
                }


            });
            maskAnimator.setDuration(300).start();
        }

    }


    private void setShowGroupStatus(ViewGroup titleViewGroup) {
        // Keeps the arrow from rotating again while the same group stays open.
        if (isShowing && titleViewGroup == mCurrentViewGroup) {
            return;
        }
        mCurrentViewGroup = titleViewGroup;
        final TextView textView = getTextView(mCurrentViewGroup);
        final ImageView imageView = getImageView(mCurrentViewGroup);
        // Only direct children are searched; a group lacking a TextView or ImageView is still
        // stored as current but shows no change.
        if (imageView != null && textView != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0, 180});
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The icon swaps to arrowUP only after the 180 degree rotation ends.
                    imageView.setImageResource(arrowUP);

                }
            });
            objectAnimator.setDuration(200).start();
            textView.setTextColor(UIHelper.getColor(showTextColor));
        }


    }

    private void setHideGroupStatus(ViewGroup titleViewGroup) {
        // Null before any group has been shown.
        if (titleViewGroup == null) {
            return;
        }
        final TextView textView = getTextView(titleViewGroup);
        final ImageView imageView = getImageView(titleViewGroup);
        if (imageView != null && textView != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{180, 0});
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setImageResource(arrowDown);

                }
            });
            objectAnimator.setDuration(200).start();
            textView.setTextColor(UIHelper.getColor(hintTextColor));
        }
    }

    public void setShowTextStatus(TextView textView) {
        hide();
        // Re-selecting the already selected text does nothing beyond closing the panel.
        if (textView.isSelected() && mCurrentSingleText == textView) {
            return;
        } else {
            // Deselects the previous text so only one stays selected; the argument must be
            // non-null because it is dereferenced directly.
            if (mCurrentSingleText != null) setHideTextStatus(mCurrentSingleText);
            mCurrentSingleText = textView;
            textView.setTextColor(UIHelper.getColor(showTextColor));
            textView.setSelected(true);
        }


    }

    /**
     * Null-safe and acts only on a selected view, so show can call it whether or not a text is
     * selected.
     */
    public void setHideTextStatus(TextView textView) {
        if (textView != null && textView.isSelected()) {
            textView.setTextColor(UIHelper.getColor(hintTextColor));
            textView.setSelected(false);
        }

    }

    /**
     * Returns the first direct child that is a TextView, or null if there is none.
     */
    private TextView getTextView(ViewGroup titleViewGroup) {
        TextView textView = null;
        for (int i = 0; i < titleViewGroup.getChildCount(); i++) {
            View view = titleViewGroup.getChildAt(i);
            if (view instanceof TextView) {
                textView = ((TextView) view);
                break;
            }
        }
        return textView;
    }

    /**
     * Same search for the first ImageView child.
     */
    private ImageView getImageView(ViewGroup titleViewGroup) {
        ImageView imageView = null;
        for (int i = 0; i < titleViewGroup.getChildCount(); i++) {
            View view = titleViewGroup.getChildAt(i);
            if (view instanceof ImageView) {
                imageView = ((ImageView) view);
                break;
            }
        }
        return imageView;
    }


    /**
     * New arrows apply only from the next open or close animation; icons already shown are not
     * changed.
     */
    public void setArrow(@DrawableRes int arrowDown, @DrawableRes int arrowUP) {
        this.arrowDown = arrowDown;
        this.arrowUP = arrowUP;
    }

    /*******
     * 设置title文字统一颜色 和 选中样式颜色
     ***/
    public void setTitleTextColor(@ColorRes int showTextColor, @ColorRes int hintTextColor) {
        // Like setArrow, the colours apply only to later show or hide changes.
        this.showTextColor = showTextColor;
        this.hintTextColor = hintTextColor;
    }

}
