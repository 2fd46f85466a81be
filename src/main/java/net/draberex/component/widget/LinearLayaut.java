/*
 * An abstract filter bar with a drop-down panel. init inflates a base layout holding a top bar, a
 * centre frame, a panel container and a dimming mask. onFinishInflate moves the last XML child
 * into the centre frame. show puts a caller's panel view in the container, fades in the mask,
 * slides the panel down, and marks the tapped header group with an up arrow and the highlight
 * colour; hide reverses this. The fields for the current panel, current header group, selected
 * single text and isShowing let a second tap on the same header close the panel, and let a tap on
 * another header switch panels.
 */
package net.draberex.component.widget;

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

import net.draberex.R;
import net.draberex.component.utils.UIUtil;

public abstract class LinearLayaut extends LinearLayout {
    private LinearLayout mLlContentListView;
    protected FrameLayout mFlCenter;
    protected LinearLayout mLlTopLayout;
    /**
     * The standalone text header last selected by setShowTextStatus; show clears its selection.
     */
    private TextView mCurrentSingleText;
    /**
     * The header group whose arrow and text currently show the open state; hide and switching
     * reset it.
     */
    private ViewGroup mCurrentViewGroup;
    /**
     * The panel view now in the container, compared by identity to decide between toggling and
     * switching.
     */
    private View mCurrentView;
    private View mViewMaskBg;
    /**
     * True from show until hide begins; hide's animations don't change it.
     */
    private boolean isShowing;
    /**
     * Measured on the first layout after each show, since the panel's height is unknown earlier.
     */
    private int panelHeight;
    @DrawableRes
    private int arrowDown = R.drawable.car_sort_n;
    @DrawableRes
    private int arrowUP = R.drawable.car_sort_s_s;
    @ColorRes
    private int showTextColor = R.color.C1;
    @ColorRes
    private int hintTextColor = R.color.C2;

    public LinearLayaut(Context context) {
        super(context);
        init();
    }

    public LinearLayaut(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearLayaut(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the base layout before any XML children, so the
        // lookups below find its views.
        inflate(getContext(), R.layout.filter_base_view, this);
        mLlTopLayout = (LinearLayout) findViewById(R.id.ll_filter);
        mViewMaskBg = findViewById(R.id.view_mask_bg);
        mLlContentListView = findViewById(R.id.ll_content_list_view);
        mFlCenter = findViewById(R.id.fl_center);

        mViewMaskBg.setVisibility(GONE);
        mLlContentListView.setVisibility(GONE);

        // A tap on the dimmed area outside the panel closes it.
        mViewMaskBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children are added after init, so the last child is one declared in XML. It
        // moves to index 0 of the centre frame, behind anything already there. At least one XML
        // child is expected.
        View childAt = getChildAt(getChildCount() - 1);
        removeView(childAt);
        mFlCenter.addView(childAt, 0);
    }

    public void show(View view, ViewGroup viewGroup) {
        setHideTextStatus(mCurrentSingleText);
        // The same panel passed again while open toggles it closed.
        if (isShowing && view == mCurrentView) {
            hide();
        } else {
            // On switching panels, the old header is reset before the new one is highlighted.
            if (view != mCurrentView) {
                if (mCurrentViewGroup != null)
                    setHideGroupStatus(mCurrentViewGroup);
            }

            mCurrentView = view;
            // The container holds one panel at a time.
            mLlContentListView.removeAllViews();
            mLlContentListView.addView(view);

            mViewMaskBg.setVisibility(VISIBLE);
            mLlContentListView.setVisibility(VISIBLE);

            ObjectAnimator.ofFloat(mViewMaskBg, "Alpha", 0f, 1f).setDuration(200).start();

            setShowGroupStatus(viewGroup);

            // The height is known only after layout. The listener removes itself so it runs once
            // per show. It then slides the panel from -height to 0: a 400 px panel starts 400 px
            // above its place.
            mLlContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mLlContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = mLlContentListView.getHeight();
                    ObjectAnimator.ofFloat(mLlContentListView, "translationY", -panelHeight, 0).setDuration(300).start();
                }
            });

            // Set after setShowGroupStatus, which reads the old value to tell a fresh open from a
            // switch.
            isShowing = true;
        }
    }

    public void hide() {
        // Does nothing when already closed. The panel slides up in 200 ms while the mask fades out
        // over 300 ms.
        if (isShowing) {
            setHideGroupStatus(mCurrentViewGroup);
            isShowing = false;
            ObjectAnimator.ofFloat(mLlContentListView, "translationY", 0, -mLlContentListView.getHeight()).setDuration(200).start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mViewMaskBg, "Alpha", 1f, 0f);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The mask becomes GONE only after the fade, so it stops catching clicks once
                    // invisible, unless a panel was reopened during the fade.
                    if (!isShowing) {
                        mViewMaskBg.setVisibility(GONE);
                    }
                }
            });
            objectAnimator.setDuration(300).start();
        }

    }

    private void setShowGroupStatus(ViewGroup viewGroup) {
        // Skips the highlight when the same header is already open, so the arrow isn't rotated
        // twice.
        if (!isShowing || viewGroup != mCurrentViewGroup) {
            mCurrentViewGroup = viewGroup;
            final TextView textView = getTextView(mCurrentViewGroup);
            final ImageView imageView = getImageView(mCurrentViewGroup);
            if (imageView != null && textView != null) {
                // Rotates the arrow 0→180 and swaps in the up icon at the end. The text colour
                // changes at once.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 180);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView.setImageResource(arrowUP);
                    }
                });
                objectAnimator.setDuration(200).start();

                textView.setTextColor(UIUtil.getColor(getContext(), showTextColor));
            }
        }
    }

    /**
     * A null group, as before the first show, is ignored.
     */
    private void setHideGroupStatus(ViewGroup viewGroup) {
        if (viewGroup != null) {
            final TextView textView = getTextView(viewGroup);
            final ImageView imageView = getImageView(viewGroup);
            if (imageView != null && textView != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 180, 0);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView.setImageResource(arrowDown);
                    }
                });
                objectAnimator.setDuration(200).start();
                textView.setTextColor(UIUtil.getColor(getContext(), hintTextColor));
            }

        }
    }

    public void setShowTextStatus(TextView textView) {
        // Any open panel is closed first. Tapping the already-selected text changes nothing more;
        // a different text takes over the selection from the previous one.
        hide();
        if (!textView.isSelected() || mCurrentSingleText != textView) {
            if (mCurrentSingleText != null) {
                setHideTextStatus(mCurrentSingleText);
            }

            mCurrentSingleText = textView;
            textView.setTextColor(UIUtil.getColor(getContext(), showTextColor));
            textView.setSelected(true);
        }
    }

    public void setHideTextStatus(TextView textView) {
        // Acts only on selected texts, so repeated or null calls do nothing.
        if (textView != null && textView.isSelected()) {
            textView.setTextColor(UIUtil.getColor(getContext(), hintTextColor));
            textView.setSelected(false);
        }
    }

    /**
     * Searches direct children only and returns the first TextView, or null. Callers then skip
     * styling.
     */
    private TextView getTextView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                return (TextView) childAt;
            }
        }
        return null;
    }

    private ImageView getImageView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ImageView) {
                return (ImageView) childAt;

            }
        }
        return null;
    }

    /**
     * Takes effect on the next open or close; an icon already shown is not replaced.
     */
    public void setArrow(@DrawableRes int arrowDown, @DrawableRes int arrowUP) {
        this.arrowDown = arrowDown;
        this.arrowUP = arrowUP;
    }

    public void setTitleTextColor(@ColorRes int showTextColor, @ColorRes int hintTextColor) {
        this.showTextColor = showTextColor;
        this.hintTextColor = hintTextColor;
    }
}
