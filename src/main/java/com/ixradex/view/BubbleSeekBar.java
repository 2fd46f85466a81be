/*
 * Seek bar that shows a BubbleIndicator while the user drags the thumb: a touch start shows it at
 * the thumb's bounds, user-driven progress changes move it with the thumb bounds and new progress,
 * and a touch end hides it. The thumb drawable is cached so the listener can read its bounds.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixradex.exiucarowner.R;

public class BubbleSeekBar extends AppCompatSeekBar {

    private BubbleIndicator mBubbleIndicator;
    private Rect mRect;
    private Drawable mThumbDrawable;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbDrawable = getThumb();
        mBubbleIndicator = new BubbleIndicator(context, attrs, defStyleAttr, "100");
        // The class registers its own listener here; a later call to setOnSeekBarChangeListener
        // replaces it, and the bubble then no longer shows.
        this.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public void setmRect(Rect mRect) {
        this.mRect = mRect;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Keeps the cached thumb in step with the drawn one, so the bubble follows a thumb that is
        // set after construction.
        mThumbDrawable = thumb;
    }

    private OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mBubbleIndicator.hideIndicator();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mBubbleIndicator.showIndicator(seekBar, mThumbDrawable.getBounds());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags move the bubble; progress set from code leaves it where it is.
            if (fromUser) {
                mBubbleIndicator.moveIndicator(mThumbDrawable.getBounds(), progress);
            }
        }
    };
}
