/*
 * A list view that pulls in both directions and loads pages into a list shared with its adapter.
 * initView must be called first, because it sets the listener, the adapter, the shared list and
 * the Page, then starts the first load. Pull-down resets to page 1 and reloads; pull-up asks the
 * listener for the current page. The callback appends the results, advances the page number while
 * it is below the reported page count, and ends the pull indicator by posting to the handler.
 */
package com.ixradex.fragment.owner.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshBase;
import net.draberex.components.exiulistview.pulltorefresh.PullToRefreshListView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

@SuppressLint({"ShowToast", "HandlerLeak"})
public class ExiuPullToRefreshAdapterSet extends PullToRefreshListView {
    // After initView, the adapter and this view share one item list, so changing items directly
    // changes what the adapter shows.
    public AdapterSetBase mAdapter;
    private IExiuPullToRefreshListener listener;
    // Set to false by a null result or by reaching the last page, and reset to true only by
    // refresh.
    private boolean hasMore = true;
    private Page page;
    // Read only in initView when the Page is built, so setPageSize has an effect only if it is
    // called before initView.
    private int pageSize = 10;
    private int startX;
    private int startY;
    private IGetPageListener getPageListener = null;

    public void setGetPageListener(IGetPageListener getPageListener) {
        this.getPageListener = getPageListener;
    }

    public List<Object> getItems() {
        return items;
    }

    public void clearAllItems(){
        this.items.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void notifyAdapter(){
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ExiuPullToRefreshAdapterSet.this.onRefreshComplete();
        }
    };
    // Replaced in initView by the adapter's own list; this first instance is used only before
    // initView.
    private List<Object> items = new ArrayList<>();

    public ExiuPullToRefreshAdapterSet(Context context) {
        super(context);
    }

    public ExiuPullToRefreshAdapterSet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(IExiuPullToRefreshListener listener,
                         AdapterSetBase adapter) {
        this.listener = listener;
        setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = adapter;
        // From here on, the adapter's list is the same list that loadMore appends to.
        items = mAdapter.getItems();
        setAdapter(mAdapter);
        // Pull and release labels are set for the bottom, load-more end only.
        getLoadingLayoutProxy(false, true).setPullLabel("加载更多！");
        getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多！");
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // The top label shows the time of this pull, with date and time abbreviated.
                String label = DateUtils.formatDateTime(
                        getContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                ExiuPullToRefreshAdapterSet.this.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel(label);
                ExiuPullToRefreshAdapterSet.this.refresh();
            }

            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                ExiuPullToRefreshAdapterSet.this.loadMore();
            }
        });
        // Paging starts at page 1 with the configured size before the first refresh.
        page = new Page(1, pageSize);
        refresh();
    }

    // The cleared list is shown at once, so the list view never lays out a count it was not told of.
    public void refresh() {
        clearAllItems();
        // Resets paging so the next load asks for page 1 again.
        hasMore = true;
        page.setPageNo(1);
        loadMore();
    }

    public void refreshList(List data) {
        items.clear();
        items.addAll(data);
        // The next page is derived from the list size in steps of 10; for example, 25 items set
        // page 3. hasMore is left as it was.
        page.setPageNo(data.size() / 10 + 1);
        mAdapter.setData(data);
    }

    // getData must answer through the callback, with a Page or null on success, or with onFailure;
    // any other result type fails the cast in loadMore.
    public interface IExiuPullToRefreshListener<T> {
        void getData(Page page, ExiuCallBack exiuCallBack);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setBlankView(View view) {
        // Delegates to the list view's empty view, which is shown when there are no items.
        setEmptyView(view);
    }

    private LoadMoreSecces loadMore;

    public void setLoadSecces(LoadMoreSecces load) {
        loadMore = load;
    }

    public interface LoadMoreSecces {
        void loadSecces(Object data);
    }

    public static interface IGetPageListener {
        void getPage(Page page);
    }

    public void loadMoreAuto() {
        loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                int absx = Math.abs(endX - startX);
                int absy = Math.abs(endY - startY);
                if (absx > absy) {
                    //水平滑动，允许父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //竖直滑动，禁止父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void smoothScrollToPosition(int pos) {
        // setSelection jumps straight to the position with no animation.
        getRefreshableView().setSelection(pos);
    }

    protected void loadMore() {
        // With no more pages, only a toast is shown; the handler message still ends the pull
        // indicator.
        if (!hasMore) {
            ToastUtil.showShort("没有更多数据了");
            handler.sendEmptyMessage(0);
        } else {
            ExiuCallBack exiuCallBack = new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // A null result stops paging but still notifies loadMore and ends the
                    // indicator.
                    if (result == null) {
                        hasMore = false;
                    } else {

                        Page resultPage = (Page) result;
                        if (getPageListener != null)
                            getPageListener.getPage(resultPage);
                        // The page number advances only after a reply. For example, with a page
                        // count of 3, replies for pages 1 and 2 advance the number, and the reply
                        // for page 3 sets hasMore to false.
                        if (page.getPageNo() < resultPage.getPageCount()) {
                            page.setPageNo(page.getPageNo() + 1);
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // A null data list adds nothing, but the adapter is still notified.
                        if (resultPage.getDataList() != null)
                            items.addAll(resultPage.getDataList());
                        mAdapter.notifyDataSetChanged();
                    }
                    if (loadMore != null)
                        loadMore.loadSecces(result);
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure() {
                    // On failure the refresh indicator is completed and hasMore is unchanged.
                    // The page listener receives an empty Page.
                    if (getPageListener != null) {
                        getPageListener.getPage(new Page());
                    }
                    handler.sendEmptyMessage(0);
                }
            };
            // The same Page object is passed each time, so the listener always sees the current
            // page number.
            listener.getData(page, exiuCallBack);
        }
    }
}
