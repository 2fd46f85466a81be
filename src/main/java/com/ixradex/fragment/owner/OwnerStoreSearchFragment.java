/*
 * Shows a searchable, pageable list of stores that can be switched to a map pager, and opens the
 * chosen store. The mode depends on values read with get(): an empty "OwnerStoreType" means a
 * coupon search, "FindStore" equal to 1 means keyword search, and otherwise it browses one store
 * category with sort and filter choices. onCreateView builds one QueryStoreForCRequest, and the
 * list's getData callbacks and the keyword search change and reuse that same request. The map view
 * reads the items already loaded into exiuPullToRefresh and asks the list to load more when the
 * last map page is reached. A local broadcast rebuilds the map when a keyword-search instance goes
 * back.
 */
package com.ixradex.fragment.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.BaiDuMapView;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuListSortHeader;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import com.ixradex.component.RatingBarCtrl;
import net.draberex.components.baidumap.IPagerView;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sortheader.Exiu2LevelSortView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.GisPoint;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumStoreCategory;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.CollectionsHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SortHeaderUtil;
import com.ixradex.util.StoreHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.view.OwnerRescueMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnerStoreSearchFragment extends BaseFragment {

    /**
     * True while the pull-to-refresh list is shown and false while the map view is shown; the
     * header's map button flips it.
     */
    private boolean isList = true;
    private LinearLayout linearLayout;
    /**
     * Index of the map pager page to restore after the map is refilled. Toggling views resets it
     * to 0, and loadMore sets it to the page the user reached.
     */
    private int mPosition;
    /**
     * 地图跟列表管
     */
    public static final String REFRESH_MAPVIEW = "REFRESH_MAPVIEW";
    /**
     * Network client used for store queries and for fetching a store's details.
     */
    private IExiuNetWork instance;
    /**
     * Store category read from the "OwnerStoreType" value; empty or null selects coupon-based pay
     * search.
     */
    private String type;
    /**
     * Chooses the item-click path: the pay store screen with the list item, or a storeGet detail
     * fetch first.
     */
    private boolean isPaySearch;
    /**
     * Assigned only inside isMapList, so it stays null until the map has been shown once; the
     * lifecycle methods check for that.
     */
    private BaiDuMapView mBaiduMap;
    private IPagerView iPagerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.owner_fragment_store_search, null);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiuPullToRefresh1);
        instance = ExiuNetWorkFactory.getInstance();
        // Read before the request is built, because the request fields that get set depend on
        // whether this is empty.
        this.type = (String) get("OwnerStoreType");


        final QueryStoreForCRequest request = new QueryStoreForCRequest();

        if (TextUtils.isEmpty(type)) {
            isPaySearch = true;
            final UserCouponViewModel couponViewModel = (UserCouponViewModel) get("Coupon");
            // Pay search filters only by the coupon account, so no category, area or distance is
            // set on this path.
            request.setCouponAccountId(couponViewModel.getCouponAccountId());
        } else {
            isPaySearch = false;
            request.setSltCategory(type);

            // An empty area code or "0" falls back to the located city code. For example, a user
            // with area code "0" is searched in the LBSInfo city.
            request.setAreaCode(TextUtils.isEmpty(Const.USER.getAreaCode()) || Const.USER.getAreaCode().equals("0") ? LBSInfo.getInstance().getExiuCityCode() : Const.USER.getAreaCode());
            request.setQueryDistance(99999999);
        }

        request.setUserLocation(GisPoint.ToGisPoint());
        ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.exiuViewHeader1);
        final Object isFind = get("FindStore");
        // A missing "FindStore" value becomes 0 and takes the default browse branch; the value 1
        // selects keyword search.
        final int findStoreValue = Integer.parseInt(isFind == null ? String.valueOf(0) : String.valueOf(isFind));

        switch (findStoreValue) {
            case 1:
                // Keyword mode: the header shows a search box, and the list stays empty until a
                // keyword is entered.
                header1.initView("请输入商家名称或电话号码", "搜索", 6, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getId() == ExiuViewHeader1.BACK_ID) {
                            // Tells the instance that launched this one to rebuild its map view,
                            // which it cleared before launching.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(REFRESH_MAPVIEW));
                            // Resetting the flag makes the next instance of this fragment open in
                            // browse mode again.
                            put("FindStore", 0);
                            popStack();
                        } else if (v.getId() == 100) {
                            String keyWord = ((EditText) header1.findViewById(ExiuViewHeader1.SEARCH_CONTENT_ID)).getText().toString().trim();
                            // A blank or whitespace-only keyword shows a toast and sends no query.
                            if (TextUtils.isEmpty(keyWord)) {
                                ToastUtil.showToast(BaseActivity.getActivity(), "请输入搜索内容...");
                            } else {
                                CommonUtil.hideImm(BaseActivity.getActivity(), view);
                                // The keyword goes into the shared request, and the list is then
                                // set up again with a data source that sends it along with an
                                // empty FilterSortMap.
                                request.setKeyword(keyWord);
                                exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
                                    @Override
                                    public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                                        return getCellView(position, convertView, parent, object);
                                    }

                                    @Override
                                    public void getData(Page page, ExiuCallBack exiuCallBack) {

                                        instance.storeQuery(page, request, new FilterSortMap(), exiuCallBack);
                                    }
                                });

                            }
                        }
                    }
                }, BaseActivity.getMainColor());
                // Initial setup with a getData that does nothing, so the list has a cell builder
                // but shows no rows until a search is made.
                exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
                    @Override
                    public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                        return getCellView(position, convertView, parent, object);
                    }

                    @Override
                    public void getData(Page page, ExiuCallBack exiuCallBack) {

                    }
                });
                // Keyword mode has no sort or filter header, so its container is hidden.
                linearLayout.setVisibility(View.GONE);
                break;
            default:
                // The header title is the category value itself, except for the car wash category,
                // which gets its own label.
                String title = type;
                if (EnumStoreCategory.BeautyCarWash.equals(type)) {
                    title = "洗车店";
                }
                header1.initView(title, 17,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == ExiuViewHeader1.Ids.Back) {

                                    popStack();
                                } else if (v.getId() == ExiuViewHeader1.Ids.Search) {
                                    // The fast-click guard stops a double tap from launching two
                                    // search fragments.
                                    if (!ClickUtil.isFastClick()) {
                                        // The map is cleared before leaving; the REFRESH_MAPVIEW
                                        // broadcast from the search fragment's back button
                                        // rebuilds it.
                                        mMapLayout.removeAllViews();
                                        put("FindStore", 1);
                                        launch(true, OwnerStoreSearchFragment.class);
                                    }

                                } else if (v.getId() == ExiuViewHeader1.Ids.Map) {
                                    mPosition = 0;
                                    // Flips the mode. The map button icon, the list, the map and
                                    // the sort header visibility all follow the new value.
                                    isList = isList ? false : true;


                                    ((ImageView) header1.findViewById(ExiuViewHeader1.Ids.Map)).setImageDrawable(isList ? getResources().getDrawable(R.drawable.map_icon_top) : getResources().getDrawable(R.drawable.list_icon));


                                    exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
                                    mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
                                    linearLayout.setVisibility(isList ? View.VISIBLE : View.GONE);
                                    if (!isList) {
                                        // Entering map mode fills the map with the stores already
                                        // loaded in the list, starting at page 0.
                                        isMapList();
                                    }

                                }
                            }
                        }, BaseActivity.getMainColor()
                );

                ImageView imageView = ((ImageView) header1.findViewById(ExiuViewHeader1.Ids.Map));
                // Browse mode starts in list mode, so the button first shows the map icon.
                imageView.setImageResource(R.drawable.map_icon_top);


                ExiuListSortHeader.MenuItem storeItem = getAcrStoreMenuItem();
                final ExiuListSortHeader storeHeader = new ExiuListSortHeader(storeItem, getActivity());


                // Shared by the sort header callback, which writes into it, and by getData, which
                // sends it on every page request.
                final FilterSortMap filterSortMap = new FilterSortMap();
                linearLayout.addView(storeHeader.buildHeader(new ExiuListSortHeader.IHeaderResultListener() {


                    @Override
                    public void getResult(List<HashMap<String, Object>> mSortResultList) {
                        if (mSortResultList != null && !mSortResultList.isEmpty()) {
                            // The header result is read as sort choices at index 0 and filter
                            // choices at index 1.
                            HashMap<String, String> sortMap = (HashMap) mSortResultList.get(0);
                            HashMap<String, String> filterMap = (HashMap) mSortResultList.get(1);
                            filterSortMap.setSortMap(sortMap);
                            filterSortMap.setFilterMap(filterMap);
                        }
                        // Reloads from the first page even when the result list is null or empty,
                        // in which case the previous sort and filter maps are kept.
                        exiuPullToRefresh.refresh();

                    }
                }, BaseActivity.getMainColor(), SortHeaderUtil.getIndicator(getActivity())));

                exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
                    @Override
                    public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                        return getCellView(position, convertView, parent, object);
                    }

                    @Override
                    public void getData(Page page, ExiuCallBack exiuCallBack) {
                        // Each page request sends the same request object with the current sort
                        // and filter choices.
                        instance.storeQuery(page, request, filterSortMap, exiuCallBack);
                    }
                });
                break;
        }


        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!ClickUtil.isFastClick()) {

                    // The row position is reduced by one before indexing the loaded items, so a
                    // click at position 1 opens the first item.
                    StoreViewModel value = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);
                    if (isPaySearch) {
                        // Pay search passes the list item as it is, with no detail fetch.
                        put(Keys.StoreDetailModel, value);
                        launch(true, FragmentEnum.OwnerPayStoreFragment);
                    } else {
                        ExiuCallBack exiuCallBack = new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The map is cleared only after the detail call succeeds, right
                                // before the store screen is launched.
                                mMapLayout.removeAllViews();

                                put(Keys.StoreDetailModel, result);
                                launch(true, FragmentEnum.OwnerStoreMainFragment);
                            }
                        };
                        // Other searches fetch the full store by id, and the store screen opens
                        // only after the callback succeeds.
                        instance.storeGet(value.getStoreId(), exiuCallBack);

                    }
                }
            }
        });


        /**
         * 地图跟列表拆分
         */

        mMapLayout = (OwnerRescueMapView) view.findViewById(R.id.view_rescue_map);
        // The map view gets this fragment at setup; the broadcast receiver repeats this call to
        // rebuild it.
        mMapLayout.initView(this);
        // Applies the starting mode. The map stays hidden until the header button switches to it.
        exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
        /**
         * 注册广播接收
         */
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter(REFRESH_MAPVIEW));
        // The receiver is registered on every onCreateView and removed in onDetach.
        return view;
    }

    /**
     * 广播接收
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the rebuild if the view has not been created yet. The pager is refilled only
            // when the map is the current mode.
            if (mMapLayout != null) {
                mMapLayout.initView(OwnerStoreSearchFragment.this);
                if (!isList) {
                    isMapList();
                }
            }
        }
    };


    @Override
    public void onDetach() {
        if (broadcastReceiver != null) {
            // Removes the receiver registered in onCreateView so broadcasts stop reaching this
            // fragment after it detaches.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        super.onDetach();
    }

    private OwnerRescueMapView mMapLayout;

    /**
     * Loads the list's current items into the map, moves the pager back to the saved page, and
     * sets up paging. When the user reaches the last page, for example page 9 of 10, the list
     * loads its next page. After that load, the map is refilled with the longer list and returned
     * to page 9.
     */
    private void isMapList() {
        mMapLayout.refresh(getListData(), false);
        mBaiduMap = (BaiDuMapView) mMapLayout.findViewById(R.id.rescue_map_view);
        iPagerView = mMapLayout.getIPagerView();
        // Guards the pager index: a saved page of 5 with only 3 loaded stores leaves the pager
        // where refresh put it.
        if (mPosition < getListData().size()) {
            iPagerView.setCurrentItem(mPosition);
        }
        mBaiduMap.setPageLoad(new BaiDuMapView.PageLoad() {
            @Override
            public void loadMore(int position) {
                mPosition = position;
                if (position == iPagerView.getAdapter().getCount() - 1) {
                    exiuPullToRefresh.loadMoreAuto();
                    // The success callback is set again on each last-page visit and refills the
                    // map from getListData after the list grows.
                    exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
                        @Override
                        public void loadSecces() {
                            /**
                             * 向上滑动加载的时候
                             */
                            final List<StoreViewModel> listData1 = getListData();
                            mMapLayout.refresh(listData1, false);
                            iPagerView.setCurrentItem(mPosition);

                        }
                    });
                }
            }
        });
    }


    private ExiuPullToRefresh exiuPullToRefresh;

    protected List<StoreViewModel> getListData() {
        // Copies the list's loaded items into a new typed list, casting each one to
        // StoreViewModel; the list's own contents are not changed.
        final List<Object> list = exiuPullToRefresh.getItems();
        final List<StoreViewModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add((StoreViewModel) list.get(i));
        }
        return result;
    }

    /**
     * Row builder for the list, using the holder pattern. A new row inflates the store layout and
     * stores its holder as the tag, and a recycled row reuses the holder from its tag. Both then
     * bind the store passed as object.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<StoreViewModel> viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder<StoreViewModel>() {


                private ImageView icon;
                private TextView name;
                private RatingBarCtrl ratingBar;
                private TextView address;
                private TextView distance;
                private LinearLayout layout_2;

                @Override
                public View getView() {

                    View view = View.inflate(BaseActivity.getActivity(), R.layout.storeitem, null);
                    icon = (ImageView) view.findViewById(R.id.icon);
                    name = (TextView) view.findViewById(R.id.name);
                    ratingBar = (RatingBarCtrl) view.findViewById(R.id.rating);
                    address = (TextView) view.findViewById(R.id.address);
                    distance = (TextView) view.findViewById(R.id.distance);
                    ratingBar.initView(1);
                    layout_2 = (LinearLayout) view.findViewById(R.id.StoreLabel);
                    return view;
                }

                @Override
                public void setData(StoreViewModel data, int position, View convertView, ViewGroup parent) {
                    List<PicStorage> storePic = data.getStorePics();
                    // The first store picture is shown, with a fallback image chosen from this
                    // fragment's store category.
                    ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(storePic), StoreHelper.getDefaultResource(type));
                    final List<StoreLabelViewModel> storeLabels = data.getStoreLabels();


                    // Rows are reused, so label icons from a store shown earlier in this row are
                    // removed before the current store's labels are added.
                    layout_2.removeAllViews();
                    if (!CollectionsHelper.isEmpty(storeLabels)) {
                        final LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Every label icon shares one layout params object with a 5 pixel left
                        // margin.
                        layoutparam.leftMargin = 5;
                        for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
                            // Each label adds one icon, showing the first picture in that label's
                            // picture list.
                            final ImageView imageView = new ImageView(getContext());

                            ImageViewHelper.displayImage(imageView, PicStoragesHelper.getFirstUrlFromPicStorages(storeLabelViewModel.getPic()), null);

                            layout_2.addView(imageView, layoutparam);
                        }
                    }
                    name.setText(data.getName());
                    int score = data.getScore();
                    // The store's integer score is passed straight to the rating control, which
                    // was set up with initView(1) when the row was built.
                    ratingBar.setInputValue(Integer.valueOf(score));
                    address.setText(data.getAddress());
                    double _distance = data.getDistance();
                    // The raw distance value is turned into display text by FormatHelper.
                    distance.setText(FormatHelper.formatDistance(_distance));
                }
            };
            convertView = viewHolder.getView();
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        viewHolder.setData((StoreViewModel) object, position, convertView, parent);

        return convertView;
    }

    /**
     * Builds the sort header menu with two sorts, keyed "rating" and "distance", and a district
     * filter. The filter choices come from the user's area code, or the located city code when it
     * is empty or "0".
     */
    private ExiuListSortHeader.MenuItem getAcrStoreMenuItem() {
        ExiuListSortHeader.MenuItem root = new ExiuListSortHeader.MenuItem();
        List<ExiuListSortHeader.MenuItem> childList = new ArrayList<>();
        ExiuListSortHeader.MenuItem someItem = new ExiuListSortHeader.MenuItem();

        ExiuListSortHeader.MenuItem item1 = new ExiuListSortHeader.MenuItem();
        item1.setNode("按好评");
        // Both sort entries use type 1 and a key. Only the filter entry below uses type 2 and gets
        // a display class for its two-level choice view.
        item1.setType(1);
        item1.setKey("rating");
        childList.add(item1);

        ExiuListSortHeader.MenuItem item2 = new ExiuListSortHeader.MenuItem();
        item2.setNode("按距离");
        item2.setType(1);
        item2.setKey("distance");
        childList.add(item2);

        ExiuListSortHeader.MenuItem item12 = new ExiuListSortHeader.MenuItem();
        item12.setNode("筛选");
        item12.setType(2);
        item12.setKey("district");
        item12.setDisplayClassName(Exiu2LevelSortView.class);
        // The district choices come from SortHeaderUtil, using the same area code fallback as the
        // store request.
        item12.setChildList(SortHeaderUtil.getStoreFilter(item12, TextUtils.isEmpty(Const.USER.getAreaCode()) || Const.USER.getAreaCode().equals("0") ? LBSInfo.getInstance().getExiuCityCode() : Const.USER.getAreaCode()));
        childList.add(item12);


        root.setChildList(childList);


        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map lifecycle calls run only after isMapList has assigned mBaiduMap.
        if (mBaiduMap != null)
            mBaiduMap.onDestoryMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBaiduMap != null)
            mBaiduMap.onPauseMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBaiduMap != null)
            mBaiduMap.onResumeMap();
    }
}
