/*
 * Shows a searchable, pageable list of stores that can be switched to a map with a swipeable store
 * pager. Every list load sends the shared request and the latest sort/filter map to the store
 * query, and city, position and filter changes edit that request before refreshing. Tapping a
 * store does one of three things: binds a coupon to the store, opens coupon payment for it, or
 * opens its detail page. The map is built the first time map mode is opened, and later the
 * map-view lifecycle calls are passed to it.
 */
package com.ixradex.fragment.owner;

import android.graphics.drawable.Drawable;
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
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerPayCouponFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumStoreCategory;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.sdk.sortfilter.StoreSortFilter;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.StoreHelper;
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
import net.draberex.components.utils.ToastUtil;

/**
 * 商家搜索
 */
public class OwnerStoreSearchFragment2 extends BaseFragment {
    public static final String OBD = "智能车联";
    public static final String BaiDuDataKey = "BaiDuDataKey";
    public static final String Insurance = "保险";
    public static final String Maintance = "保养服务";
    public static final String Wash = "洗车服务";// 洗车搜索
    private ExiuPullToRefresh exiuPullToRefresh;
    protected TitleHeader header;
    /**
     * Shared query state: initData and the city, position and label handlers change it, and the
     * list's getData reads it on every page load.
     */
    protected QueryStoreForCRequest request = new QueryStoreForCRequest();
    /**
     * Set by initData: true when no store type was passed in.
     */
    protected boolean isPaySearch;
    private String type;
    private IExiuNetWork instance;
    /**
     * The sort/filter bar, shown only in list mode.
     */
    private StoreSortFilter linearLayout;
    private FilterSortMap filterSortMap;
    public static final String FOR_COUPON_SELECT = "ForCouponSelect";
    private boolean isForCouponSelect;
    public static final String COUPON_ACCOUNT_ID = "CouponAccountId";
    /**
     * Coupon account id taken from the arguments; it stays 0 when none was passed.
     */
    private int isForCouponSelectId;
    private boolean isList = true;// true 表示列表模式，false表示地图模式
    private OwnerRescueMapView mMapLayout;
    private ExiuMapMerchantListView mBaiduMap;
    /**
     * Stays true until isMapList builds the map for the first time.
     */
    private boolean isFristMap = true;
    private ExiuPagerView iPagerView;
    /**
     * Index of the pager page last reported by loadMore; it is used to keep the map centred on the
     * same store after a refresh.
     */
    private int currentStore;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The guard ignores fast repeat taps and taps while the list is empty; the adapter
            // position is one ahead of the item index, so position 1 maps to item 0.
            if (!ClickUtil.isFastClick() && exiuPullToRefresh.getItems().size()!=0) {
                final StoreViewModel storeVM = (StoreViewModel) exiuPullToRefresh.getItems().get(position - 1);
                //选择优惠券关联商家
                if (isForCouponSelect) {
                    // The request body is [couponAccountId, storeId]; the screen is popped only
                    // after the server confirms the binding.
                    int[] params = new int[2];
                    params[0] = isForCouponSelectId;
                    params[1] = storeVM.getStoreId();
                    ExiuNetWorkFactory.getInstance().couponSetCouponAccountFitStore(params, new ExiuCallBack<UserCouponViewModel>() {
                        @Override
                        public void onSuccess(UserCouponViewModel result) {
                            ToastUtil.showShort("指定商家成功");
                            popStack();
                        }
                    });
                } else if (isPaySearch) {
                    put(Keys.StoreDetailModel, storeVM);
                    launch(true, OwnerPayCouponFragment.class);
                } else {
                    put(OwnerStoreMainFragment2.StoreId, storeVM.getStoreId());
                    launch(true, OwnerStoreMainFragment2.class);
                }
            }
        }
    };

    PageLoadListener pageLoadListener = new PageLoadListener() {

        @Override
        public void loadMore(int position) {
            currentStore = position;
            // Only reaching the last pager page (index count - 1) loads the next list page; for
            // example, with 10 stores, swiping to index 9 asks for more.
            if (position == iPagerView.getAdapter().getCount() - 1) {
                //进行下一页数据的加载
                exiuPullToRefresh.loadMoreAuto();
                // When the new page arrives, its stores are added as map markers and the pager
                // stays at currentStore; an empty or missing page leaves the map unchanged.
                exiuPullToRefresh.setLoadSecces(new ExiuPullToRefresh.LoadMoreSecces() {
                    @Override
                    public void loadSecces(Object object) {
                        if (object != null) {
                            Page resultPage = (Page) object;
                            List<StoreViewModel> listData = resultPage.getDataList();
                            if (listData != null && !listData.isEmpty()) {
                                mMapLayout.refreshMapMarker(listData, currentStore);
                            }
                        }
                    }
                });
            }
        }
    };


    @Override
    public void onCityChange() {
        super.onCityChange();
        // Resets the query to the user's current area and position, then reloads the list from its
        // first page.
        request.setAreaCode(Const.getUSER().getAreaCode());
        request.setUserLocation(CityHelper.getUserGisPoint());
        exiuPullToRefresh.refresh();
    }

    @Override
    public void onPositionChange(BaiDuData resultBaiDuData) {
        super.onPositionChange(resultBaiDuData);
        // GisPoint takes longitude first and latitude second, which is the reverse of the LatLng
        // field order.
        GisPoint value = new GisPoint(resultBaiDuData.getmLatLng().longitude, resultBaiDuData.getmLatLng().latitude);
        request.setUserLocation(value);
        exiuPullToRefresh.refresh();
    }

    @Override
    public void onSortFilterStateChange(FilterSortMap filterSortMap) {
        super.onSortFilterStateChange(filterSortMap);
        this.filterSortMap = filterSortMap;
        // Only the "Label" filter key changes the request: a value such as "3" becomes the list
        // [3], and an empty value or a missing key clears the labels; a value that is not a number
        // makes parseInt throw.
        if(((FilterSortMap1)filterSortMap).getFilterMap().containsKey("Label")){
            String str  = (String) ((FilterSortMap1)filterSortMap).getFilterMap().get("Label");
            if(TextUtils.isEmpty(str)){
                request.setLabels(null);
            }else {
                List<Integer> list = new ArrayList<Integer>();
                list.add(Integer.parseInt(str));
                request.setLabels(list);
            }
        }else {
            request.setLabels(null);
        }
        // The map is stored before the refresh because getData passes filterSortMap to every
        // query.
        exiuPullToRefresh.refresh();
    }

    @Override
    public void clickRightIcon() {
        if (!ClickUtil.isFastClick()) {
            launch(true, OwnerSingleSearchFragment2.class);
        }
    }

    //地图和定位监听事件
    @Override
    public void clickRightIcon2() {
        // The right-hand icon shows the mode the user can switch to: the map icon in list mode and
        // the list icon in map mode. The filter bar and the search icon are hidden while the map
        // is showing.
        isList = !isList;
        header.setRightImageView2(isList ? R.drawable.map_icon2 : R.drawable.list_icon2);
        exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
        linearLayout.setVisibility(isList ? View.VISIBLE : View.GONE);
        header.getRightImageView().setVisibility(isList ? View.VISIBLE : View.GONE);
        //初始化地图
        isMapList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are optional; when they are absent the fields keep their defaults of
        // false and 0.
        Object isBool = get(FOR_COUPON_SELECT);
        if (isBool != null) {
            isForCouponSelect = (boolean) isBool;
        }
        Object couponAccountId = get(COUPON_ACCOUNT_ID);
        if (couponAccountId != null) {
            isForCouponSelectId = (int) couponAccountId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The header must be found before initTop sets its title, and initData must fill the
        // request before initView connects the list loader that reads it.
        View mView = inflater.inflate(R.layout.fragment_owner_store_search, null);
        instance = ExiuNetWorkFactory.getInstance();
        header = (TitleHeader) mView.findViewById(R.id.exiuViewHeader1);
        type = (String) get("OwnerStoreType");
        initTop(mView);
        initData();
        initView(mView);
        return mView;
    }

    private void initData() {
        // An empty store type means a pay or coupon store search, so the query is limited to the
        // coupon account instead of a store category.
        if (TextUtils.isEmpty(type)) {//int类型初始化值为0
            isPaySearch = true;
            request.setCouponAccountId(isForCouponSelectId);
        } else {
            isPaySearch = false;
            request.setSltCategoryAndExtra(type);
        }
        request.setAreaCode(Const.getUSER().getAreaCode());
        // The first position comes from the cached location info; onPositionChange and
        // onCityChange replace it later.
        request.setUserLocation(new GisPoint(LBSInfo.getInstance().getLongitude(), LBSInfo.getInstance().getLatitude()));
    }

    private void initTop(View mView) {
        // The title is the category's display name, and it falls back to a fixed text for a pay or
        // coupon search or when the category has no name.
        String title = EnumStoreCategory.show(type);
        if (isPaySearch || isForCouponSelect) {
            title = "选择商家";
        }
        if (TextUtils.isEmpty(title)) {
            title = "选择商家";
        }
        header.setTitle(title).setRightImageView2(R.drawable.hete_map);
        // This second call replaces the icon set just above with the one for the current mode.
        header.setRightImageView2(isList ? R.drawable.map_icon2 : R.drawable.list_icon2);
    }

    private void initView(View mView) {
        linearLayout = (StoreSortFilter) mView.findViewById(com.ixradex.exiucarowner.R.id.linearlayout);
        exiuPullToRefresh = (ExiuPullToRefresh) mView.findViewById(R.id.exiuPullToRefresh1);
        mMapLayout = (OwnerRescueMapView) mView.findViewById(R.id.view_rescue_map);
        mMapLayout.initView(this);
        // Both views start in the mode given by isList, which is list mode by default.
        exiuPullToRefresh.setVisibility(isList ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
        exiuPullToRefresh.setOnItemClickListener(onItemClickListener);
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object object) {
                return getCellView(position, view, parent, object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Page loads always use the shared request and the current filter map, so a
                // refresh picks up any changes made to them before it.
                instance.storeQuery(page, request, filterSortMap, exiuCallBack);
            }
        });
    }

    //加载地图相应数据
    private void isMapList() {
        // The first call builds the map from the stores already loaded, then gets the map and
        // pager views and registers the page listener. Later calls only redraw with the current
        // items, centred on currentStore.
        if (isFristMap) {
            isFristMap = !isFristMap;
            mMapLayout.initMapData(getListData());
            mBaiduMap = (ExiuMapMerchantListView) mMapLayout.findViewById(R.id.rescue_map_view);
            iPagerView = mMapLayout.getIPagerView();
            mBaiduMap.setPageLoadMoreListener(pageLoadListener);
        } else {
            mMapLayout.refreshMap(getListData(), currentStore);
        }
    }

    /**
     * Copies the list's items into a new typed list; any item that is not a StoreViewModel makes
     * the cast fail.
     */
    protected List<StoreViewModel> getListData() {
        List<Object> list = exiuPullToRefresh.getItems();
        List<StoreViewModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add((StoreViewModel) list.get(i));
        }
        return result;
    }

    protected View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        MyViewHolder<StoreViewModel> item;
        // Standard view holding: a new row is inflated and its holder is saved in the tag, and a
        // recycled row gets its holder back from that tag before being bound again.
        if (convertView == null) {
            item = new MyViewHolder<StoreViewModel>() {
                private RatingBarCtrl ratingBar;
                private TextView name;
                private TextView address;
                private ImageView icon;
                private TextView distance;
                private ImageView has_coupon;
                private Drawable couponDrawable;
                private TextView visit;
                private LinearLayout layout;
                private View invite;


                @Override
                public View getView() {
                    View convertView = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_search_lv_item, null);
                    icon = (ImageView) convertView.findViewById(net.draberex.R.id.icon);
                    has_coupon = (ImageView) convertView.findViewById(R.id.has_coupon);
                    // Keeps the coupon icon from the layout so that a recycled row can get it back
                    // after the walk-in icon has replaced it.
                    couponDrawable = has_coupon.getDrawable();
                    name = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.name);
                    ratingBar = (RatingBarCtrl) convertView.findViewById(R.id.rating);
                    address = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.address);
                    distance = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.distance);
                    visit = (TextView) convertView.findViewById(R.id.visit);
                    ratingBar.initView(7);
                    layout = (LinearLayout) convertView.findViewById(R.id.StoreLabel);
                    invite = convertView.findViewById(R.id.invite);
                    return convertView;
                }

                @Override
                public void setData(final StoreViewModel data, int position, View convertView, ViewGroup parent) {

                    List<PicStorage> storePic = data.getStorePics();
                    ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(storePic), StoreHelper.getDefaultResource(type));
                    List<StoreLabelViewModel> storeLabels = data.getStoreLabels();
                    // Rows are reused, so the previous store's label images are removed before
                    // this store's labels are added, and the container is hidden when the store
                    // has none.
                    layout.removeAllViews();
                    if (!CollectionUtil.isEmpty(storeLabels)) {
                        layout.setVisibility(View.VISIBLE);
                        for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
                            View mView = View.inflate(activity, R.layout.fragment_owner_store_imageview, null);
                            ImageView imageview = (ImageView) mView.findViewById(net.draberex.R.id.image);
                            // A label icon is loaded with no fallback image.
                            ImageViewHelper.displayImage(imageview, PicStoragesHelper.getFirstUrlFromPicStorages(storeLabelViewModel.getPic()), null);
                            layout.addView(mView);
                        }
                    } else {
                        layout.setVisibility(View.GONE);
                    }

                    // The invite button shows only for stores that allow invitations; tapping it
                    // opens an SMS with the user's share text to the store's phone number.
                    if (!data.isAllowInvited()) {
                        invite.setVisibility(View.GONE);
                    } else {
                        invite.setVisibility(View.VISIBLE);
                        invite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sms = Const.getUSER().getShareMyPromotionSMSContent();
                                String telphone = data.Telphone();
                                PhoneListHelper.sendMsg(telphone, sms);
                            }
                        });
                    }
                    visit.setText(data.getPvPretty() + "人浏览过");
                    name.setText(data.getName());
                    ratingBar.setInputValue(data.getScore());
                    address.setText(data.getAddress());
                    distance.setText(data.getDistanceHint());
                    // The walk-in maintenance flag overrides this: it forces the badge to show
                    // with the walk-in icon. Otherwise the badge shows the saved coupon icon, and
                    // only when the store has a coupon.
                    has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE : View.GONE);
                    if (data.isHasNoAppointmentMaintenance) {
                        has_coupon.setVisibility(View.VISIBLE);
                        has_coupon.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_walk_in);
                    } else {
                        has_coupon.setImageDrawable(couponDrawable);
                    }


                }
            };
            convertView = item.getView();
            convertView.setTag(item);
        } else {
            item = (MyViewHolder<StoreViewModel>) convertView.getTag();
        }
        // Binding happens on every call, for both new and recycled rows, so each field must be set
        // in setData, not in getView.
        item.setData((StoreViewModel) object, position, convertView, parent);
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBaiduMap is null until map mode has been opened, so the map lifecycle calls here and
        // below run only after isMapList has set it up.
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
