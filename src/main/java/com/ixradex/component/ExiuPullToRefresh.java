/*
 * Pull-to-refresh list that loads data page by page from a caller-supplied listener. initView
 * enables both pull directions, installs an adapter over the shared items list and starts the
 * first load. Pulling down calls refresh, which clears items and restarts at page 1; pulling up
 * calls loadMore, which passes the current Page and a callback to the listener. The callback
 * appends returned rows, advances the page number and decides hasMore. Each finished load, whether
 * it succeeds, fails or is skipped for lack of data, posts to the handler, which ends the refresh
 * indicator and shows the blank view when no items remain.
 */
package com.ixradex.component;

import net.draberex.components.utils.Page;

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
import android.widget.Toast;

import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshBase;
import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public  class ExiuPullToRefresh extends PullToRefreshListView{
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
      	  onRefreshComplete();
      	  if(getItems().size()==0){
      		setEmptyView(emptyView);
      	  
      	  }
        };
    };
	public MyAdapter mAdapter;
	private Page page;
	// Cleared by the callback once the last page is seen; refresh sets it back to true.
	private boolean hasMore = true;
	private List<Object> items = new ArrayList<Object>();
	// Read when initView builds the Page and on every load as the full-page threshold, so
	// setPageSize must come before initView to change the request size.
	private int pageSize = 10;
	private IExiuPullToRefreshListener listener;
	private View emptyView;
	private IGetPageListener getPageListener = null;
	
	public ExiuPullToRefresh(Context context) {
		super(context);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks every parent not to take over the gesture, so the list keeps touches when nested
		// inside another scrolling view.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	public ExiuPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setGetPageListener(IGetPageListener getPageListener){
		this.getPageListener = getPageListener;
	}
	public List<Object> getItems(){
		return items;
	}
	public void clearAllItems(){
		items.clear();
		mAdapter.notifyDataSetChanged();
	}
	public void notifyAdapter(){
		mAdapter.notifyDataSetChanged();
	}
	public void  initView(
			IExiuPullToRefreshListener listener
			) {
		this.listener = listener;
		this.setMode(Mode.BOTH);
		mAdapter = new MyAdapter();
		this.setAdapter(mAdapter);
		 // Labels for the pull-up (end) loading layout only; the pull-down labels are left as the
		 // base class sets them.
		 this.getLoadingLayoutProxy(false, true).setPullLabel("加载更多！");
		 this.getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多！");
		this.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				  String label = DateUtils.formatDateTime(ExiuPullToRefresh.this.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
			                | DateUtils.FORMAT_ABBREV_ALL);

			        // Update the LastUpdatedLabel
				 ExiuPullToRefresh.this.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				refresh();	
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// The Page must exist before refresh, which sets its page number and hands it to the
		// listener.
		page = new Page( 1,pageSize);
	    refresh();
	}
	
	 public void refresh(){
    	 // Items are cleared at once but the adapter is notified only when the load's callback
    	 // runs.
    	 items.clear();
    	 hasMore = true;
    	 page.setPageNo(1);
    	 loadMore();
     }
	 // The next page number is derived with pageSize per page. For example, with pageSize 10, 25 items gives page 3.
	 public void refreshList(List data){
		 items.clear();
		 items.addAll(data);
		 page.setPageNo((data.size()/pageSize)+1);
		 mAdapter.setData(data);
     }
	 
	 
	 public void setPageSize(int pageSize){
		
		 this.pageSize = pageSize;
	 }
	  public void setBlankView(View view){
			this.emptyView = view;
		}
	  public void loadMoreAuto(){
		  loadMore();
	  }
	  private class MyAdapter extends BaseAdapter {

	     /**
	      * Replaces all items with the given data and redraws.
	      */
	     private void setData(List data) {
	    	 items.clear();
	    	 items.addAll(data);
	      notifyDataSetChanged();
	     }

	     @Override
	     public int getCount() {
	      return items.size();
	     }
	    
	     @Override
	     public Object getItem(int position) {
	      return items.get(position);
	     }

	     @Override
	     public long getItemId(int position) {
	      return position;
	     }

	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 // Each row view comes from the listener's getItemView, given the item at that
	    	 // position.
	    	 return listener.getItemView(position, convertView, parent, items.get(position));
	      
	     
	     }

	    }
	  
	  
	  public void setLoadSecces(LoadMoreSecces load){
		  this.loadMore = load;
	  }
	  // Called after every successful callback, including a null result; a failure does not call
	  // it.
	  private LoadMoreSecces loadMore;
	  public interface  LoadMoreSecces{
		  public void loadSecces();
		  
	  }
	
	 protected void loadMore() {
		 // With no more pages the listener is not called; a toast is shown and the indicator still
		 // ends through the handler.
		 if(!hasMore){
			 Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_LONG).show();
			 handler.sendEmptyMessage(0);
		 }else {
			 ExiuCallBack exiuCallBack = new ExiuCallBack() {
					
				 @SuppressWarnings({ "unchecked", "rawtypes" })
				 @Override
						public void onSuccess(Object result) {
							// A null result ends paging and leaves items unchanged.
							if(result==null){
								hasMore = false;
							}else {
								Page resultPage = (Page)result; 
								if(getPageListener!=null){
									getPageListener.getPage(resultPage);
								}
								// A short page is the last one: with pageSize 10, a result of 7
								// rows sets hasMore false.
								if(resultPage.getDataList()==null||resultPage.getDataList().isEmpty()||
										resultPage.getDataList().size()<pageSize){
									hasMore = false;
								}else {
									// A full page advances only while below the reported page
									// count: pageNo 2 with pageCount 3 becomes 3 and continues,
									// while pageNo 3 with pageCount 3 stops.
									if(page.getPageNo()<resultPage.getPageCount()){
										page.setPageNo(page.getPageNo()+1);
										hasMore = true;
									}else {
										hasMore = false;
									}
									
								}
								if(resultPage.getDataList()!=null){
									// Rows are appended even when this was the last page.
									items.addAll(resultPage.getDataList());
								}
								mAdapter.notifyDataSetChanged();
							}
							if(loadMore!=null){
								loadMore.loadSecces();
							}
							handler.sendEmptyMessage(0);
						}

						// A failure also stops the indicator; paging stays as it was.
						@Override
						public void onFailure(ErrorInfo errorInfo) {
							handler.sendEmptyMessage(0);
						}
					};
					
			 listener.getData(page, exiuCallBack);
			 }
	 }
	 
	 public interface  IExiuPullToRefreshListener<T>{
		public  View getItemView(int position, View convertView, ViewGroup parent,T data);

		public   void getData(Page page,ExiuCallBack exiuCallBack);

		
	 }
	 
	 public interface IGetPageListener{
		 public void getPage(Page page);
	 }
	  
}
