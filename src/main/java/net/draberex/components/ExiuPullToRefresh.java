/*
 * A list view with pull-down refresh and pull-up paging. initView stores the data listener, builds
 * the adapter over the shared items list and starts a first refresh. refresh resets the page to 1
 * and calls loadMore, which asks the listener for a page; the callback appends that page's data to
 * items and advances the page number while more pages remain. Every load path, whether it
 * succeeds, fails or finds no more data, posts a message to handler, which calls onRefreshComplete
 * to end the pull animation. initView must run before the methods that use mAdapter or page.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshBase;
import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshListView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

@Deprecated
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class ExiuPullToRefresh extends PullToRefreshListView
{

	// Set false once a load returns null or reaches the last page; loadMore then only shows a
	// toast and ends the refresh, until refresh sets it true again.
	private boolean hasMore = true;
	// The adapter reads this list directly, so changes made here or in MyAdapter show after
	// notifyDataSetChanged.
	private List<Object> items = new ArrayList<Object>();
	private Page page;
	// Passed to Page only in initView; a later change affects only the page-number calculation in
	// refreshList.
	private int pageSize = 10;
	public MyAdapter mAdapter;
	private IExiuPullToRefreshListener listener;
	private LoadMoreSecces loadMore;
	private IGetPageListener getPageListener = null;

	public ExiuPullToRefresh(Context context)
	{
		super(context);
	}

	public ExiuPullToRefresh(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setGetPageListener(IGetPageListener getPageListener)
	{
		this.getPageListener = getPageListener;
	}

	public List<Object> getItems()
	{
		return items;
	}

	public void clearAllItems()
	{
		items.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void notifyAdapter()
	{
		mAdapter.notifyDataSetChanged();
	}

	// Completion goes through a Handler bound to the creating thread's looper, so a callback
	// arriving on another thread still ends the refresh on that thread.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			onRefreshComplete();
		}
	};

	public void initView(IExiuPullToRefreshListener listener)
	{
		this.listener = listener;
		// BOTH enables pull-down and pull-up; the labels below are set only on the pull-up (end)
		// layout.
		setMode(Mode.BOTH);
		mAdapter = new MyAdapter();
		setAdapter(mAdapter);
		getLoadingLayoutProxy(false, true).setPullLabel("加载更多！");
		getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多！");

		setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				loadMore();
			}
		});

		page = new Page(1, pageSize);
		refresh();

	}

	// Does nothing until initView has set a listener; otherwise it empties the list and reloads
	// from page 1.
	public void refresh()
	{
		if (listener != null)
		{
			clearAllItems();
			hasMore = true;
			page.setPageNo(1);
			loadMore();
		}
	}
	
	public void refreshList(List data)
	{
		clearAllItems();
		items.addAll(data);
		// Next page is worked out from pageSize rows per page. For example, with pageSize 10, 25
		// rows gives 25 / 10 + 1 = 3.
		page.setPageNo((data.size() / pageSize) + 1);
		// setData clears items and adds data again, so items ends up holding data once before the
		// adapter is notified.
		mAdapter.setData(data);
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setBlankView(View view)
	{
		setEmptyView(view);
	}

	public void loadMoreAuto()
	{
		loadMore();
	}

	// Jumps without animation by calling setSelection on the inner ListView.
	public void smoothScrollToPosition(int position)
	{
		getRefreshableView().setSelection(position);
	}

	public void setLoadSecces(LoadMoreSecces load)
	{
		loadMore = load;
	}

	private class MyAdapter extends BaseAdapter
	{
		
		@SuppressWarnings("unchecked")
		private void setData(List data)
		{
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return listener.getItemView(position, convertView, parent, items.get(position));
		}

	}

	private int startX;
	private int startY;

	// The down position is recorded; on each move, mostly-horizontal travel lets the parent
	// intercept, and mostly-vertical travel blocks it so the pull stays here. Example: dx 30, dy
	// 10 lets the parent intercept.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int endX, endY, dx, dy;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			startX = (int) ev.getRawX();
			startY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			endX = (int) ev.getRawX();
			endY = (int) ev.getRawY();
			dx = Math.abs(endX - startX);
			dy = Math.abs(endY - startY);

			if (dx > dy)
			{// 如果横向移动幅度大于纵向, 则拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			else
			{// 否则 提交给pulltorefreshview
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	// Advances only when the current page number is below the result's page count. Example: pageNo
	// 1 with pageCount 3 becomes 2 and keeps hasMore; at pageNo 3, 3 < 3 fails and hasMore turns
	// false.
	protected void loadMore()
	{
		if (!hasMore)
		{
			ToastUtil.showShort("没有更多数据了");
			handler.sendEmptyMessage(0);
			return;
		}

		ExiuCallBack exiuCallBack = new ExiuCallBack()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result)
			{
				if (result == null)
				{
					// A null result counts as no more data and leaves items untouched.
					hasMore = false;
				}
				else
				{
					final Page resultPage = (Page) result;
					
					if (getPageListener != null)
					{
						getPageListener.getPage(resultPage);
					}

					if (page.getPageNo() < resultPage.getPageCount())
					{
						page.setPageNo(page.getPageNo() + 1);
						hasMore = true;
					}
					else
					{
						hasMore = false;
					}
					
					if (resultPage.getDataList() != null)
					{
						items.addAll(resultPage.getDataList());
					}
					
					mAdapter.notifyDataSetChanged();
				}

				if (loadMore != null)
				{
					loadMore.loadSecces(result);
				}
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailure()
			{
				// Reports a Page(-1, -1) marker; page and hasMore stay unchanged, so the next pull
				// asks for the same page again.
				if (getPageListener != null)
				{
					getPageListener.getPage(new Page(-1, -1));
				}
				handler.sendEmptyMessage(0);
			}
		};

		listener.getData(page, exiuCallBack);
	}

	// getData must end in onSuccess or onFailure, because only those post the message that ends
	// the refresh.
	public static interface IExiuPullToRefreshListener<T>
	{
		public void getData(Page page, ExiuCallBack callBack);

		public View getItemView(int position, View convertView, ViewGroup parent, T object);

	}

	public static interface LoadMoreSecces
	{
		public void loadSecces(Object result);
	}
	
	public static interface IGetPageListener
	{
		public void getPage(Page page);
		
	}

}
