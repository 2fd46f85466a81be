package net.draberex.components.exiulistview.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新/上拉加载的容器: 头部和尾部的加载提示藏在内容上下两侧, 内容到顶(底)后继续拖动即露出,
 * 拖过提示高度松手开始刷新, 直到 onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载 */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final FrameLayout mWrapper;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mLoadingHeight;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private boolean mPullFromStart;
	private float mInitialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mWrapper = new FrameLayout(context);
		mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
		headerParams.topMargin = -mLoadingHeight;
		addView(mHeader, headerParams);
		addView(mWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
		footerParams.bottomMargin = -mLoadingHeight;
		addView(mFooter, footerParams);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已到顶部, 可下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容已到底部, 可上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mWrapper;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * 取头部(includeStart)和/或尾部(includeEnd)的提示设置
	 */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(mHeader);
		}
		if (includeEnd) {
			layouts.add(mFooter);
		}
		return new LoadingLayoutProxy(layouts);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.reset();
		mFooter.reset();
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(event.getY() - mInitialY);
				break;
			default:
				break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (!mBeingDragged) {
					startDragIfPulled(event.getY() - mInitialY);
				}
				if (mBeingDragged) {
					float distance = (mInitialY - event.getY()) / FRICTION;
					int scroll = (int) (mPullFromStart ? Math.min(0, distance) : Math.max(0, distance));
					scrollTo(0, scroll);
					LoadingLayout layout = mPullFromStart ? mHeader : mFooter;
					layout.showPull(Math.abs(scroll) >= mLoadingHeight);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mBeingDragged) {
					mBeingDragged = false;
					if (Math.abs(getScrollY()) >= mLoadingHeight && mListener != null) {
						startRefreshing();
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void startDragIfPulled(float dy) {
		if (Math.abs(dy) <= mTouchSlop) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			mPullFromStart = true;
			mBeingDragged = true;
		} else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mPullFromStart = false;
			mBeingDragged = true;
		}
		if (mBeingDragged) {
			mInitialY += dy > 0 ? mTouchSlop : -mTouchSlop;
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		if (mPullFromStart) {
			scrollTo(0, -mLoadingHeight);
			mHeader.showRefreshing();
			mListener.onPullDownToRefresh(this);
		} else {
			scrollTo(0, mLoadingHeight);
			mFooter.showRefreshing();
			mListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 加载提示: 转圈 + 状态文字 + 最后更新时间
	 */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final ProgressBar mProgress;
		private final ImageView mImage;
		private final TextView mLabel;
		private final TextView mSubLabel;
		private CharSequence mPullLabel = "下拉刷新";
		private CharSequence mReleaseLabel = "松开刷新";
		private CharSequence mRefreshingLabel = "正在加载...";

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			mProgress = new ProgressBar(context);
			mProgress.setVisibility(GONE);
			mImage = new ImageView(context);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mLabel = new TextView(context);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(GONE);
			texts.addView(mLabel);
			texts.addView(mSubLabel);
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			addView(mProgress, new LayoutParams(size, size));
			addView(mImage, new LayoutParams(size, size));
			addView(texts);
			reset();
		}

		void reset() {
			mProgress.setVisibility(GONE);
			mImage.setVisibility(mImage.getDrawable() == null ? GONE : VISIBLE);
			mLabel.setText(mPullLabel);
		}

		void showPull(boolean releaseToRefresh) {
			mLabel.setText(releaseToRefresh ? mReleaseLabel : mPullLabel);
		}

		void showRefreshing() {
			mImage.setVisibility(GONE);
			mProgress.setVisibility(VISIBLE);
			mLabel.setText(mRefreshingLabel);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mLabel.setTypeface(tf);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			reset();
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(label == null ? GONE : VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			mImage.setImageDrawable(imageDrawable);
			reset();
		}
	}

	private static class LoadingLayoutProxy implements ILoadingLayout {
		private final List<LoadingLayout> mLayouts;

		LoadingLayoutProxy(List<LoadingLayout> layouts) {
			mLayouts = layouts;
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			for (LoadingLayout layout : mLayouts) {
				layout.setTextTypeface(tf);
			}
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				layout.setLastUpdatedLabel(label);
			}
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			for (LoadingLayout layout : mLayouts) {
				layout.setLoadingDrawable(imageDrawable);
			}
		}
	}
}
