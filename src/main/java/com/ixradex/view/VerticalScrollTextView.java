/*
 * Draws an array of strings as a vertical stack. The line at index sits on the middle baseline,
 * and its neighbors are drawn every DY pixels above and below until the view edge. updateUI starts
 * a background UpdateThread that advances the index every 150 ms, wrapping to 0 at the end of the
 * list. Each step posts mUpdateResults to mHandler, so invalidate runs on the handler's thread;
 * stopUpdate sets the thread's close flag. setList must be called before updateUI or before the
 * first draw with a non-negative index.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

public class VerticalScrollTextView extends AppCompatTextView {

    private float mX;// 宽度中间

    private float middleY;// 高度中间

    /**
     * A value of -1 makes onDraw paint only the background.
     */
    public int index = 0;// 需要显示的index

    private int mY;// 高度

    private static final int DY = 40;// 每次移动的距离

    private Paint mPaint;

    private String[] list;
    
    private UpdateThread updateThread;

    /**
     * Bound to the looper of the thread that constructs the view, so the posted redraws run there
     * and not on the worker thread.
     */
    Handler mHandler = new Handler();

    Runnable mUpdateResults = new Runnable() {
        public void run() {
            invalidate();
        }
    };

    public VerticalScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        setFocusable(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(20f);
        mPaint.setColor(Color.parseColor("#37C706"));
        mPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is filled before the index check, so it is drawn even when nothing else
        // is.
        canvas.drawColor(0x0efeffff);
        if (index == -1) {
            return;
        }

        canvas.drawText(list[index], 0, middleY, mPaint);
        float tempY = middleY;

        // With height 200, middleY is 100: lines above go at 60 and 20 and stop at -20, and lines
        // below go at 140 and 180 and stop at 220, so at most five lines show.
        for (int i = index - 1; i >= 0; i--) {// 往上写
            tempY -= DY;
            if (tempY < 0) {
                break;
            }

            canvas.drawText(list[i], 0, tempY, mPaint);
        }

        tempY = middleY;
        for (int i = index + 1, len = list.length; i < len; i++) {// 往下写
            tempY += DY;
            if (tempY > mY) {
                break;
            }

            canvas.drawText(list[i], 0, tempY, mPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mX = w * 0.5f;
        mY = h;
        middleY = h * 0.5f;
    }


    /**
     * For -1 it returns -1 and leaves the current index unchanged; otherwise it stores the index
     * and returns it. The worker treats -1 as the signal to stop.
     */
    public long updateIndex(int index) {
        if (index == -1) {// 此时此刻不需要滚动
            return -1L;
        }

        this.index = index;

        return index;

    }

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }

    public void updateUI() {
    	// Each call starts a new thread and keeps a reference only to the latest one for
    	// stopUpdate.
    	updateThread = new UpdateThread();
        new Thread(updateThread).start();
    }
    
    public void stopUpdate() {
    	if (updateThread != null) {
    		updateThread.stopThread();
    		updateThread = null;
    	}
    }
    
    private class UpdateThread implements  Runnable {
    	private long time = 150;//休眠
    	private int i = 0;
    	private boolean close = false;
    	
    	public void stopThread() {
    		Log.i("UpdateThread", "停止文字垂直滚动线程");
    		close = true;
    	}
    	
		@Override
		public void run() {
            while (!close) {
                long sleepTime = updateIndex(i);
                mHandler.post(mUpdateResults);

                if (sleepTime == -1) {// 不需要显示的时候退出.mUpdateResults还是会post 多一次.
                    break;
                }

                try {
                    Thread.sleep(time);
                    // With a list of three, i runs 0, 1, 2, 0 and so on; the list must be
                    // non-empty while the thread runs.
                    i++;
                    if (i == list.length) {
                        i = 0;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }		
		}
    }
}
