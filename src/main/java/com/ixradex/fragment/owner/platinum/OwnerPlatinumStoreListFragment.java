/*
 * Shows a pull-to-refresh list of stores, and each refresh queries the server with one shared
 * QueryStoreForCRequest. The launch argument, the tab bar and the sort/filter bar each change
 * fields of that request and call mRvList.onRefresh(). getData then sends the current request
 * together with the last filter map. The find icon hands the current store type and the selection
 * flag to OwnerPlatinumStoreSearchFragment through put() before launching it. Tapping a row either
 * returns the store to the caller, when isSelectStore is set, or opens the store's main page.
 */
package com.ixradex.fragment.owner.platinum;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerReservationServiceActivity;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.TokenUtil;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.sortfilter.StoreSortFilter;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.PicStoragesHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;

/**
 * 铂金店铺列表
 */
public class OwnerPlatinumStoreListFragment extends BaseFragment {

    /**
     * Argument key read in onCreateView through getIntArg; a value of 1 selects the
     * maintenance-alliance setup, and any other value selects the wash type.
     */
    public final static String tabType = "OwnerPlatinumStoreListFragmentTabType";

    private TitleHeader mTitleHeader;

    private StoreSortFilter mLinearlayout;

    private RvPullView mRvList;

    /**
     * When true, tapping a store hands it back and pops this page instead of opening the store
     * page; the find icon also passes the flag on to the search fragment.
     */
    public boolean isSelectStore;

    /**
     * The tab listener, the filter callback and getData all use this one object, so each refresh
     * uses whatever fields were set last.
     */
    protected QueryStoreForCRequest request = new QueryStoreForCRequest();

    /**
     * Null until the first sort/filter callback and passed as it is to storeQuery.
     */
    private FilterSortMap filterSortMap;

    private View view;

    @Override
    public void onSortFilterStateChange(FilterSortMap map) {
        super.onSortFilterStateChange(map);
        filterSortMap = map;
        if (((FilterSortMap1) map).getFilterMap().containsKey("district")) {
            request.setAreaCode(Const.getUSER().getAreaCode());
        }
        if (((FilterSortMap1) map).getFilterMap().containsKey("Label")) {
            String Labels = (String) ((FilterSortMap1) map).getFilterMap().get("Label");
            if (TextUtils.isEmpty(Labels)) {
                request.setLabels(null);
            } else {
                List<Integer> list = new ArrayList<>();
                list.add(Integer.parseInt(Labels));
                request.setLabels(list);
            }
        } else {
            request.setLabels(null);
        }
        // Reloads from the first page so the changed request takes effect.
        mRvList.onRefresh();
    }

    @Override
    public void clickRightIcon() {

        // The page opens only from Const.login's success callback; the user id and the current
        // token are appended as query parameters.
        Const.login(activity, this, new Callback() {
            @Override
            public void onSuccess(Object t) {
                WebViewActivity.show(getContext(), DevConfig.webHost + "apps/estore/?uid=" + Const.getUSER()
                        .getUserId() + "&token=" + TokenUtil.getToken());
            }
        }, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_owner_platinum_store_list, null);
        mTitleHeader = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        mLinearlayout = (StoreSortFilter) view.findViewById(com.ixradex.exiucarowner.R.id.linearlayout);
        ImageView mIvFind = (ImageView) view.findViewById(R.id.iv_find);
        mIvFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps so the search page is not launched twice.
                if (!ClickUtil.isFastClick()) {
                    put("isSelectStore", isSelectStore);
                    launch(true, OwnerPlatinumStoreSearchFragment.class);
                }
            }
        });

        mRvList = (RvPullView) view.findViewById(R.id.rv);
        // The location is read once, when the view is created; later position changes reach the
        // request only if the view is created again.
        request.setUserLocation(new GisPoint(LBSInfo.getInstance().getLongitude(), LBSInfo.getInstance().getLatitude
                ()));

        int intArg = getIntArg(tabType);
        isSelectStore = getBooleanArg("isSelectStore");

        // This branch also shows the right icon that clickRightIcon responds to. In both branches
        // put() gives the search fragment a store type for its own request.
        if (intArg == 1) {//铂金(维保联盟)
            mTitleHeader.setTitle("保养联盟").setRightImageView(R.drawable.car_maintain_btn);
            request.setPlatinumMemberStoreType(2);
            put(OwnerPlatinumStoreSearchFragment.PlatinumMemberStoreType, 2);
        } else {
            request.setPlatinumMemberStoreType(QueryStoreForCRequest.PlatinumMemberStoreType.Wash);
            put(OwnerPlatinumStoreSearchFragment.PlatinumMemberStoreType, 1);
        }
        // mRvList and request must be set up before initTab, because the tab listener refreshes
        // the list; initView then binds the data source to the configured request.
        initTab();
        initView();
        return view;
    }

    /**
     * Adds three fixed tabs, and tab position p maps to store type p + 1, e.g. the third tab
     * (position 2) gives type 3. The first added tab becomes selected before the listener is
     * attached, so building the tabs fires no refresh.
     */
    private void initTab() {
        TabLayout tab = (TabLayout) view.findViewById(com.ixradex.exiucarowner.R.id.tab);
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    tab.addTab(tab.newTab().setText("全城洗车"));
                    break;
                case 1:
                    tab.addTab(tab.newTab().setText("优质维保"));
                    break;
                case 2:
                    tab.addTab(tab.newTab().setText("年检"));
                    break;
            }
        }
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the type used by the search page in step with the selected tab.
                put(OwnerPlatinumStoreSearchFragment.PlatinumMemberStoreType, tab.getPosition() + 1);
                request.setPlatinumMemberStoreType(tab.getPosition() + 1);
                mRvList.onRefresh();
            }

            // Reselecting the current tab does nothing, so it does not reload the list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        mRvList.initView(new RvPullView.IExiuRvPullListener<StoreViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // Each page request sends the shared request together with the last filter map.
                ExiuNetWorkFactory.getInstance().storeQuery(page, request, filterSortMap, exiuCallBack, false);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, final StoreViewModel data) {
                ImageView icon = helper.getView(net.draberex.R.id.icon);
                ImageViewHelper.display(icon, data.getStorePics(), com.ixradex.exiucarowner.R.drawable.exiu_plant);
                //图标、名称、地址、距离\人气
                helper.setText(com.ixradex.exiucarowner.R.id.name, data.getName())
                        .setText(com.ixradex.exiucarowner.R.id.address, data.getAddress())
                        .setText(com.ixradex.exiucarowner.R.id.distance, FormatHelper.formatDistance(data.getDistance()))
                        .setText(R.id.visit, data.getPvPretty() + "人浏览过")
                        .setGone(R.id.has_coupon, data.isHaseStoreCoupon())//优惠
                        .setImageResource(R.id.has_coupon, 0)
                        .setGone(R.id.invite, data.isAllowInvited());
                // The walk-in flag overrides the coupon state: the same view is forced visible and
                // shows the walk-in icon.
                if (data.isHasNoAppointmentMaintenance) {
                    helper.setGone(R.id.has_coupon, true)
                            .setImageResource(R.id.has_coupon, com.ixradex.exiucarowner.R.drawable.carowner_walk_in);
                }
                LinearLayout layout = helper.getView(R.id.StoreLabel);
                List<StoreLabelViewModel> storeLabels = data.getStoreLabels();
                // Without this, a recycled row would keep the label images of the store it showed
                // before.
                layout.removeAllViews();
                if (!CollectionUtil.isEmpty(storeLabels)) {
                    layout.setVisibility(View.VISIBLE);
                    for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
                        View inflate = View.inflate(activity, R.layout.fragment_owner_store_imageview,
                                null);
                        ImageView image = (ImageView) inflate.findViewById(net.draberex.R.id.image);
                        ImageViewHelper.displayImage(image, PicStoragesHelper.getFirstUrlFromPicStorages
                                (storeLabelViewModel.getPic()), null);
                        layout.addView(inflate);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
                RatingBarCtrl ratingBarCtrl = helper.getView(R.id.rating);
                // Runs on every bind, before the score is set.
                ratingBarCtrl.initView(7);
                ratingBarCtrl.setInputValue(data.getScore());
                View invite = helper.getView(R.id.invite);
                // The listener is set only when invites are allowed. Otherwise setGone above hides
                // the view, so a listener left from a recycled row cannot be tapped.
                if (data.isAllowInvited()) {
                    invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String smsContent = Const.getUSER().getShareMyPromotionSMSContent();
                            String phoneNo = data.Telphone();
                            // Sends the user's promotion SMS text to this store's phone number.
                            PhoneListHelper.sendMsg(phoneNo, smsContent);
                        }
                    });
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_store_search_lv_item;
            }
        });

        mRvList.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter parent, View view, int position, Object o) {
                StoreViewModel item = (StoreViewModel) o;
                if (isSelectStore) {
                    // The chosen store is delivered both on RxBus under "STORE_ID" and, when the
                    // host is OwnerReservationServiceActivity, straight to its onReceive; popStack
                    // then returns to the caller.
                    RxBus.getInstance().send(item, "STORE_ID");
                    if (activity instanceof OwnerReservationServiceActivity) {
                        ((OwnerReservationServiceActivity) activity).onReceive(item);
                    }
                    popStack();
                } else {
                    // Puts the store id where OwnerStoreMainFragment2 reads it, then opens that
                    // page.
                    put(OwnerStoreMainFragment2.StoreId, item.getStoreId());
                    launch(true, OwnerStoreMainFragment2.class);
                }
            }
        });
    }
}
