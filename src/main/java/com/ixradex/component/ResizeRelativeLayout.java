/*
 * Relative layout that turns large height changes into open and close calls on an optional
 * listener, and reports each scroll computation to a second optional listener. onSizeChanged
 * compares the new and old heights against a threshold of 60dp converted to pixels, then always
 * passes the change on to the superclass.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.socks.library.KLog;

import net.draberex.components.utils.ScreenUtil;

public class ResizeRelativeLayout extends RelativeLayout {

    private int mHeight;
    private InputChangedListener mInputChangedlistener;
    private OnScrollListener mScroolListener;


    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Threshold in pixels: at a density of 3, 60dp becomes 180px.
        mHeight = ScreenUtil.dp2px(getContext(), 60.0F);
    }

    public void setOnInputListener(InputChangedListener l){
        mInputChangedlistener = l;
    }

    public void setOnScrollListener(OnScrollListener l){
        mScroolListener = l;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        KLog.e("--- onSizeChanged = ", "h =" + h + ", oldh = " + oldh);
        if (mInputChangedlistener != null) {
            // oldh is 0 on the first layout, so that check keeps the initial sizing from counting
            // as growth. With a 180px threshold, going from 1000 to 1800 gives 800 >= 180 and
            // calls closeInput; going back from 1800 to 1000 reaches the openInput branch.
            if (oldh != 0 && h - oldh >= mHeight) {
                KLog.e("--- onSizeChanged 1111= ", "h =" + h + ", oldh = " + oldh);
                mInputChangedlistener.closeInput();
            } else if (oldh - h >= mHeight) {
                KLog.e("--- onSizeChanged 2222= ", "h =" + h + ", oldh = " + oldh);
                mInputChangedlistener.openInput();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs after super.computeScroll, so the listener sees the scroll state the superclass has
        // already updated.
        if (mScroolListener != null) {
            mScroolListener.onComputeScroll();
        }
    }

    public interface InputChangedListener {
        void closeInput();
        void openInput();
    }

    public interface OnScrollListener {
        void onComputeScroll();
    }
}
