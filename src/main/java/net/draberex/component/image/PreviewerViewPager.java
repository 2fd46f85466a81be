/*
 * A ViewPager whose children keep touch gestures until the caller allows interception, while any
 * page scroll in progress gets the default handling. Its own page-change listener tracks the
 * scroll state, and enabling interception queues a synthetic ACTION_DOWN for the next event.
 */
package net.draberex.component.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreviewerViewPager extends ViewPager {
	private boolean isInterceptable = false;
	private boolean isTransition = false;
	
	private int mScrollState = SCROLL_STATE_IDLE;

	public PreviewerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.addOnPageChangeListener(new PageChangeListener());
	}
	
	public PreviewerViewPager(Context context) {
		this(context, null);
	}

	/**
	 * 重写 onInterceptTouchEvent 方法是主动控制 ViewPager 是否让手势事件向子 View 进行传递。
	 * 切点主要有两个：一个是切换过程中去除子 View 与 ViewPager 之间的点击事件、另一个是控制切换与子 View 的自身事件。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 当切换过程中，交由 ViewPager 默认的拦截逻辑处理
		// 防止：当 ViewPager 切换过程中，子控件的消息也能够响应
		if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
			return super.onInterceptTouchEvent(event);
		}
		
		// 当允许拦截时，先向 ViewPager 补发一个按下事件
		// 防止：当前 Image 查看到一半，这时候滑动，子 View 无相应
		if (this.isTransition) {
			int action = event.getAction();
			// Briefly relabels the event as ACTION_DOWN so the superclass treats the current
			// position as a gesture start, then restores the real action.
			event.setAction(MotionEvent.ACTION_DOWN);
			super.onInterceptTouchEvent(event);
			event.setAction(action);
			this.isTransition = false;
		}
		
		boolean isIntercepter = false;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with interception off.
			this.isInterceptable = false;
		}
		
		// MOVE events reach the superclass only when interception is allowed, so it cannot begin a
		// drag by itself.
		if (action != MotionEvent.ACTION_MOVE || this.isInterceptable) {
			isIntercepter = super.onInterceptTouchEvent(event);
		}
		
		if (this.isInterceptable && isIntercepter) {
			return true;
		}
		return false;
	}
	
	public void isInterceptable(boolean isInterceptable) {
		if (!this.isInterceptable && isInterceptable) {
			this.isTransition = true;
		}
		this.isInterceptable = isInterceptable;
	}
	
	private class PageChangeListener extends SimpleOnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
		}
		
	}

}
