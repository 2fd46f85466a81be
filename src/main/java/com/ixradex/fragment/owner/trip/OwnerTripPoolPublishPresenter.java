/*
 * Drives a city-scoped place-picker dialog that fills the start or end address of the shared
 * carpool route model. Each time the city changes, searchPoi loads that city's saved history and
 * sends a train-station POI query. The result listener keeps those hits, then sends a bus-station
 * query, and merges both lists, shuffled, below the history entries. Text typed in the search box
 * sends its own query, and only those hits are listed; clearing the box restores the default list.
 * Picking an item with coordinates writes its name, position and area into the chosen address,
 * calls the finish listener and saves the site to history.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SearchHistoryHelper;
import com.ixradex.util.UIHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 拼车发布行程信息界面操作Presenter
 */
public class OwnerTripPoolPublishPresenter {

    //dialog views
    private Dialog mDialog;
    private View mEmptyView;
    private View mLoadingView;
    private TextView mDialogTvCity;
    private EditText mSearchKim;
    private View mRootView;
    /**
     * Static, so every presenter instance reads the same model; resetModel swaps in a fresh one,
     * and the constructor and showDialog read whichever instance is current when they run.
     */
    static CarpoolRouteViewModel mRouteViewModel = new CarpoolRouteViewModel();
    private BaseQuickAdapter<BaiDuData, BaseViewHolder> mTopRvAdapter;
    /**
     * Backing list of mTopRvAdapter; it is changed in place and then announced with
     * notifyDataSetChanged, so replacing the list object would detach it from the adapter.
     */
    private ArrayList<BaiDuData> mTopRvDatas = new ArrayList<>();
    /**
     * Holds the train-station hits between the two chained queries until the bus-station result
     * arrives and the two are merged.
     */
    private ArrayList<BaiDuData> mTopTrainData = new ArrayList<>(); 
    /**
     * Kept at the head of mTopRvDatas on the default list; its size also decides which rows get
     * the history icon.
     */
    private List<BaiDuData> mBaiDuSiteHistory = new ArrayList<>();
    private PoiSearch mPoiSearch = null;
    /**
     * City of the last full default search; setting it to an empty string forces searchPoi into
     * its full reload branch.
     */
    private String mCity = "";
    private OnFinishListener onFinishListener;
    /**
     * Keyword of the query in flight; the result listener compares it with the train-station
     * keyword to decide whether to chain the bus-station query.
     */
    private String mKeyWord;

    /**
     * The default search starts here for the route's from-address city, so the list can already be
     * filling before showDialog is called.
     */
    OwnerTripPoolPublishPresenter(Activity context) {
        initDialogView(context);
        searchPoi(CityHelper.getCity(mRouteViewModel.getRoute().fromAddress.getSltAreaCode()));

    }

    static void resetModel() {
        mRouteViewModel = new CarpoolRouteViewModel();
    }

    private void initDialogView(final Activity context) {
        final View mDialogView = UIHelper.inflate(context, R.layout.dialog_owner_trip_pool_fragment);
        mEmptyView = UIHelper.inflate(context, com.ixradex.exiucarowner.R.layout.rv_pull_empty_view);
        mLoadingView = UIHelper.inflate(context, com.ixradex.exiucarowner.R.layout.rv_pull_loading_view);
        mSearchKim = (EditText) mDialogView.findViewById(net.draberex.R.id.et_search);
        final View mDelIcon = mDialogView.findViewById(net.draberex.R.id.deleteIcon);
        final RecyclerView mTopRvView = (RecyclerView) mDialogView.findViewById(com.ixradex.exiucarowner.R.id.rv_locale);
        mTopRvView.setLayoutManager(new LinearLayoutManager(context));
        mTopRvAdapter = new BaseQuickAdapter<BaiDuData, BaseViewHolder>(com.ixradex.exiucarowner.R.layout.view_baidu_select_map_top_item, mTopRvDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BaiDuData baiDuData) {
                // Rows whose position is below the history size get the history icon only while
                // the box is empty: with 2 history entries, rows 0 and 1 get car_his_iocn and row
                // 2 gets car_pol_icon; once text is typed, every row gets car_pol_icon.
                baseViewHolder
                        .setText(com.ixradex.exiucarowner.R.id.tv_name, baiDuData.getName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_address, baiDuData.getAddress())
                        .setImageResource(com.ixradex.exiucarowner.R.id.iv_left_icon, baseViewHolder.getLayoutPosition() < mBaiDuSiteHistory.size() && TextUtils.isEmpty(mSearchKim.getText()) ? com.ixradex.exiucarowner.R.drawable.car_his_iocn : com.ixradex.exiucarowner.R.drawable.car_pol_icon);
            }
        };
        mTopRvView.setAdapter(mTopRvAdapter);
        mTopRvView.addItemDecoration(new RecycleViewDivider(context, 0));
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // A failed or empty result shows a toast; after an empty train-station query the
                // bus-station query is still sent.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
                    ToastUtil.showShort(context.getString(com.ixradex.exiucarowner.R.string.no_result));
                    if ("火车站".equals(mKeyWord)) {
                        mTopTrainData.clear();
                        mKeyWord = "汽车站";
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity).keyword(mKeyWord).pageNum(0));
                        return;
                    }
                    if (!TextUtils.isEmpty(mSearchKim.getText())) {
                        mTopRvDatas.clear();
                    } else {
                        // On the default list, train hits are shuffled in, then any entries equal
                        // to history ones are removed and the history is inserted at index 0, so
                        // it appears once and at the top.
                        mTopRvDatas.addAll(mTopTrainData);
                        Collections.shuffle(mTopRvDatas);
                        mTopRvDatas.removeAll(mBaiDuSiteHistory);
                        mTopRvDatas.addAll(0, mBaiDuSiteHistory);
                    }
                    mTopRvAdapter.notifyDataSetChanged();
                    if (CollectionUtil.isEmpty(mTopRvDatas)) {
                        setEmptyStateView(mEmptyView);
                    }
                    return;
                }
                if (result != null && result.getAllPoi() != null && !result.getAllPoi().isEmpty()) {
                    List<BaiDuData> listData = new ArrayList<>();
                    for (PoiInfo info : result.getAllPoi()) {
                        BaiDuData baiDuData = new BaiDuData();
                        // A blank address falls back to the place name, so the second line of a
                        // row is never left empty.
                        baiDuData.setAddress(TextUtils.isEmpty(info.address.trim()) ? info.name : info.address);
                        baiDuData.setName(info.name);
                        baiDuData.setmLatLng(info.location);
                        baiDuData.setCity(info.city);
                        listData.add(baiDuData);
                    }
                    // Train-station step: its hits are stashed rather than shown, and the
                    // bus-station query reuses mCity, which searchPoi has already set.
                    if ("火车站".equals(mKeyWord)) {
                        mTopTrainData.clear();
                        mTopTrainData.addAll(listData);
                        mKeyWord = "汽车站";
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity).keyword(mKeyWord).pageNum(0));
                        return;
                    }
                    // A typed query replaces the list outright, without history or station hits.
                    if (!TextUtils.isEmpty(mSearchKim.getText())) {
                        mTopRvDatas.clear();
                        mTopRvDatas.addAll(listData);
                        mTopRvAdapter.notifyDataSetChanged();
                    } else {
                        // Default list example: history [A], bus hits [B, A], train hits [C] →
                        // shuffled [B, A, C] → A removed → [A, then B and C in random order].
                        mTopRvDatas.addAll(listData);
                        mTopRvDatas.addAll(mTopTrainData);
                        Collections.shuffle(mTopRvDatas);
                        mTopRvDatas.removeAll(mBaiDuSiteHistory);
                        mTopRvDatas.addAll(0, mBaiDuSiteHistory);
                        mTopRvAdapter.notifyDataSetChanged();
                    }
                }

                if (CollectionUtil.isEmpty(mTopRvDatas)) {
                    setEmptyStateView(mEmptyView);
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        mSearchKim.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A tag of "false" marks a setText("") made by searchPoi or the delete icon; the
                // watcher resets the tag once and skips searching, so that clear does not start a
                // second reload.
                if (mSearchKim.getTag().equals("false")) {
                    mSearchKim.setTag("");
                } else {
                    String trim = mSearchKim.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        // the typed query replaces a default station query still pending, so its
                        // result is not taken for the train-station step
                        mKeyWord = trim;
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity).keyword(trim).pageNum(0));
                    }
                    // Clearing the box by hand empties mCity first, so searchPoi sees a changed
                    // city and takes its full reload branch for the same city.
                    if(TextUtils.isEmpty(trim)){
                        mDelIcon.setVisibility(View.GONE);
                        String tempCity = mCity;
                        mCity = "";
                        searchPoi(tempCity);
                    }else {
                        mDelIcon.setVisibility(View.VISIBLE);
                        // The listener is set again on every non-empty edit; it clears the text
                        // under the "false" tag and then starts the reload itself.
                        mDelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSearchKim.setTag("false");
                                mSearchKim.setText("");
                                mDelIcon.setVisibility(View.GONE);
                                String tempCity = mCity;
                                mCity = "";
                                searchPoi(tempCity);
                            }
                        });
                    }
                }
            }
        });
        mDialog = new Dialog(context, R.style.input_in_out_style);
        mDialogView.findViewById(com.ixradex.exiucarowner.R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand header button closes at once, without the 1000 ms delay.
                dismiss(false);
            }
        });
        mDialogTvCity = (TextView) mDialogView.findViewById(net.draberex.R.id.tv_ctry);
        mDialog.setContentView(mDialogView);
    }

    /**
     * isFrom chooses the from or the to address; that same object is captured by the item click
     * listener below and changed in place.
     */
    public void showDialog(final View mRootView, boolean isFrom, final OnFinishListener listener) {
        onFinishListener = listener;
        this.mRootView = mRootView;
        final GeoLocationViewModel address ;
        if (isFrom) {
            address = mRouteViewModel.getRoute().fromAddress;
        }else {
            address = mRouteViewModel.getRoute().toAddress;
        }
        String city = CityHelper.getCity(address.getSltAreaCode());
        mDialogTvCity.setText(city);
        // If this city equals the last searched one and the box is empty, searchPoi only refreshes
        // the history rows instead of querying again.
        searchPoi(city);
        mDialogTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked city starts a new search and updates the label, which is also passed as
                // the current city next time the picker opens.
                CityPickerActivity.show(mRootView.getContext(), mDialogTvCity.getText().toString(), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String city) {
                        searchPoi(city);
                        mDialogTvCity.setText(city);
                    }
                });
            }
        });
        mTopRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (i < mTopRvDatas.size()) {
                    BaiDuData baiDuData = mTopRvDatas.get(i);
                    // The result's city name is converted to the app's area value; sltAreaCode is
                    // only overwritten here when that conversion is non-empty.
                    String city = CityHelper.getBaiDuToExiuCity(baiDuData.getCity());
                    if (!TextUtils.isEmpty(city)) {
                        address.setSltAreaCode(city);
                    }
                    address.setAddress(baiDuData.getName());
                    // Only items with coordinates complete the selection; without a location,
                    // nothing past the name is set, the listener is not called and no history is
                    // saved.
                    if (baiDuData.getmLatLng() != null) {
                        address.setLat(baiDuData.getmLatLng().latitude);
                        address.setLng(baiDuData.getmLatLng().longitude);
                        final Area area = DBHelper.queryAreaByName(city);
                        address.setSltAreaCode(area.getFullName());
                        if(onFinishListener != null){
                            onFinishListener.onFinish("");
                        }
                        // History is saved under mCity, the city of the last default search, so
                        // the entry appears at the top when that city is loaded again.
                        SearchHistoryHelper.saveBaiDuSite(baiDuData,mCity);
                    }
                }
            }
        });
        mSearchKim.clearFocus();
        mDialog.show();
    }

    /**
     * The keyboard is hidden first; with isDelay true, an Rx timer closes the dialog 1000 ms later
     * on the main thread.
     */
    public void dismiss(boolean isDelay) {
        if (mDialog != null) {
            if (mRootView != null){
                CommonUtil.keyBoard(mRootView, false);
            }
            if(!isDelay){
                mDialog.dismiss();
            }else {
                Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same city with an empty box: old history rows are removed, fresh history is read and
     * prepended, and no query is sent. Otherwise the list and box are cleared, a loading view is
     * shown, the train-station query is sent, and mCity is set to the new city.
     */
    void searchPoi(final String city) {
        if (mCity.equals(city) && TextUtils.isEmpty(mSearchKim.getText().toString())){
            if (mBaiDuSiteHistory != null){
                mTopRvDatas.removeAll(mBaiDuSiteHistory);
            }
            mBaiDuSiteHistory = SearchHistoryHelper.getBaiDuSiteHistory(city);
            mTopRvDatas.addAll(0,mBaiDuSiteHistory);
            mTopRvAdapter.notifyDataSetChanged();
        }else {
            mBaiDuSiteHistory = SearchHistoryHelper.getBaiDuSiteHistory(city);
            mTopRvDatas.clear();
            mSearchKim.setTag("false");
            mSearchKim.setText("");

            setEmptyStateView(mLoadingView);

            mTopRvAdapter.notifyDataSetChanged();
            mKeyWord = "火车站";
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(mKeyWord).pageNum(0));
            mCity = city;
        }
    }

    /**
     * A View can have only one parent, so the shared empty or loading view is detached before the
     * adapter attaches it again.
     */
    private void setEmptyStateView(View view){
        if (view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        mTopRvAdapter.setEmptyView(view);
    }

    /**
     * Releases the POI search; the host calls this when it is destroyed.
     */
    void destroy() {
        mPoiSearch.destroy();
    }

    /**
     * showDialog also overwrites this listener with its own argument, so the last of the two calls
     * wins.
     */
    public void setOnEditFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener{
        void onFinish(Object data);
    }
}
