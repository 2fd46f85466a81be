/*
 * Wraps a RecyclerView in a FrameLayout and runs paged loading through a caller-supplied listener.
 * initView builds the list, picks an adapter from the listener's type and starts a refresh at
 * once. Refresh resets one shared Page to page 1 and passes it to the listener's getData.
 * Load-more reuses that same Page, whose page number moves forward only after a successful
 * response reports further pages. The hasMore flag, the Page and the adapter's load-more state
 * together decide whether the next bottom scroll fetches again or ends; initView must run before
 * any method that touches the adapter or RecyclerView.
 */
package com.ixradex.newexiu.newcomment.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixradex.R;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;

import java.util.Collections;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Acts as its own swipe-refresh callback and as the adapter's load-more callback, so both gestures
 * end up in pullToRefresh or loadMore below.
 */
public class RvPullView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set true by pullToRefresh and false by loadMore, so it records which kind of fetch started
     * last.
     */
    public boolean isPull = true;

    /**
     * Position of the last item or child click; updateData(Object) and getCurrentData read it, and
     * it stays 0 until a click happens.
     */
    private int mCurrentPosition;
    private IExiuRvPullListenerNew mListener;
    /**
     * Cleared once a response shows the last page or a short page; loadMore checks it before
     * sending any request.
     */
    private boolean hasMore = true;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mQuickAdapter;
    /**
     * Request cursor handed to getData, whose page number is the next page to fetch; it is built
     * in initView from the pageSize value at that moment.
     */
    private Page page;
    /**
     * setPageSize only changes this field, so call it before initView for the new size to reach
     * the Page; the short-page checks always read the current value.
     */
    private int pageSize = 10;
    private OnItemClick onItemClick;
    private OnItemChildClick onItemChildClick;
    private IGetPageListener getPageListener = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mLoadingImg;
    private boolean mIsShowDefDiv = true;
    private boolean mIsPullRefresh = true;
    private boolean mIsLoadMore = true;
    /**
     * When false, getData is expected to return a plain List instead of a Page, and load-more is
     * never attached.
     */
    private boolean mIsPage = true;
    private int mEmptyImg;
    private String mEmptyText;
    private View mEmptyView;
    private View mLoadingView;

    public RvPullView(Context context) {
        super(context);
    }

    /**
     * Reads the XML attributes: the flags default to true, an empty image of 0 means none, and a
     * missing empty text stays null until initView supplies a default. The one-argument
     * constructor skips this and keeps the field defaults.
     */
    public RvPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RvPullView);
        mIsShowDefDiv = typedArray.getBoolean(R.styleable.RvPullView_rpv_isShowDefDiv, true);
        mIsPullRefresh = typedArray.getBoolean(R.styleable.RvPullView_rpv_isPullRefresh, true);
        mIsLoadMore = typedArray.getBoolean(R.styleable.RvPullView_rpv_isLoadMore, true);
        mEmptyImg = typedArray.getResourceId(R.styleable.RvPullView_rpv_emptyImg, 0);
        mEmptyText = typedArray.getString(R.styleable.RvPullView_rpv_emptyText);
        mIsPage = typedArray.getBoolean(R.styleable.RvPullView_rpv_isPage, true);
        typedArray.recycle();
    }

    public boolean isIsShowDefDiv() {
        return mIsShowDefDiv;
    }

    public void setIsShowDefDiv(boolean mIsShowDefDiv) {
        this.mIsShowDefDiv = mIsShowDefDiv;
    }

    /**
     * Before initView the text is only stored and applied there; afterwards the already-inflated
     * empty view is updated at once.
     */
    public void setEmptyText(String mEmptyText) {
        this.mEmptyText = mEmptyText;
        if (mEmptyView != null) {
            TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_empty_text);
            if (textView != null)
                textView.setText(mEmptyText);
        }
    }

    public void initView(final IExiuRvPullListenerNew listener) {
        mListener = listener;
        if (mIsPullRefresh) {
            // This layout nests the RecyclerView inside a SwipeRefreshLayout.
            inflate(getContext(), R.layout.rv_pull_view, this);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color._f4712d));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mRecyclerView = (RecyclerView) findViewById(R.id.rv_pull_view_rv_list);
        } else {
            // Without pull refresh, mSwipeRefreshLayout stays null, so setRefreshing and
            // setPullRefreshEnable do nothing.
            mRecyclerView = new RecyclerView(getContext());
            addView(mRecyclerView);
        }

        // Keeps an empty view supplied through setEmptyView before initView; the loading view is
        // always inflated fresh.
        mEmptyView = mEmptyView == null ? UIHelper.inflate(getContext(), R.layout.rv_pull_empty_view) : mEmptyView;
        mLoadingView = UIHelper.inflate(getContext(), R.layout.rv_pull_loading_view);

        TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_empty_text);
        if (textView != null)
            textView.setText(TextUtils.isEmpty(mEmptyText) ? "暂无内容" : mEmptyText);
        // 0 means no image attribute was given, so the layout's own image is kept.
        if (mEmptyImg > 0) {
            ImageView imageView = (ImageView) mEmptyView.findViewById(R.id.iv_empty_img);
            imageView.setImageResource(mEmptyImg);
        }


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cursor starts at page 1; pullToRefresh sets it back to 1 on every refresh.
        page = new Page(1, pageSize);
        // Only these listener types create an adapter, and every step below uses it, so the
        // listener must extend one of them.
        if (listener instanceof IExiuRvPullListener || listener instanceof IExiuRvPullHolderListener) {

            mQuickAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(listener.getLayoutId()) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, Object o) {
                    mListener.convertItemView(baseViewHolder, baseViewHolder.getLayoutPosition(), o);
                }
            };
        } else if (listener instanceof IExiuMultiRvPullListener) {
            mQuickAdapter = new MultipleItemQuickAdapter();
        }

        // Load-more is attached only when both flags are on; otherwise the adapter never calls
        // onLoadMoreRequested.
        if (mIsLoadMore && mIsPage) {
            mQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mRecyclerView.setAdapter(mQuickAdapter);
        if (mIsShowDefDiv) {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0));
        }
        addClickListener();
        // The first load starts here, so getData runs once for every initView call.
        onRefresh();
    }

    /**
     * Both handlers record the position before forwarding, so a later updateData(Object) or
     * getCurrentData targets the row that was tapped.
     */
    private void addClickListener() {
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentPosition = position;
                if (onItemClick != null) {
                    onItemClick.onItemClick(adapter, view, position, adapter.getItem(position));
                }
            }
        });
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentPosition = position;
                if (onItemChildClick != null) {
                    onItemChildClick.onItemChildClick(adapter, view, position, adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            setEmptyStateView(mLoadingView);
            KLog.e("--- onRefresh");
            mQuickAdapter.setEnableLoadMore(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh();
                }
            }, 0);
        }
    }

    /**
     * {@link RequestLoadMoreListener} 的加载更多回调
     */
    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled until the load finishes, and loadMore is posted rather than
        // called inside the adapter's callback.
        KLog.e("--- onLoadMoreRequested");
        setPullRefreshEnable(false);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 0);
    }

    /**
     * 下拉刷新
     */
    public void pullToRefresh() {
        // Resets paging before the request: hasMore true and page 1. The callback handles three
        // result shapes: null, a Page in paged mode, or a List in unpaged mode.
        isPull = true;
        hasMore = true;
        page.setPageNo(1);
        setRefreshing(true);
        mQuickAdapter.setEnableLoadMore(false);
        ExiuNoLoadingCallback exiuCallBack = new ExiuNoLoadingCallback() {
            @Override
            public void onSuccess(Object o) {
                setRefreshing(false);
                // A null result clears the list and shows the empty view.
                if (o == null) {
                    hasMore = false;
                    setEmptyStateView(mEmptyView);
                    mQuickAdapter.setNewData(null);
                } else if (mIsPage) {
                    Page page = (Page) o;
                    if (getPageListener != null) {
                        getPageListener.getPage(page);
                    }
                    // Example: with the cursor at 1 and a pageCount of 3, the cursor becomes 2 and
                    // hasMore stays true; with a pageCount of 1 it stays at 1 and hasMore turns
                    // false.
                    if (RvPullView.this.page.getPageNo() < page.getPageCount()) {
                        RvPullView.this.page.setPageNo(RvPullView.this.page.getPageNo() + 1);
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    mQuickAdapter.setNewData(page.getDataList());
                    if (CollectionUtil.isEmpty(page.getDataList())) {
                        setEmptyStateView(mEmptyView);
                    }
                    // A first page shorter than pageSize, such as 4 items when pageSize is 10,
                    // ends load-more at once.
                    if (mQuickAdapter.getData().size() < pageSize) {
                        mQuickAdapter.loadMoreEnd(true);
                        setPullRefreshEnable(true);
                    }
                } else {
                    // Only a List is accepted here; any other non-null result leaves the list
                    // unchanged.
                    if (o instanceof List) {
                        // When the first element's simple class name matches, the caller's list is
                        // reversed in place before it is shown or passed on.
                        if (((List) o).size() > 0 && ((List) o).get(0).getClass().getSimpleName().equals("PendingRouteViewModel")) {
                            Collections.reverse((List) o);
                        }
                        // Unpaged results reach getPageListener wrapped in a new Page that carries
                        // only the list.
                        if (getPageListener != null) {
                            Page page = new Page();
                            page.setDataList((List) o);
                            getPageListener.getPage(page);
                        }
                        mQuickAdapter.setNewData((List) o);
                        if (CollectionUtil.isEmpty(mQuickAdapter.getData())) {
                            setEmptyStateView(mEmptyView);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure the spinner stops, the empty view shows and the cursor stays at page
                // 1.
                Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                setEmptyStateView(mEmptyView);
                mQuickAdapter.setEnableLoadMore(false);
                setRefreshing(false);
            }
        };

        mListener.getData(page, exiuCallBack);
    }

    /**
     * 上拉加载更多
     */
    protected void loadMore() {
        // Uses the same cursor that the refresh advanced, so the first load-more requests page 2.
        isPull = false;
        KLog.e("--- loadMore hasMore = " + hasMore);
        if (mRecyclerView == null) return;
        // With no more pages no request is sent; load-more ends and swipe refresh is enabled
        // again.
        if (!hasMore) {
            ToastUtil.showShort("没有更多数据了");
            mQuickAdapter.loadMoreEnd();
            setPullRefreshEnable(true);
        } else {
            ExiuNoLoadingCallback exiuCallBack = new ExiuNoLoadingCallback() {
                @Override
                public void onSuccess(Object o) {
                    KLog.e("--- loadMore , result  = " + o);
                    // The result is cast to Page, which holds because load-more is only attached
                    // in paged mode; a null or empty page ends paging.
                    if (o == null || CollectionUtil.isEmpty(((Page) o).getDataList())) {
                        hasMore = false;
                        mQuickAdapter.loadMoreEnd(true);
                    } else {
                        Page page = (Page) o;
                        if (getPageListener != null) {
                            getPageListener.getPage(page);
                        }
                        // Example: with the cursor at 2 and a pageCount of 3 it becomes 3; the
                        // next response for page 3 with a pageCount of 3 leaves it at 3 and sets
                        // hasMore false.
                        if (RvPullView.this.page.getPageNo() < page.getPageCount()) {
                            KLog.e("--- loadMore , page + 1");
                            RvPullView.this.page.setPageNo(RvPullView.this.page.getPageNo() + 1);
                            hasMore = true;
                            mQuickAdapter.loadMoreComplete();
                        } else {
                            KLog.e("--- loadMore , hasMore = false");
                            hasMore = false;
                            mQuickAdapter.loadMoreEnd();
                        }
                        if (!CollectionUtil.isEmpty(page.getDataList())) {
                            mQuickAdapter.addData(page.getDataList());
                        }
                        // A short page ends paging even when pageCount reports more pages; for
                        // example, 4 items with a pageSize of 10 sets hasMore false.
                        if (page.getDataList().size() < pageSize) {
                            KLog.e("--- loadMore , hasMore = false");
                            hasMore = false;
                            mQuickAdapter.loadMoreEnd();
                        }
                    }
                    // Swipe refresh is enabled again in every success path, matching the disable
                    // in onLoadMoreRequested.
                    setPullRefreshEnable(true);
                }

                @Override
                public void onFailure() {
                    KLog.e("--- loadMore , onFailure");
                    setPullRefreshEnable(true);
                    Toast.makeText(getContext(), "加载更多出现异常", Toast.LENGTH_SHORT).show();
                    // hasMore and the cursor are left unchanged, so a retry asks for the same page
                    // again.
                    mQuickAdapter.loadMoreFail();
                }
            };
            mListener.getData(page, exiuCallBack);
        }
    }

    public OnItemClick getOnItemClickListener() {
        return onItemClick;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public OnItemChildClick getOnItemChildClick() {
        return onItemChildClick;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    public void setGetPageListener(IGetPageListener getPageListener) {
        this.getPageListener = getPageListener;
    }

    /**
     * Returns the adapter's own data list, so changes to it show after notifyAdapter.
     */
    public List<Object> getItems() {
        return mQuickAdapter.getData();
    }

    /**
     * Clears only the shown rows; the cursor and hasMore keep their values until the next refresh.
     */
    public void clearAllItems() {
        mQuickAdapter.getData().clear();
        mQuickAdapter.notifyDataSetChanged();
    }

    public void notifyAdapter() {
        mQuickAdapter.notifyDataSetChanged();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Replaces the item at that position in the adapter's data list through the adapter's setData.
     */
    public void updateData(int position, Object obj) {
        mQuickAdapter.setData(position, obj);
    }

    public void updateData(Object obj) {
        updateData(mCurrentPosition, obj);
    }

    /**
     * Returns the item at the last clicked position, which is position 0 if nothing has been
     * clicked.
     */
    public Object getCurrentData() {
        return mQuickAdapter.getItem(mCurrentPosition);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Later empty states use the new view, but the default text and image from initView reach it
     * only if this is called before initView.
     */
    public void setEmptyView(View view) {
        this.mEmptyView = view;
    }

    /**
     * The loading view and empty view objects are reused on every refresh, and a View can have
     * only one parent, so each is detached from its current parent before it is handed to the
     * adapter.
     */
    private void setEmptyStateView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mQuickAdapter.setEmptyView(view);
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void addHeaderView(View headerView) {
        mQuickAdapter.addHeaderView(headerView);
    }

    public void addFooterView(View footerView) {
        mQuickAdapter.addFooterView(footerView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public BaseQuickAdapter getAdapter() {
        return mQuickAdapter;
    }

    /**
     * The null checks in this method and the next two make them no-ops before initView, or when
     * there is no swipe layout.
     */
    public void setEnableLoadMore(boolean enable) {
        if (mQuickAdapter != null) {
            mQuickAdapter.setEnableLoadMore(enable);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setPullRefreshEnable(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Starts with no data and registers every view-type-to-layout pair from the listener, so
     * getMultiLayoutId must return a non-null array and each item's type must be one of its keys.
     */
    private class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        MultipleItemQuickAdapter() {
            super(null);

            SparseIntArray layoutResArray = mListener.getMultiLayoutId();
            for (int i = 0; i < layoutResArray.size(); i++) {
                int type = layoutResArray.keyAt(i);
                addItemType(type, layoutResArray.get(type));
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            mListener.convertItemView(helper, helper.getLayoutPosition(), item);
        }
    }

    /**
     * getData receives the shared Page and must answer through the callback: onSuccess with a Page
     * in paged mode, a List in unpaged mode, or null; otherwise onFailure.
     */
    public interface IExiuRvPullListenerNew<W, T extends BaseViewHolder> {

        SparseIntArray getMultiLayoutId();

        int getLayoutId();

        void convertItemView(T helper, int pos, W w);

        void getData(Page page, CallBack exiuCallBack);

    }

    /**
     * Single-layout base with a custom holder type; it returns no multi-layout array because only
     * getLayoutId is used for it.
     */
    public abstract static class IExiuRvPullHolderListener<W, T extends BaseViewHolder> implements IExiuRvPullListenerNew<W, T> {

        @Override
        public SparseIntArray getMultiLayoutId() {
            return null;
        }
    }

    /**
     * Single-layout base using the plain holder; initView gives it one adapter built from
     * getLayoutId.
     */
    public abstract static class IExiuRvPullListener<W> implements IExiuRvPullListenerNew<W, BaseViewHolder> {

        public IExiuRvPullListener() {
        }

        @Override
        public SparseIntArray getMultiLayoutId() {
            return null;
        }
    }

    /**
     * Multi-layout base; it returns 0 for getLayoutId, so subclasses must supply getMultiLayoutId
     * instead.
     */
    public abstract static class IExiuMultiRvPullListener<W> implements IExiuRvPullListenerNew<W, BaseViewHolder> {

        public IExiuMultiRvPullListener() {
        }

        @Override
        public int getLayoutId() {
            return 0;
        }
    }

    /**
     * Receives each successful Page from refresh and load-more, and in unpaged mode a Page that
     * wraps the returned list.
     */
    public interface IGetPageListener {
        void getPage(Page page);
    }

    /**
     * W is the item type; the adapter's item is passed through unchecked, so it must match what
     * getData delivered.
     */
    public interface OnItemClick<W> {
        void onItemClick(BaseQuickAdapter adapter, View view, int position, W w);
    }

    public interface OnItemChildClick<W> {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position, W w);
    }
}
