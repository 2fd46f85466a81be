/*
 * Lists stores and publishes the one the user picks. A QueryStoreForCRequest held in request
 * stores the area code, user location and label filter. The city, position and sort-filter
 * callbacks update it and refresh the ExiuPullToRefresh list, whose getData passes it with the
 * latest filter map to storeQuery. A header icon switches between that list and a map view. The
 * map is built from the list's loaded items the first time it is shown and redrawn after that, and
 * paging the map to its last store loads the next list page and adds its markers. Picking a row
 * posts the store on RxBus under "STORE_ID" and pops this fragment.
 */
package com.ixradex.fragment.owner.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.sdk.sortfilter.StoreSortFilter;
import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.view.OwnerRescueMapView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuMapMerchantListView;
import net.draberex.components.mapview.ExiuPagerView;
import net.draberex.components.mapview.PageLoadListener;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerQuickPaymentStoreListFragment extends BaseFragment {
    /**
     * Title bar. Its second right icon toggles between list and map, and its first right icon
     * opens the search screen.
     */
    protected TitleHeader header;

    /**
     * Shared query sent on every list load. The callbacks change it in place and then refresh, so
     * the next request carries the new area, location or labels.
     */
    protected QueryStoreForCRequest request = new QueryStoreForCRequest();
    protected boolean isPaySearch;
    /**
     * Sort/filter bar above the list, visible only in list mode.
     */
    private StoreSortFilter linearLayout;
    private ExiuPullToRefresh exiuPullToRefresh;
    private IExiuNetWork instance;

    /**
     * Latest sort/filter state. It stays null until onSortFilterStateChange first runs and is
     * passed unchanged to storeQuery on every load.
     */
    private FilterSortMap filterSortMap;
    private OwnerRescueMapView mMapLayout;
    /**
     * True while the list is shown and false while the map is shown; the screen starts in list
     * mode.
     */
    private boolean isList = true;
    public static final String BaiDuDataKey = "BaiDuDataKey";
    /**
     * Map view inside mMapLayout. It stays null until the map is first shown, which is why the
     * lifecycle methods check it before use.
     */
    private ExiuMapMerchantListView mBaiduMap;
    private ExiuPagerView iPagerView;
    public static final String Wash = "洗车服务";
    public static final String OBD = "智能车联";
    public static final String Insurance = "保险";
    public static final String Maintance = "保养服务";
    public static final String FOR_COUPON_SELECT = "ForCouponSelect";
    public static final String COUPON_ACCOUNT_ID = "CouponAccountId";
    private boolean isForCouponSelect;
    private int isForCouponSelectId;
    /**
     * Cleared the first time the map is shown, so the map is set up once and only redrawn on later
     * toggles.
     */
    private boolean isFristMap = true;
    /**
     * Pager index last reported by pageLoadListener. It is handed to the map on each redraw so the
     * map keeps that store in focus.
     */
    private int currentStore;

    @Override
    public void onCityChange() {
        super.onCityChange();
        // Area code and location are both re-read from the user and CityHelper, then the list is
        // refreshed with the updated request.
        request.setAreaCode(Const.getUSER().getAreaCode());
        request.setUserLocation(CityHelper.getUserGisPoint());
        exiuPullToRefresh.refresh();
    }

    @Override
    public void onPositionChange(BaiDuData resultBaiDuData) {
        super.onPositionChange(resultBaiDuData);
        // The BaiDuData LatLng is split longitude first, then latitude, the same order GisPoint is
        // built with in initData.
        GisPoint gisPoint = new GisPoint(resultBaiDuData.getmLatLng().longitude,resultBaiDuData.getmLatLng().latitude);
        request.setUserLocation(gisPoint);
        exiuPullToRefresh.refresh();
    }

    @Override
    public void onSortFilterStateChange(FilterSortMap filterSortMap) {
        super.onSortFilterStateChange(filterSortMap);
        // Stored so that later page loads, load-more included, pass the same filter map to
        // storeQuery.
        this.filterSortMap = filterSortMap;
        // The state is cast to FilterSortMap1, and only its "Label" entry is copied into the
        // request, as a one-element list of ints. For example, "Label" → "12" gives labels [12]. A
        // missing key or an empty string sets labels to null, and a non-numeric label makes
        // Integer.parseInt throw NumberFormatException.
        if (((FilterSortMap1)filterSortMap).getFilterMap().containsKey("Label")) {
            String label = (String) ((FilterSortMap1)filterSortMap).getFilterMap().get("Label");
            if (TextUtils.isEmpty(label))
                request.setLabels(null);
            else {
                List<Integer> list = new ArrayList<>();
                list.add(Integer.parseInt(label));
                request.setLabels(list);
            }
        } else {
            request.setLabels(null);
        }
        exiuPullToRefresh.refresh();
    }

    @Override
    public void clickRightIcon() {
        // Rapid repeat taps are ignored, so the search screen is launched only once per tap burst.
        if (!ClickUtil.isFastClick()) {
            launch(true, OwnerQuickPaymentStoreSearchFragment.class);
        }
    }

    @Override
    public void clickRightIcon2() {
        // List mode shows the list, the filter bar and the search icon and hides the map; map mode
        // does the reverse. The toggle icon is map_icon2 in list mode and list_icon2 in map mode.
        isList = !isList;
        header.setRightImageView2(isList ? R.drawable.map_icon2 : R.drawable.list_icon2);
        exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
        linearLayout.setVisibility(isList ? View.VISIBLE : View.GONE);
        header.getRightImageView().setVisibility(isList ? View.VISIBLE : View.GONE);
        // Runs on every toggle, so switching back to the list also redraws the map with the
        // current items.
        isMapList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional arguments are read through BaseFragment.get and keep their defaults (false and
        // 0) when absent. The casts unbox, so a value of another type throws ClassCastException.
        Object object = get(FOR_COUPON_SELECT);
        if (object != null) {
            isForCouponSelect = (boolean) object;
        }
        object = get(COUPON_ACCOUNT_ID);
        if (object != null) {
            isForCouponSelectId = (int) object;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_store_search, null);
        // The order here matters. instance must exist before getData can run, header must be found
        // before initTop uses it, and initData fills the request before initView connects the list
        // to storeQuery.
        instance = ExiuNetWorkFactory.getInstance();
        header = (TitleHeader) view.findViewById(R.id.exiuViewHeader1);
        initTop(view);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        isPaySearch = false;
        request.setAreaCode(Const.getUSER().getAreaCode());
        // The starting location comes from LBSInfo coordinates, while onCityChange later takes it
        // from CityHelper.getUserGisPoint.
        request.setUserLocation(new GisPoint(LBSInfo.getInstance().getLongitude(), LBSInfo.getInstance().getLatitude()));
    }

    private void initTop(View view) {
        header.setTitle("商家列表")
                .setRightImageView2(R.drawable.hete_map);
		// Replaces the icon set just above. Because isList starts true, map_icon2 is the icon
		// shown.
		header.setRightImageView2(isList ? R.drawable.map_icon2 : R.drawable.list_icon2);
    }

    private void initView(View view) {
        linearLayout = (StoreSortFilter) view.findViewById(com.ixradex.exiucarowner.R.id.linearlayout);
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiuPullToRefresh1);

        mMapLayout = (OwnerRescueMapView) view.findViewById(R.id.view_rescue_map);
        mMapLayout.initView(this);
        // Initial visibility follows isList: the list is shown and the map hidden.
        exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);

        exiuPullToRefresh.setOnItemClickListener(onItemClickListener);
        // getItemView hands row building to getCellView. getData sends each page request with the
        // shared request and the current filter map, and the callback returns the result to the
        // list.
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return OwnerQuickPaymentStoreListFragment.this.getCellView(position, convertView, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                instance.storeQuery(page, request, filterSortMap, exiuCallBack);
            }
        });
    }

    private void isMapList() {
        // On the first call the map is built from the items loaded so far, then the map and pager
        // views are looked up and pageLoadListener is attached. Later calls only redraw with the
        // current items and currentStore.
        if (isFristMap) {
            isFristMap = !isFristMap;
            mMapLayout.initMapData(getListData());
            mBaiduMap = (ExiuMapMerchantListView) mMapLayout.findViewById(R.id.rescue_map_view);
            iPagerView = mMapLayout.getIPagerView();
            mBaiduMap.setPageLoadMoreListener(pageLoadListener);
        }else {
            mMapLayout.refreshMap(getListData(), currentStore);
        }
    }

    protected List<StoreViewModel> getListData() {
        // Copies the list's loaded items into a typed list. Each item must be a StoreViewModel or
        // the cast throws; an empty list gives an empty result.
        List<Object> list = exiuPullToRefresh.getItems();
        List<StoreViewModel> mStoreListDatas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mStoreListDatas.add((StoreViewModel) list.get(i));
        }
        return mStoreListDatas;
    }


    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<StoreViewModel> exviuHolder;

        // View-holder reuse: a new row inflates its views once and stores the holder as its tag,
        // while a recycled row takes that holder back. In both cases setData then binds the row to
        // this position's store.
        if (convertView == null) {
            exviuHolder = new MyViewHolder<StoreViewModel>() {
                private ImageView icon, has_coupon;
                private TextView name, address, distance, visit;
                private RatingBarCtrl ratingBar;
                private LinearLayout layout;
                private View invite;
                @Override
                public View getView() {
                    View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_search_lv_item, null);
                    icon = (ImageView) view.findViewById(net.draberex.R.id.icon);
                    has_coupon = (ImageView) view.findViewById(R.id.has_coupon);
                    name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
                    ratingBar = (RatingBarCtrl) view.findViewById(R.id.rating);
                    address = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.address);
                    distance = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.distance);
                    visit = (TextView) view.findViewById(R.id.visit);
                    ratingBar.initView(7);
                    layout = (LinearLayout) view.findViewById(R.id.StoreLabel);
                    invite = view.findViewById(R.id.invite);
                    return view;
                }

                @Override
                public void setData(final StoreViewModel data, int position, View convertView, ViewGroup parent) {
                    List<PicStorage> storePic = data.getStorePics();
                    String firstUrl = PicStoragesHelper.getFirstUrlFromPicStorages(storePic);
                    ImageViewHelper.displayImage(icon, firstUrl, com.ixradex.exiucarowner.R.drawable.exiu_plant);
                    List<StoreLabelViewModel> labels = data.getStoreLabels();
                    // Rows are recycled, so label icons left from a previous store are removed
                    // before this store's are added. With no labels the strip is hidden.
                    layout.removeAllViews();
                    if (!CollectionUtil.isEmpty(labels)) {
                        layout.setVisibility(View.VISIBLE);
                        for (StoreLabelViewModel label : labels) {
                            View view = View.inflate(activity, R.layout.fragment_owner_store_imageview, null);
                            ImageView image = (ImageView) view.findViewById(net.draberex.R.id.image);
                            ImageViewHelper.displayImage(image, PicStoragesHelper.getFirstUrlFromPicStorages(label.getPic()), null);
                            layout.addView(view);
                        }
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                    // The invite button is shown only for stores that allow invites. Tapping it
                    // sends the current user's promotion SMS text to the store's phone number.
                    if (!data.isAllowInvited()) {
                        invite.setVisibility(View.GONE);
                    } else {
                        invite.setVisibility(View.VISIBLE);
                        invite.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String sms = Const.getUSER().getShareMyPromotionSMSContent();
                                String phone = data.Telphone();
                                PhoneListHelper.sendMsg(phone, sms);
                            }
                        });
                    }

                    // The remaining fields are bound from the store. The coupon badge is shown
                    // only when the store has a store coupon.
                    visit.setText(data.getPvPretty() + "人浏览过");
                    name.setText(data.getName());
                    ratingBar.setInputValue(data.getScore());
                    address.setText(data.getAddress());
                    distance.setText(FormatHelper.formatDistance(data.getDistance()));
                    has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
                }
            };
            convertView = exviuHolder.getView();
            convertView.setTag(exviuHolder);
        } else {
            exviuHolder = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        exviuHolder.setData((StoreViewModel) object, position, convertView, parent);
        return convertView;
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored during rapid repeats or when nothing is loaded. The click position
            // is shifted down by one to index the items, so position 1 selects the first store.
            if (ClickUtil.isFastClick() || exiuPullToRefresh.getItems().size() == 0)
                return;
            StoreViewModel storeViewModel = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);
            // The chosen store is published under "STORE_ID" before this fragment pops itself off
            // the stack.
            RxBus.getInstance().send(storeViewModel,"STORE_ID");
            popStack();
        }
    };

    PageLoadListener pageLoadListener = new PageLoadListener() {
        @Override
        public void loadMore(int position) {
            // Every page change records the index, but only reaching the last index starts a load.
            // For example, with 10 stores in the pager, moving to index 9 calls loadMoreAuto, and
            // the stores from the new page are then added as markers while the map stays on index
            // 9.
            currentStore = position;
            if (position == iPagerView.getAdapter().getCount() - 1) {
                exiuPullToRefresh.loadMoreAuto();
                // The success callback is replaced on each trigger. A null result or an empty page
                // leaves the markers as they are.
                exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
                    @Override
                    public void loadSecces(Object result) {
                        if (result != null) {
                            Page page = (Page) result;
                            List<StoreViewModel> storeViewModels = page.getDataList();
                            if (storeViewModels != null && !storeViewModels.isEmpty()) {
                                mMapLayout.refreshMapMarker(storeViewModels,currentStore);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view exists only after the map has been shown once, so these lifecycle forwards
        // do nothing until then.
        if (mBaiduMap != null) {
            mBaiduMap.onDestoryMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBaiduMap != null) {
            mBaiduMap.onPauseMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBaiduMap != null) {
            mBaiduMap.onResumeMap();
        }
    }
}
