/*
 * Shows a pull-to-refresh list of nearby carpool routes filtered by a sort header. onCreateView
 * sets the default query state, reads "OwnerRouteType" to pick the route side and title, then
 * wires the header and the list. mModel, filter and sortMap are shared. The header callback
 * changes them and getData reads them on every reload. Each header choice and each String sent on
 * RxBus under FILTER_POOL_FRESH calls rvPullView.onRefresh(). mType must be read before
 * initFilter, because initFilter uses it to label the first column.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.base.SortMap;
import com.ixradex.model.carpool.CarpoolMatchTime;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.SortHeaderHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;

import net.draberex.components.ExiuSortHeader;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerPoolNearbyFragment extends BaseFragment {
    /**
     * Holds the query state that getData reads on each reload: match time, provider flag and
     * destination area code.
     */
    private CarpoolRouteViewModel mModel = new CarpoolRouteViewModel();
    private RvPullView rvPullView;
    private FilterSortMap2 filter;
    private SortMap sortMap;
    private String city;
    private TitleHeader header;

    /**
     * Tag for the RxBus subscription below; sending a String under it from elsewhere reloads this
     * list.
     */
    public static String FILTER_POOL_FRESH = "pool_fresh";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_owner_pool_nearby, null);

        filter = new FilterSortMap2();
        sortMap = new SortMap();
        // Defaults are all dates and origin-distance sort, the same state the header produces when
        // "起点距离" is chosen.
        mModel.setMatchTime(CarpoolMatchTime.All);
        sortMap.setDistance(0);
        filter.setSortMap(sortMap);
        // Default side; it is overwritten just below only when mType matches one of the two pool
        // helpers, otherwise the title also stays unset.
        mModel.setIsServiceProviderRoute(true);


        mType = (Integer) get("OwnerRouteType");
        header = (TitleHeader) convertView.findViewById(R.id.poll_header);

        if (Const.isPoolProvide(mType)) {
            mModel.setIsServiceProviderRoute(true);
            header.setTitle("乘客找车辆");
        } else if (Const.isPoolFind(mType)) {
            mModel.setIsServiceProviderRoute(false);
            header.setTitle("车辆找乘客");
        }


        // Gives the destination an object before any choice, so getData and the destination branch
        // can read getTo() without a null.
        mModel.setTo(new GeoLocationViewModel(""));
        initFilter(convertView);
        initRvPullView(convertView);
        // Composed with bindToLifecycle() from the base fragment; each String received reloads the
        // list with the current filter.
        RxBus.getInstance().toObservable(String.class, FILTER_POOL_FRESH).compose(bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
            @Override
            public void onReceive(String o) {
                rvPullView.onRefresh();
            }
        });

        return convertView;

    }

    /**
     * Set by onScrolled and read by the delayed drag check; isFirstIn lets the bottom hint show
     * once per fragment instance.
     */
    boolean isScrollBottom;
    boolean isFirstIn = true;

    public void initRvPullView(View convertView) {
        rvPullView = (RvPullView) convertView.findViewById(R.id.rv_nearby);
        rvPullView.initView(new RvPullView.IExiuRvPullListener<CarpoolRouteMatchOrderViewModel>() {


            @Override
            public void getData(Page loadingPage, CallBack exiuCallBack) {

                // The request gets the inverse of the provider flag, so a page showing provider
                // routes (flag true) sends false, plus the destination area code.
                MatchRequestViewModel matchRouteViewModel = new MatchRequestViewModel(null, !mModel.getIsServiceProviderRoute(), mModel.getMatchTime(), null, mModel.getTo().sltAreaCode);
                // Always asks for Page(1, 20) whatever loadingPage holds, so every load requests
                // the first 20 matches.
                ExiuNetWorkFactory.getInstance().carpoolMatchRoutes(new Page(1, 20), matchRouteViewModel, exiuCallBack, filter);

            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, CarpoolRouteMatchOrderViewModel item) {
                String peopleCount = "";
                // When the flag is false the line shows free seats, e.g. remainSiteCount 3 gives
                // "剩余3座"; otherwise the rider count, e.g. "2人".
                if (!mModel.getIsServiceProviderRoute()) {
                    peopleCount = "剩余" + item.remainSiteCount + "座";
                } else {
                    peopleCount = item.routeUserCount + "人";
                }
                // Runs before the from and to address texts are read from item below.
                OwnerTripPoolUtil.formatAddress(item);

                // Badge flags: name needs ID approval; drive and car can be true only when the
                // flag is false, and car needs both licenses approved.
                boolean name = "审核通过".equals(item.idNumberAuthStatus);
                boolean drive = !mModel.getIsServiceProviderRoute() && "审核通过".equals(item.driverLicenseAuthStatus);
                boolean car = "审核通过".equals(item.driverLicenseAuthStatus) && "审核通过".equals(item.drivingLicenseAuthStatus) && !mModel.getIsServiceProviderRoute();

                // In BaseQuickAdapter setGone(id, true) shows a view and false hides it. With the
                // flag true, drive and car are false, so the verify row shows only for a
                // non-car-owner route whose name check passed.
                baseViewHolder.setImageResource(com.ixradex.exiucarowner.R.id.iv_type, item.isCarOwnerRoute ? R.drawable.car_icon_findpeople_n : R.drawable.car_icon_findcar).setText(R.id.tv_data_time, item.getTimeTempWork() + "  " + peopleCount)
                        .setText(R.id.tv_from_address, item.tempAdrFrom).setText(R.id.tv_to_address, item.tempAdrTo)
                        .setGone(R.id.iv_name_verify, name)
                        .setGone(R.id.iv_iv_drive_verify, drive)
                        .setGone(R.id.iv_iv_car_verify, car)
                        .setGone(R.id.view_verify, (name && drive && car) || (!item.isCarOwnerRoute && name))
                        .setGone(R.id.ll_verify, (name && drive && car) || (!item.isCarOwnerRoute && name));
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_pool_nearby_item;
            }

        });
        // Shown when a load returns no routes.
        rvPullView.setEmptyView(UIHelper.getSmallExpertEmpty("没有搜索到附近的拼车路线"));

        rvPullView.setOnItemClickListener(new RvPullView.OnItemClick<CarpoolRouteMatchOrderViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, CarpoolRouteMatchOrderViewModel item) {
                // Opens the detail screen for the tapped route.
                OwnerTripPoolNearbyDetailActivity.show(activity, item);
            }
        });


        rvPullView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once nothing is left below, and dy > 0 only on a
                // downward move, so the flag is true only when a downward scroll has reached the
                // end.
                isScrollBottom = !rvPullView.getRecyclerView().canScrollVertically(1) && dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 首次在列表底部继续拖动时提示一次
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Checks 100 ms after dragging starts, using whatever the latest
                        // onScrolled call left in isScrollBottom.
                        rvPullView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isScrollBottom && isFirstIn) {
                                    // Cleared before the dialog opens, so a later drag at the
                                    // bottom shows nothing.
                                    isFirstIn = false;
                                    DialogHelper.showSingleText(activity, R.layout.dialog_show_single_orange_text_btn, "数十万拼车线路\n请输入目的地方式查询", "返回",null);
                                }
                            }
                        }, 100);
                        break;

                    // Settling and idle states need no action.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                }
            }
        });
    }


    /**
     * Assigned in onCreateView from the "OwnerRouteType" argument.
     */
    private Integer mType;

    public void initFilter(View convertView) {
        ExiuSortHeader filterView = (ExiuSortHeader) convertView.findViewById(R.id.bfv_filter);
        // The root model's childList holds the four columns, and their position there picks the
        // callback branch, so the add order must match cases 0 to 3.
        SortItemModel sortItemModel = new SortItemModel();
        final ArrayList<SortItemModel> sortItemModels = new ArrayList<>();
        sortItemModel.childList = sortItemModels;
        SortItemModel model = new SortItemModel("附近乘客");
        // The first column's value follows the route type; the child options come from
        // SortHeaderHelper.
        if (Const.isPoolProvide(mType))
            model.value = "附近乘客";
        else if (Const.isPoolFind(mType))
            model.value = "附近车辆";
        model.childList = SortHeaderHelper.getPoolType();
        sortItemModels.add(model);

        model = new SortItemModel("日期");
        model.childList = SortHeaderHelper.getTimeModels();
        sortItemModels.add(model);

        model = new SortItemModel("排序");
        model.childList = SortHeaderHelper.getPoolSortType();
        sortItemModels.add(model);

        model = new SortItemModel("目的地");
        // The destination column uses type 2 and an area selection model in place of a child list.
        model.type = 2;
        model.selectItemModel = Area.getSelectModel2();
        sortItemModels.add(model);


        filterView.setFilterResultListener(new ExiuSortHeader.IFilterResultListener() {
            @Override
            public void getResult(SortItemModel result) {
                // A result not found in the list gives -1, matches no case, and still triggers the
                // refresh below.
                int index = sortItemModels.indexOf(result);
                switch (index) {
                    case 0:
                        // Any value other than "附近车辆" sets the provider flag to true, and the
                        // title follows the flag.
                        mModel.setIsServiceProviderRoute(!"附近车辆".equals(result.value));
                        header.setTitle(mModel.getIsServiceProviderRoute() ? "乘客找车辆" : "车辆找乘客");
                        break;
                    case 1:
                        mModel.setMatchTime(getCarpoolMatchTime(result.value));
                        break;
                    case 2:
                        ////排序
                        sortMap.setDistance("起点距离".equals(result.value) ? Integer.valueOf(0) : null);
                        sortMap.setDate("时间".equals(result.value) ? Integer.valueOf(0) : null);
                        filter.setSortMap(sortMap);
                        break;
                    case 3:
                        city = result.value;
                        // Strips the district suffix, e.g. "X,全部区县" becomes "X".
                        if (city.contains(",全部区县"))
                            city = city.replace(",全部区县", "");
                        // "城市" and "全国" change the area code in place, with "全国" giving an empty
                        // code. Any other value replaces the destination and turns the area limit
                        // on. Nothing here turns it off again.
                        if (city.equals("城市") || city.equals("全国")) {
                            mModel.getTo().sltAreaCode = city.equals("全国") ? "" : city;
                        } else {
                            GeoLocationViewModel locationmodel = new GeoLocationViewModel();
                            locationmodel.sltAreaCode = city;
                            mModel.setTo(locationmodel);
                            mModel.setLimiteToArea(true);
                        }
                        break;
                }
                // Every branch ends by reloading the list with the new state.
                rvPullView.onRefresh();

            }
        });

        // Installed after the listener is set, with the four columns built above.
        filterView.setSortModel(sortItemModel);

    }


    /**
     * Maps a date label to a match time; a label other than the three listed falls back to All.
     */
    private CarpoolMatchTime getCarpoolMatchTime(String matchTime) {
        CarpoolMatchTime time = CarpoolMatchTime.All;
        switch (matchTime) {
            case "不限":
                time = CarpoolMatchTime.All;
                break;
            case "今天":
                time = CarpoolMatchTime.Today;
                break;
            case "明天":
                time = CarpoolMatchTime.Tomorrow;
                break;
        }
        return time;
    }
}
