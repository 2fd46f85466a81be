/*
 * Shows the signed-in user's published carpool routes as pages in a header pager. Above the pager
 * is a non-scrolling list of in-progress orders, and below it is a paged list of routes that match
 * whichever route is selected. onRefresh starts the work: topRefresh reloads the orders,
 * routesAndBottomRefresh reloads the routes and, through setDataRouteHeaderView, changerPublish
 * and routeEnable, ends in bottomRefresh, whose getData reads currentRouteViewModel and
 * isMatchPeople. Order and route actions post codes on the RxBus channel
 * "AlreadyPublishFragmentNotifyChange", and the subscriber set up in initView answers them by
 * calling onRefresh. The activity finishes itself when the status query reports a count of zero or
 * less.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewStatus;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.GetOrderAndRouteStatus;
import com.ixradex.model.carpool.GetOrderAndRouteStatusResponse;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.widget.EditableLinearLayout;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.BeanUtil;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.StringHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.widget.StateTextView;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 已发布的拼车路线，以及各路线的匹配列表和待处理订单
 */
@Deprecated
public class OwnerPoolCarAlreadyPublishActivity extends BaseBackFragmentActivity {
    /**
     * Holds one numbered TextView per route, under the pager; setDataRouteHeaderView rebuilds it
     * on every route load.
     */
    private LinearLayout mLLDrop;
    /**
     * Has one page per entry of routeDataList; its selected page decides routeCurrentPosition and
     * so currentRouteViewModel.
     */
    private ViewPager mViewpagerAlready;
    /**
     * Mirrors the enabled flag of the current route; changerPublish re-checks it and re-binds its
     * click listener to clickSwitch on every route switch.
     */
    private CheckBox mSwitchStatus;
    private ImageView mIvAlreadyRight;
    private ImageView mIvAlreadyLeft;
    /**
     * mEmptyText is the text view inside the match list's empty view; getPage, changerPublish and
     * the match-people button rewrite it to describe why no matches are shown.
     */
    private TextView mTvDesc, mTvDelete, mTvShare, mEmptyText;
    /**
     * routeEnable makes its children editable only while the current route is enabled.
     */
    private EditableLinearLayout mLLButtonLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RvPullView mRpvListView;
    /**
     * Top-of-screen bar holding the odd-index copies of the match buttons; the scroll listener in
     * initRootListView shows it once the header has mostly scrolled away.
     */
    private View mTempTop;
    /**
     * Routes from the last non-empty route query; routeCurrentPosition indexes into it, and
     * changerPublish reads it without a bounds check, so it must be set before any page change.
     */
    private List<CarpoolRouteViewModel> routeDataList;
    /**
     * Six match buttons in a fixed order: even indices are in headerView, odd indices are in the
     * page top bar. Pair (0,1) is match-car, pair (2,3) is match-people and pair (4,5) is
     * car-finds-people; changerPublish, routeEnable and setStvState rely on these indices.
     */
    private ArrayList<View> stvList;
    /**
     * Read from the intent extra; when true, a profile-completeness prompt may appear one second
     * after initView.
     */
    private boolean isCheckInfo;
    /**
     * Chooses partner matching over car matching for passenger routes and switches item layouts.
     * onRefresh, changerPublish and the match-car button reset it to false; the match-people
     * button sets it, and so does convertItemView whenever the current route is a provider route.
     */
    private boolean isMatchPeople;

    /**
     * Sentinel route with no data; identity checks (==) against it mean "no real route selected",
     * and getData, convertItemView, delete, desc, share and subscribe return early in that state.
     */
    private CarpoolRouteViewModel currentRouteTempModel = new CarpoolRouteViewModel();//占位用的假路线
    /**
     * Starts on the sentinel so that code reading currentRouteViewModel before routes arrive gets
     * an object and not null.
     */
    private CarpoolRouteViewModel currentRouteViewModel = currentRouteTempModel;//初始为占位的假路线
    /**
     * Same TextViews as in mLLDrop, kept so onPageSelected can move the selected state without
     * searching the layout.
     */
    private List<View> viewList = new ArrayList<>();//滑动时与dot中设置选中状态的

    private RecyclerView headerRvExs;
    private BaseQuickAdapter<CarpoolOrderViewModel, BaseViewHolder> headerRvExsBaseQuickAdapter;
    /**
     * -1 means nothing chosen yet; it survives refreshes so the pager returns to the same route
     * when that index still exists.
     */
    private int routeCurrentPosition = -1;

    /**
     * Header inflated once and added as the first header of mRpvListView; it holds the pager,
     * switch, header buttons, the pending-order list and tv_remind.
     */
    private ViewGroup headerView;

    /**
     * Entry point; isCheckInfo decides whether the delayed profile check in initView may run.
     */
    public static void show(Context context, boolean isCheckInfo) {
        Intent intent = new Intent(context, OwnerPoolCarAlreadyPublishActivity.class);
        intent.putExtra("isCheckInfo", isCheckInfo);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle extras) {
        // With no extras isCheckInfo keeps its default false, so no profile prompt appears.
        if (extras != null) {
            isCheckInfo = extras.getBoolean("isCheckInfo");
        }
        return super.initBundle(extras);
    }

    @Override
    protected void initView() {
        // mTempTop must be found before the scroll listener that toggles it is attached in
        // initRootListView.
        mTempTop = findViewById(R.id.include_top);
        mRpvListView = (RvPullView) findViewById(R.id.rpv_list_view);
        //--HeaderView
        headerView = (ViewGroup) UIHelper.inflate(this, R.layout.fragment_owner_pool_already_publish_header_new);
        //刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.ixradex.exiucarowner.R.id.swipeLayout);
        // Sets the refresh spinner colour; pulling down runs the activity's full onRefresh, not
        // just the match list.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(net.draberex.R.color._f4712d));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OwnerPoolCarAlreadyPublishActivity.this.onRefresh();
            }
        });
        // initRootListView must run first: it adds headerView to the list and creates mEmptyText,
        // and changerPublish writes to mEmptyText.
        initRootListView();
        // initHeaderView fills stvList and the pending-order adapter; onRefresh below needs both,
        // because its callbacks use them.
        initHeaderView();

        // First load; the same method is reused for pull-to-refresh and for bus events.
        onRefresh();

        // Code 1 comes after a route deletion and also shows a toast; code 2 comes after any order
        // change. Both reload everything, but only once the header views exist. bindToLifecycle
        // ties the subscription to the activity's lifecycle.
        RxBus.getInstance().toObservable(Integer.class, "AlreadyPublishFragmentNotifyChange").compose(this.<Integer>bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                switch (data) {
                    case 1:
                        ToastUtil.showShortCenter("路线已删除成功!");
                        if (mViewpagerAlready != null && headerRvExsBaseQuickAdapter != null) {
                            onRefresh();
                        }
                        break;
                    case 2:
                        if (mViewpagerAlready != null && headerRvExsBaseQuickAdapter != null) {
                            onRefresh();
                        }
                        break;
                }
            }
        });

        // Partial update after a route is edited elsewhere: fields are copied into the current
        // route only when the route ids match. The pager is then redrawn, and changerPublish
        // re-reads the current route from routeDataList and reloads matches.
        RxBus.getInstance().toObservable(CarpoolRouteViewModel.class, "AlreadyPublishFragmentPartialRefresh").compose(this.<CarpoolRouteViewModel>bindToLifecycle()).subscribe(new RxBusSubscriber<CarpoolRouteViewModel>() {
            @Override
            public void onReceive(CarpoolRouteViewModel data) {
                // getRouteId is compared with equals, so the incoming route must carry a non-null
                // id.
                if (data.getRouteId().equals(currentRouteViewModel.getRouteId())) {
                    BeanUtil.copyPropertiesField(currentRouteViewModel, data);
                }

                if (mViewpagerAlready != null) {
                    // Redraws every page because the adapter's getItemPosition always returns
                    // POSITION_NONE.
                    mViewpagerAlready.getAdapter().notifyDataSetChanged();
                    changerPublish();
                }
            }
        });

        // mType comes from the shared BaseFragment store and is taken only when it is an Integer;
        // otherwise it keeps its default 0, and neither profile branch nor dialog text applies.
        if (BaseFragment.get("OwnerRouteType") != null && BaseFragment.get("OwnerRouteType") instanceof Integer) {
            mType = (Integer) BaseFragment.get("OwnerRouteType");
        }


        // Runs once on the main thread after one second; isFinishing is checked because
        // onRefresh's status callback may already have closed the activity. Route finders only
        // need the basic identity fields, while route providers also need driver licence date and
        // picture, car model name, plate, driving licence picture and car pictures.
        Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing() && isCheckInfo) {
                    if (Const.isPoolFind(mType) && isUserInfoOneCheck()) {
                        initUserInfoCheck();
                    } else if (Const.isPoolProvide(mType) && (isUserInfoOneCheck()
                            || TextUtils.isEmpty(Const.getUSER().getDriverLicenseIssueDate())
                            || CollectionUtil.isEmpty(Const.getUSER().getDriverLicensePic())
                            || TextUtils.isEmpty(Const.getUSER().getCarCodeName())
                            || TextUtils.isEmpty(Const.getUSER().getCarNumber())
                            || CollectionUtil.isEmpty(Const.getUSER().getDrivingLicensePic())
                            || CollectionUtil.isEmpty(Const.getUSER().getCarPics())
                    )) {
                        initUserInfoCheck();
                    }
                }
            }
        });
    }

    /**
     * True when any basic identity field of the current user (nickname, avatar, sex, birth, real
     * name, ID number, ID picture) is empty.
     */
    private boolean isUserInfoOneCheck() {
        return TextUtils.isEmpty(Const.getUSER().getNickName())
                || CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())
                || TextUtils.isEmpty(Const.getUSER().getSex())
                || TextUtils.isEmpty(Const.getUSER().getBirth())
                || TextUtils.isEmpty(Const.getUSER().getRealName())
                || TextUtils.isEmpty(Const.getUSER().getIdNumber())
                || CollectionUtil.isEmpty(Const.getUSER().getIdNumberPic());
    }

    /**
     * Prompt asking the user to complete their profile; both the text and the screen opened on
     * confirm depend on mType, and with a type that is neither provide nor find the text stays
     * empty and confirm only closes the dialog.
     */
    private void initUserInfoCheck() {
        final Dialog dialog = new Dialog(this, com.ixradex.exiucarowner.R.style.TRANSDIALOG);
        View view = View.inflate(this, R.layout.dialog_user_info_check_btn, null);
        dialog.setContentView(view);
        String text = "";
        if (Const.isPoolProvide(mType)) {
            text = "车主完善个人信息认证，可增加\n乘客信任度，提高成交比例。\n您还有信息没有填写，需要继续完善吗？";
        } else if (Const.isPoolFind(mType)) {
            text = "乘客完善个人信息认证，可增加\n车主信任度，提高成交比例。\n您还有信息没有填写，需要继续完善吗？";
        }
        ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_text)).setText(text);

        StateTextView cancel = (StateTextView) view.findViewById(net.draberex.R.id.dialog_leftbutton);
        StateTextView confrim = (StateTextView) view.findViewById(com.ixradex.exiucarowner.R.id.dialog_rightbutton);

        cancel.setRadius(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 20f, 20f});
        confrim.setRadius(new float[]{0f, 0f, 0f, 0f, 20f, 20f, 0f, 0f});
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Providers go to the car-owner verification screen, finders go to the passenger
                // one.
                if (Const.isPoolProvide(mType)) {
                    OwnerTripUserInfoAuthCarActivity.show(OwnerPoolCarAlreadyPublishActivity.this);
                } else if (Const.isPoolFind(mType)) {
                    OwnerTripUserInfoAuthPeerActivity.show(OwnerPoolCarAlreadyPublishActivity.this);
                }
                // Dismissed after starting the next screen so the prompt is not left behind when
                // the user returns.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Full reload. Match paging is turned off, car-match mode is restored, pending orders and
     * routes are reloaded, and a status query runs in parallel. A null result or a count of zero
     * or less closes the activity.
     */
    public void onRefresh() {
        mRpvListView.setEnableLoadMore(false);
        // Reset before routesAndBottomRefresh so the match request triggered later uses car
        // matching for passenger routes.
        isMatchPeople = false;
        topRefresh();
        routesAndBottomRefresh();

        //--当前状态
        GetOrderAndRouteStatus statusReq = new GetOrderAndRouteStatus();
        ExiuNetWorkFactory.getInstance().carpoolGetOrderAndRouteStatus(statusReq, new ExiuNoLoadingCallback<GetOrderAndRouteStatusResponse>() {
            @Override
            public void onSuccess(GetOrderAndRouteStatusResponse result) {
                // Closing here relies only on the count; no toast or message is shown.
                if (result == null || result.getCount() <= 0)
                    finish();
            }
        });
    }

    /**
     * Reloads routes. A non-empty list rebuilds the pager and, through changerPublish, reloads
     * matches; an empty list returns to the sentinel, hides the header except the pending-order
     * list, clears the matches and swaps in a blank empty view without footers.
     */
    public void routesAndBottomRefresh() {

        ExiuNoLoadingCallback callback = new ExiuNoLoadingCallback<Page<CarpoolRouteViewModel>>() {
            @Override
            public void onSuccess(Page<CarpoolRouteViewModel> result) {
                if (result != null && !CollectionUtil.isEmpty(result.getDataList())) {
                    routeDataList = result.getDataList();
                    setDataRouteHeaderView();
                } else {
                    // Restoring the sentinel makes later getData, item clicks and header actions
                    // no-ops until routes return.
                    currentRouteViewModel = currentRouteTempModel;

                    //隐藏头布局中除待处理列表外的其他控件
                    for (int i = 0; i < headerView.getChildCount(); i++) {
                        View view = headerView.getChildAt(i);
                        // Only the pending-order RecyclerView stays visible;
                        // setDataRouteHeaderView makes the other children visible again when
                        // routes come back.
                        if (!view.equals(headerRvExs)) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    //清空底下的匹配列表
                    mRpvListView.clearAllItems();
                    View view = new View(ExiuApplication.getContext());
                    mRpvListView.getAdapter().removeAllFooterView();
                    // A bare View replaces the "加载中..." empty view so the emptied list shows
                    // nothing under the pending orders.
                    mRpvListView.getAdapter().setEmptyView(view);
                }
            }
        };

        // All routes come from this one Page(1, 1000) request; no further pages are asked for, so
        // the pager holds only what this call returns.
        Page<CarpoolRouteViewModel> reqPage = new Page<>(1, 1000);
        ExiuNetWorkFactory.getInstance().queryMyRoutesCarpool(reqPage, null, callback);
    }

    /**
     * Reloads pending orders and the match list without touching the route pager.
     */
    private void topAndBottomRefresh() {
        topRefresh();
        bottomRefresh();
    }

    /**
     * Shows the spinner and asks the pull list to reload from its first page, which calls getData;
     * the spinner is cleared in getPage, or in topRefresh's callback when no route is selected.
     */
    private void bottomRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mRpvListView.onRefresh();
    }

    /**
     * Refreshes the unread message count, then loads up to 1000 in-progress orders into the
     * header's pending list.
     */
    private void topRefresh() {
        //--MsgCount
        MsgCount.requestMsgCount();

        //--TOP
        QueryCarpoolOrdersRequest param = new QueryCarpoolOrdersRequest();
        param.setStatus(CarpoolOrderViewStatus.InProgress);

        ExiuNoLoadingCallback headerRvCallback = new ExiuNoLoadingCallback<Page<CarpoolOrderViewModel>>() {
            @Override
            public void onSuccess(Page<CarpoolOrderViewModel> result) {
                // With only the sentinel selected, getData returns without calling back, so
                // getPage never runs; this callback is then the one that stops the spinner.
                if (currentRouteViewModel == currentRouteTempModel) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (headerRvExsBaseQuickAdapter != null) {
                    // Old spacer views are removed before adding new ones so repeated refreshes do
                    // not stack spacers.
                    headerRvExsBaseQuickAdapter.setNewData(result.getDataList());
                    headerRvExsBaseQuickAdapter.removeAllHeaderView();
                    headerRvExsBaseQuickAdapter.removeAllFooterView();

                    // The 10dp top and 7dp bottom spacers are added only when orders exist, so an
                    // empty pending list takes no height.
                    if (!CollectionUtil.isEmpty(result.getDataList())) {
                        View viewHeader = new View(OwnerPoolCarAlreadyPublishActivity.this);
                        viewHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(10)));
                        headerRvExsBaseQuickAdapter.setHeaderView(viewHeader);

                        View viewFooter = new View(OwnerPoolCarAlreadyPublishActivity.this);
                        viewFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(7)));
                        headerRvExsBaseQuickAdapter.addFooterView(viewFooter);
                    }
                }
            }
        };

        ExiuNetWorkFactory.getInstance().queryOrdersCarpool(new Page<>(1, 1000), param, headerRvCallback);

    }

    private void initRootListView() {
        //----------------------------------Root List View-------------------------------------------
        mRpvListView.initView(new RvPullView.IExiuRvPullListener<CarpoolRouteViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // The callback is never invoked here, so the list stays as it was; the sentinel
                // case is handled by routesAndBottomRefresh and topRefresh.
                if (currentRouteViewModel == currentRouteTempModel) {
                    return;
                }
                // Provider routes always use plain route matching; passenger routes use partner
                // matching only in match-people mode.
                if (isMatchPeople && !currentRouteViewModel.getIsServiceProviderRoute()) {
                    ExiuNetWorkFactory.getInstance().carpoolQueryPartnerMatchRoutes(page, currentRouteViewModel, exiuCallBack, null);
                } else {
                    ExiuNetWorkFactory.getInstance().carpoolQueryMatchRoutes(page, currentRouteViewModel, exiuCallBack, null);
                }

            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, final CarpoolRouteViewModel data) {
                // Read before the sentinel check, so the item's user info is fetched even when
                // nothing is bound.
                UserViewModel userInfo = data.getUserInfo();

                // Items are left unbound while no real route is selected.
                if (currentRouteViewModel == currentRouteTempModel) return;
                boolean isCarFindPeople = currentRouteViewModel.getIsServiceProviderRoute();
                String buttonOne = "预约";

                try {
                    // Distances from the match's start and end to the current route's start and
                    // end are truncated to whole units and stored on the item. Any exception, for
                    // example a missing from or to, is caught so the row still binds with the
                    // item's earlier distance values.
                    data.setFromDistance(((long) DistanceUtil.getDistance(new LatLng(data.getFrom().getLat(), data.getFrom().getLng()), new LatLng(currentRouteViewModel.getFrom().getLat(), currentRouteViewModel.getFrom().getLng()))));
                    data.setToDistance((long) DistanceUtil.getDistance(new LatLng(data.getTo().getLat(), data.getTo().getLng()), new LatLng(currentRouteViewModel.getTo().getLat(), currentRouteViewModel.getTo().getLng())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For a provider route this sets the activity-wide flag during binding, so every
                // row uses the match-people style (people count, no car badges, bottom status
                // text); the flag stays true until changerPublish, onRefresh or the match-car
                // button resets it.
                if (isCarFindPeople) isMatchPeople = true;

                // Position 0 is headerView, so data rows occupy positions 1 to size. For example,
                // with 3 matches the row at position 3 is last and gets the bottom shadow, and the
                // others get the middle one.
                if (helper.getLayoutPosition() == mRpvListView.getItems().size()) {
                    helper.getView(R.id.ll_top).setBackgroundResource(R.drawable.shadow_down_bg);
                } else {
                    helper.getView(R.id.ll_top).setBackgroundResource(R.drawable.shadow_middle_bg);
                }

                // Avatar is rounded with a 3dp style and falls back to the group icon.
                ImageViewHelper.displayRound3dp((ImageView) helper.getView(R.id.iv_head), userInfo.getHeadPortrait(), R.drawable.group_default_icon);

                // setGone(id, true) shows a view and false hides it. The score is shown with ".0"
                // appended, and the time text shows "N人" in match-people mode, otherwise remaining
                // seats. The degree appears only when isCarFindPeople equals isMatchPeople, so it
                // is hidden for passenger routes in partner mode. The reserve button needs
                // non-empty text and either car mode or a provider route. City prefixes hide when
                // the item hints them, and address widths widen from 190dp to 238dp to use that
                // space. Red status text marks statuses 2 and 3. The tv_remind divider shows under
                // items flagged other in getPage.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, userInfo.getNickName())
                        .setText(R.id.info_score_tv, userInfo.getCP_CarOwnerScores() + ".0")
                        .setText(R.id.tv_info_car_plate, StringHelper.getCarCodeNameTwoLevel(userInfo.getCarCodeName()))
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, data.getTimeTemp())
                        .setText(R.id.tv_time_desc, isMatchPeople ? " " + data.getSiteCount() + "人" : "   剩余" + data.getSiteCount() + "座")
                        .setText(R.id.degree, data.getMatchingDegree4Show())
                        .setText(com.ixradex.exiucarowner.R.id.from_city, data.getFrom().getSltAreaCodeCty() + "•")
                        .setText(R.id.from_location, data.getFrom().getAddress())
                        .setText(R.id.from_distance, FormatHelper.formatDistance(data.getFromDistance()))
                        .setText(R.id.to_city, data.getTo().getSltAreaCodeCty() + "•")
                        .setText(R.id.to_location, data.getTo().getAddress())
                        .setText(R.id.to_distance, FormatHelper.formatDistance(data.getToDistance()))
                        .setText(R.id.tv_start_des, data.getStatusDesc())
                        .setText(R.id.stv_confirm_settlement, buttonOne)
                        .setText(R.id.tv_start_des_bottom, isMatchPeople ? "正在寻找车辆" : data.getStatusDesc())
                        .setImageResource(R.id.iv_route_type, isCarFindPeople ? R.drawable.car_icon_pfindcar : (isMatchPeople ? R.drawable.car_icon_pfindcar : R.drawable.car_icon_cfindpeople))
                        .setTextColor(R.id.tv_start_des_bottom, data.getStatus() == 3 || data.getStatus() == 2 ? UIHelper.getColor(R.color.C9_red) : UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1))
                        .setTextColor(R.id.tv_start_des, data.getStatus() == 3 || data.getStatus() == 2 ? UIHelper.getColor(R.color.C9_red) : UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1))
                        .setGone(R.id.iv_name_verify, "审核通过".equals(userInfo.getIdNumberAuthStatus()))
                        .setGone(R.id.iv_iv_car_verify, !isCarFindPeople && "审核通过".equals(userInfo.getDriverLicenseAuthStatus()) && "审核通过".equals(userInfo.getDrivingLicenseAuthStatus()) && !isMatchPeople)
                        .setGone(R.id.iv_iv_drive_verify, !isCarFindPeople && "审核通过".equals(userInfo.getDriverLicenseAuthStatus()) && !isMatchPeople)
                        .setGone(R.id.iv_ins_icon, data.isAgreeInsurance())
                        .setGone(R.id.ll_car_info_desc, !isMatchPeople)
                        .setGone(R.id.tv_start_des, !isMatchPeople)
                        .setGone(R.id.iv_subscribe, false)//取消按钮直接隐藏
                        .setGone(R.id.degree, isCarFindPeople == isMatchPeople)
                        .setGone(R.id.stv_confirm_settlement, !TextUtils.isEmpty(buttonOne) && !isMatchPeople || !TextUtils.isEmpty(buttonOne) && isCarFindPeople)
                        .setGone(R.id.tv_start_des_bottom, isMatchPeople)
                        .setGone(com.ixradex.exiucarowner.R.id.from_city, !data.isHintCity() && !data.isHintFromCity())
                        .setGone(R.id.to_city, !data.isHintCity() && !data.isHintToCity())
                        .setGone(R.id.rb_rating, !isMatchPeople)
                        .setGone(R.id.info_score_tv, !isMatchPeople)
                        .setGone(R.id.ll_bottom_content, isMatchPeople && !isCarFindPeople ? false : true)
                        .setGone(R.id.view_bottom_line, helper.getLayoutPosition() != mRpvListView.getItems().size() ? true : false)
                        .setGone(R.id.tv_remind, data.isOther() && (!isMatchPeople || isCarFindPeople))
                        .setImageResource(com.airbnb.lottie.R.id.message, userInfo.isActivity() ? R.drawable.car_talk_ic : R.drawable.car_talkn_icon)
                        .addOnClickListener(com.airbnb.lottie.R.id.message)
                        .addOnClickListener(R.id.iv_ins_icon)
                        .addOnClickListener(com.ixradex.exiucarowner.R.id.phone)
                        .addOnClickListener(R.id.stv_confirm_settlement)
                        .addOnClickListener(R.id.iv_subscribe);

                ((TextView) helper.getView(R.id.from_location)).setMaxWidth(data.isHintCity() || data.isHintFromCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
                ((TextView) helper.getView(R.id.to_location)).setMaxWidth(data.isHintCity() || data.isHintToCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
            }

            @Override
            public int getLayoutId() {
                // Single row layout shared by all three match modes; convertItemView hides parts
                // per mode.
                return R.layout.fragment_owner_pool_perple_find_car_match_item;
            }
        });
        // Added as the first header, which is why data rows start at layout position 1 in
        // convertItemView and in the scroll logic.
        mRpvListView.addHeaderView(headerView);
        // 10dp bottom spacer under the last match row.
        View viewFooter = new View(OwnerPoolCarAlreadyPublishActivity.this);
        viewFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(10)));
        mRpvListView.addFooterView(viewFooter);

        // Empty view starts as "加载中..." and is 300dp tall with 10dp side margins and the
        // bottom-shadow background, so it reads as the last card under the header.
        View mRpvListViewEmpty = UIHelper.getSmallExpertEmpty("加载中...");
        mEmptyText = (TextView) mRpvListViewEmpty.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_empty);
        FrameLayout.LayoutParams paramsE = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(300));
        paramsE.leftMargin = ScreenUtil.dp2px(10);
        paramsE.rightMargin = ScreenUtil.dp2px(10);
        mRpvListViewEmpty.setLayoutParams(paramsE);
        mRpvListViewEmpty.setBackgroundResource(R.drawable.shadow_down_bg);
        mRpvListView.setEmptyView(mRpvListViewEmpty);
        // Keeps header and footer visible while the list is empty, so the route pager and pending
        // orders stay on screen with no matches.
        mRpvListView.getAdapter().setHeaderFooterEmpty(true, true);
        // The pull list's loading view gets the same size and background so switching between
        // loading and empty does not shift the layout.
        View loadingView = mRpvListView.getLoadingView();
        FrameLayout.LayoutParams paramsL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(300));
        paramsL.leftMargin = ScreenUtil.dp2px(10);
        paramsL.rightMargin = ScreenUtil.dp2px(10);
        loadingView.setLayoutParams(paramsL);
        loadingView.setBackgroundResource(R.drawable.shadow_down_bg);


        // Post-processes each page of matches before display, and uses the list's first item to
        // decide the header reminder.
        mRpvListView.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // Every match load ends here, so this is where bottomRefresh's spinner is stopped.
                mSwipeRefreshLayout.setRefreshing(false);

                final List dataList = page.getDataList();

                if (CollectionUtil.isEmpty(dataList)) {
                    // A disabled route shows "路线关闭" in place of the per-mode no-match text.
                    if (!currentRouteViewModel.getEnabled()) {
                        mEmptyText.setText("路线关闭");
                    } else {
                        mEmptyText.setText(getEmptyText());
                    }
                } else {
                    // Walks backwards so removing index i never shifts the indices still to be
                    // checked; only routes with status 1 remain.
                    for (int i = dataList.size() - 1; i > -1; i--) {
                        CarpoolRouteViewModel carpoolRouteViewModel = (CarpoolRouteViewModel) dataList.get(i);
                        if (carpoolRouteViewModel.getStatus() != 1) {//只保留status==1的路线
                            dataList.remove(i);
                        }
                    }
                    // Flags the last route with a positive degree that comes right before a run of
                    // zero-degree routes, so a divider appears between matched and unmatched
                    // results. For degrees [80, 60, 0, 0], index 1 (60) is flagged, and flagged
                    // again at index 3. For [80, 0, 50, 0], both 80 and 50 are flagged.
                    boolean flag = false;
                    CarpoolRouteViewModel routeViewModel = null;
                    for (int i = 0; i < dataList.size(); i++) {
                        CarpoolRouteViewModel carpoolRouteViewModel = (CarpoolRouteViewModel) dataList.get(i);
                        double matchingDegree = carpoolRouteViewModel.getMatchingDegree();
                        //有匹配度的路线之后出现匹配度为0的路线时，把最近一条有匹配度的路线标记为other
                        if (flag && carpoolRouteViewModel.getMatchingDegree() == 0) {
                            routeViewModel.setOther(true);
                        }
                        if (matchingDegree > 0) {
                            flag = true;
                            routeViewModel = carpoolRouteViewModel;
                        }
                    }
                    // Every item may have been filtered out by the status check, in which case the
                    // per-mode empty text is shown.
                    if (CollectionUtil.isEmpty(dataList)) {
                        mEmptyText.setText(getEmptyText());
                    } else {
                        CarpoolRouteViewModel carpoolRouteViewModel = (CarpoolRouteViewModel) dataList.get(0);
                        View tvRemind = headerView.findViewById(R.id.tv_remind);
                        // The header reminder is visible only when the first remaining match has
                        // degree 0, meaning nothing matched well, and never in passenger partner
                        // mode.
                        tvRemind.setVisibility((carpoolRouteViewModel.getMatchingDegree() != 0 || (isMatchPeople && !currentRouteViewModel.getIsServiceProviderRoute())) ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        // Handles the chat, phone, insurance and reserve buttons registered in convertItemView.
        mRpvListView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object o) {
                final CarpoolRouteViewModel data = (CarpoolRouteViewModel) o;
                int id = view.getId();
                if (id == com.airbnb.lottie.R.id.message) {

                    // An online user gets a confirm dialog suggesting a phone call before chat
                    // opens with prefix "c_"; an offline user only gets a notice.
                    if (data.getUserInfo().isActivity()) {
                        new RepickDialog(OwnerPoolCarAlreadyPublishActivity.this).showThree("为确保对方及时获知，\n建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？", "进入聊天", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                            @Override
                            public void clickRightButton() {
                                IMChatHelper.initChat("c_", data.getUserInfo().getUserId());
                            }
                        });
                    } else {
                        DialogHelper.showSingleText(OwnerPoolCarAlreadyPublishActivity.this, R.layout.dialog_show_single_orange_text_btn, "对方没有在线，请电话联系", "返回", null);
                    }

                } else if (id == com.ixradex.exiucarowner.R.id.phone) {

                    // Dials the other user, then asks the server to send them a reminder SMS; the
                    // SMS result is ignored.
                    CommonUtil.dial(OwnerPoolCarAlreadyPublishActivity.this, data.getUserInfo().getPhone());

                    //----------------------------------发短信--------------------------------------------
                    ExiuNetWorkFactory.getInstance().carpoolSendRemindSMS(data.getUserId(), new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }
                    });
                } else if (id == R.id.iv_ins_icon) {
                    ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                        @Override
                        public void onSuccess(CarpoolInsuranceObjModel result) {
                            // Opens the insurance terms in a web view, using the returned key with
                            // "同意" removed as the title.
                            WebViewActivity.show(OwnerPoolCarAlreadyPublishActivity.this, result.getKey().replace("同意", ""), result.getValue());
                        }
                    });
                } else if (id == R.id.stv_confirm_settlement) {
                    // Reserve button; clickLeft chooses the flow from the current route's role.
                    clickLeft(data);
                }
            }
        });

        mRpvListView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                // A provider route opens the matched passenger's detail with the current route's
                // id and quote price; a passenger route opens a peer detail in partner mode,
                // otherwise the matched car's detail with the current route id.
                if (currentRouteViewModel.getIsServiceProviderRoute()) {
                    // 车主查看匹配到的乘客路线信息
                    TripPoolProviderMatchPassDetailFragment pointFragment = new TripPoolProviderMatchPassDetailFragment();
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.MODEL, data);
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_ID, currentRouteViewModel.getRouteId());
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_PRICE, currentRouteViewModel.getQuotePrice());
                    pointFragment.put("OwnerPoolNearbyFragment", false);
                    addFragment(pointFragment);
                } else {
                    if (isMatchPeople) {
                        TripPoolFindMatchPeerDetailFragment peerFragment = new TripPoolFindMatchPeerDetailFragment();
                        peerFragment.put(TripPoolFindMatchPeerDetailFragment.MODEL, data);
                        addFragment(peerFragment);
                    } else {
                        TripPoolFindMatchCarDetailFragment carFragment = new TripPoolFindMatchCarDetailFragment();
                        carFragment.put(TripPoolFindMatchCarDetailFragment.MODEL, data);
                        carFragment.put(TripPoolFindMatchCarDetailFragment.SEND_ROUTE_ID, currentRouteViewModel.getRouteId());
                        addFragment(carFragment);
                    }
                }
            }
        });
        // Layout manager captured once; the list is assumed to use a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRpvListView.getRecyclerView().getLayoutManager();
        mRpvListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Position 0 is headerView and position 1 the first match, so a completely visible
                // position of 2 or more means the header is well out of view.
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                boolean isSignificantDelta = firstVisibleItemPosition >= 2;
                // Once the bar is visible and the list is deep, re-checking is skipped; near the
                // top the bar is shown or hidden from the header offset. For example, with a 900px
                // header and 45dp equal to 135px, the bar appears after more than 765px of
                // scrolling.
                if (firstVisibleItemPosition < 2 || mTempTop.getVisibility() != View.VISIBLE) {
                    int scrolledDistance = getScrolledDistance();
                    if (mRpvListView.getItems().size() > 0 && (isSignificantDelta || scrolledDistance > headerView.getHeight() - ScreenUtil.dp2px(45))) {
                        mTempTop.setVisibility(View.VISIBLE);
                    } else {
                        mTempTop.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @NonNull
    private String getEmptyText() {
        // Text for an empty match list: passengers for provider routes, otherwise companions or
        // cars by mode.
        return currentRouteViewModel.getIsServiceProviderRoute() ? "暂时没有匹配到乘客" : isMatchPeople ? "暂时没有匹配到同伴" : "暂时没有匹配到车辆";
    }

    /**
     * Estimates the scroll offset by assuming every row above has the first visible row's height:
     * (position + 1) × height − bottom. With the header first (position 0), 900px tall and its
     * bottom at 300px, the result is 600px.
     */
    private int getScrolledDistance() {//滚动的距离
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRpvListView.getRecyclerView().getLayoutManager();
        View firstVisibleItem = mRpvListView.getRecyclerView().getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleItem.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        return (firstItemPosition + 1) * itemHeight - firstItemBottom;
    }

    /**
     * 设置头布局中的路线viewpager及序号
     */
    private void setDataRouteHeaderView() {
        // Keeps the previous route if its index is still valid, else jumps to the last route.
        // Starting from -1 with 3 routes gives 2; a stale 5 with 3 routes also gives 2.
        routeCurrentPosition = routeCurrentPosition > -1 && routeCurrentPosition < routeDataList.size() ? routeCurrentPosition : routeDataList.size() - 1;
        mViewpagerAlready.setVisibility(View.VISIBLE);
        // tv_remind is left as it is, since getPage and switchRouteEnable control it; every other
        // header child is shown again after routesAndBottomRefresh may have hidden them.
        View tvRemindHeader = headerView.findViewById(R.id.tv_remind);
        for (int i = 0; i < headerView.getChildCount(); i++) {
            View child = headerView.getChildAt(i);
            if (child != tvRemindHeader) {
                child.setVisibility(View.VISIBLE);
            }
        }
        mViewpagerAlready.setAdapter(new MyPagerAdapter<CarpoolRouteViewModel>(routeDataList) {
            @Override
            public View getView(CarpoolRouteViewModel carpoolRouteViewModel) {
                // Each page shows time and seat text and a role icon; when from or to is missing
                // the page is returned with only those set.
                View view = UIHelper.inflate(R.layout.fragment_owner_pool_already_publish_item);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.left_ll);
                TextView fromCity = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.from_city);
                TextView fromLocation = (TextView) view.findViewById(R.id.from_location);
                TextView toCity = (TextView) view.findViewById(R.id.to_city);
                TextView toLocation = (TextView) view.findViewById(R.id.to_location);

                TextView tvTime = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
                ImageView ivRouteType = (ImageView) view.findViewById(R.id.iv_route_type);

                tvTime.setText(carpoolRouteViewModel.getTimeTemp() + "   " + carpoolRouteViewModel.getSiteCount4Show());

                ivRouteType.setImageResource(carpoolRouteViewModel.getIsServiceProviderRoute() ? R.drawable.car_icon_cfindpeople : R.drawable.car_icon_pfindcar);

                if (carpoolRouteViewModel.getFrom() == null || carpoolRouteViewModel.getTo() == null)
                    return view;

                // City prefixes are hidden when both city names appear inside the user's area name
                // string; for example, both ends in one city that is part of the area name means
                // only street addresses show.
                boolean isHintCity = Const.getUSER().getAreaName().contains(carpoolRouteViewModel.getFrom().getSltAreaCodeCty()) && Const.getUSER().getAreaName().contains(carpoolRouteViewModel.getTo().getSltAreaCodeCty());

                fromCity.setText(carpoolRouteViewModel.getFrom().getSltAreaCodeCty() + "•");
                fromLocation.setText(carpoolRouteViewModel.getFrom().getAddress());
                toCity.setText(carpoolRouteViewModel.getTo().getSltAreaCodeCty() + "•");
                toLocation.setText(carpoolRouteViewModel.getTo().getAddress());

                fromCity.setVisibility(isHintCity ? View.GONE : View.VISIBLE);
                toCity.setVisibility(isHintCity ? View.GONE : View.VISIBLE);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, which the partial
                // refresh needs to show edited route fields.
                return POSITION_NONE;
            }
        });

        // Every route load adds another listener, each writing the same position and calling
        // changerPublish.
        mViewpagerAlready.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position must be stored before changerPublish, which reads it to pick the
                // current route.
                routeCurrentPosition = position;
                changerPublish();

                // Modulo keeps the index inside the list; with positions below the size it leaves
                // the value unchanged.
                position = position % routeDataList.size();
                for (int i = 0; i < viewList.size(); i++) {
                    if (i == position) {
                        viewList.get(position).setSelected(true);
                    } else {
                        viewList.get(i).setSelected(false);
                    }
                }
            }
        });
        //不一定选中第一条，跟随 routeCurrentPosition
        mViewpagerAlready.setCurrentItem(routeCurrentPosition);
        // Indicators are rebuilt and marked here, and changerPublish is called at the end, because
        // ViewPager does not report a selection when the target is already the current page (for
        // example position 0 right after setAdapter).
        mLLDrop.removeAllViews();
        viewList.clear();
        for (int i = 0; i < routeDataList.size(); i++) {
            TextView view = new TextView(this);
            view.setText(String.valueOf(i + 1));
            view.setTextColor(UIHelper.getColorStateList(R.color.selector_text_c1_c3));
            view.setTextSize(11f);
            //选中当前路线对应的序号
            if (i == routeCurrentPosition) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 6dp gaps to the right and below each number.
            layoutParams.setMargins(0, 0, ScreenUtil.dp2px(ExiuApplication.getInstance(), 6), ScreenUtil.dp2px(ExiuApplication.getInstance(), 6));
            mLLDrop.addView(view, layoutParams);
            viewList.add(view);
        }
        // Sets the current route for the page chosen above and reloads its matches.
        changerPublish();
    }

    /**
     * 切换发布
     */
    private void changerPublish() {
        // Assumes routeDataList is loaded and routeCurrentPosition is in range;
        // setDataRouteHeaderView guarantees this before calling.
        currentRouteViewModel = routeDataList.get(routeCurrentPosition);
        // INVISIBLE keeps the arrow's space so the pager does not shift; with 3 routes at position
        // 0 only the right arrow shows.
        mIvAlreadyLeft.setVisibility(routeCurrentPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        mIvAlreadyRight.setVisibility(routeCurrentPosition == routeDataList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        mSwitchStatus.setChecked(currentRouteViewModel.getEnabled());
        // Replaces any earlier listener; by the time onClick runs the CheckBox has already
        // toggled, so isChecked is the state the user asked for.
        mSwitchStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSwitch(mSwitchStatus.isChecked());
            }
        });//路线开关

        // Provider routes show only the car-finds-people pair (4,5); passenger routes show the
        // match-car and match-people pairs (0 to 3).
        boolean isServiceProviderRoute = currentRouteViewModel.getIsServiceProviderRoute();

        //匹配车辆、匹配同伴按钮
        stvList.get(2).setVisibility(isServiceProviderRoute ? View.GONE : View.VISIBLE);
        stvList.get(3).setVisibility(isServiceProviderRoute ? View.GONE : View.VISIBLE);
        stvList.get(0).setVisibility(isServiceProviderRoute ? View.GONE : View.VISIBLE);
        stvList.get(1).setVisibility(isServiceProviderRoute ? View.GONE : View.VISIBLE);
        //车找人按钮
        stvList.get(4).setVisibility(isServiceProviderRoute ? View.VISIBLE : View.GONE);
        stvList.get(5).setVisibility(isServiceProviderRoute ? View.VISIBLE : View.GONE);

        // Switching routes always returns to car-match mode and the match-car pair is selected;
        // routeEnable then reloads the list.
        isMatchPeople = false;
        mEmptyText.setText("正在匹配中...");
        if (!isServiceProviderRoute) {
            setStvState(0, 1);
        }
        routeEnable();
    }

    /**
     * 切换点选、底部布局重新请求、设置各个按钮的可否
     */
    private void routeEnable() {
        //全部点亮效果
        if (currentRouteViewModel.getEnabled()) {
            // All header buttons work on an enabled route.
            stvList.get(2).setEnabled(true);
            stvList.get(0).setEnabled(true);
            stvList.get(4).setEnabled(true);
        } else {
            // On a disabled route, only the header button of the mode not currently selected stays
            // clickable: in car mode match-people (2) works and match-car (0) does not, and the
            // reverse in partner mode. Car-finds-people (4) is always off.
            stvList.get(2).setEnabled(isMatchPeople ? false : true);
            stvList.get(0).setEnabled(isMatchPeople);
            stvList.get(4).setEnabled(false);
        }
        // Only even-index header copies are dimmed to 0.8; the top-bar copies keep full opacity.
        stvList.get(2).setAlpha(currentRouteViewModel.getEnabled() ? 1.0f : 0.8f);
        stvList.get(0).setAlpha(currentRouteViewModel.getEnabled() ? 1.0f : 0.8f);
        stvList.get(4).setAlpha(currentRouteViewModel.getEnabled() ? 1.0f : 0.8f);
        mLLButtonLayout.setChildEditable(currentRouteViewModel.getEnabled());
        // Every enable change or route switch ends by reloading matches.
        bottomRefresh();
    }

    /**
     * Does nothing when the requested state already matches the route. Turning off first fetches
     * the route to check getCanEdit; a non-editable route shows a toast and re-checks the box.
     * Turning on goes straight to the request.
     */
    private void clickSwitch(final boolean flag) {
        if (currentRouteViewModel.getEnabled() != flag) {
            if (!flag) {//关闭
                //调用后台接口看是否可编辑
                ExiuNetWorkFactory.getInstance().carpoolGetRoute(currentRouteViewModel.getRouteId(), new ExiuNoLoadingCallback<CarpoolRouteViewModel>() {
                    @Override
                    public void onSuccess(CarpoolRouteViewModel result) {
                        // With a null result the box keeps its unchecked state and no request is
                        // sent.
                        if (result != null) {
                            if (!result.getCanEdit()) {
                                ToastUtil.showShort("不可编辑");
                                mSwitchStatus.setChecked(true);
                            } else {
                                switchRouteEnable(false);
                            }
                        }
                    }
                });
            } else {
                switchRouteEnable(true);
            }
        }
    }

    /**
     * Sends the enable request; only after success is the local flag changed and the match list
     * reloaded through routeEnable.
     */
    private void switchRouteEnable(final boolean flag) {//切换enable true false
        ExiuNoLoadingCallback callback = new ExiuNoLoadingCallback() {
            @Override
            public void onSuccess(Object result) {
                currentRouteViewModel.setEnabled(flag);
                routeEnable();
            }
        };
        SwitchRouteEnableRequest req = new SwitchRouteEnableRequest();
        req.setRouteId(currentRouteViewModel.getRouteId());
        req.setEnable(flag);
        // When disabling, the header reminder is hidden at once, before the server replies.
        if (!flag) {
            View tvRemind = headerView.findViewById(R.id.tv_remind);
            tvRemind.setVisibility(View.GONE);
        }
        ExiuNetWorkFactory.getInstance().switchRouteEnableCarpool(req, callback);
    }

    private void initHeaderView() {
        // Every control below lives in headerView, so initRootListView must already have inflated
        // it.
        mViewpagerAlready = (ViewPager) headerView.findViewById(R.id.viewpager_already);
        mSwitchStatus = (CheckBox) headerView.findViewById(R.id.switch_status);
        mIvAlreadyRight = (ImageView) headerView.findViewById(R.id.iv_already_right);
        mIvAlreadyLeft = (ImageView) headerView.findViewById(R.id.iv_already_left);
        mTvDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        mTvDelete = (TextView) headerView.findViewById(R.id.tv_delete);
        mTvShare = (TextView) headerView.findViewById(R.id.tv_share);
        mLLButtonLayout = (EditableLinearLayout) headerView.findViewById(R.id.ll_button_layout);
        mLLDrop = (LinearLayout) headerView.findViewById(R.id.ll_drop);
        //--Other
        mIvAlreadyLeft.setOnClickListener(onClickListener);
        mIvAlreadyRight.setOnClickListener(onClickListener);
        mTvDesc.setOnClickListener(onClickListener);
        mTvShare.setOnClickListener(onClickListener);
        mTvDelete.setOnClickListener(onClickListener);
        //匹配车辆、匹配同伴、车找人 三种按钮（头布局和页面顶部各一份）
        stvList = new ArrayList<>();
        // Order is significant: header and top-bar copies alternate, and other methods address
        // them by index.
        stvList.add(headerView.findViewById(R.id.stv_match_car));
        stvList.add(findViewById(R.id.stv_match_car));
        stvList.add(headerView.findViewById(R.id.stv_match_people));
        stvList.add(findViewById(R.id.stv_match_people));
        stvList.add(headerView.findViewById(R.id.stv_car_match_people));
        stvList.add(findViewById(R.id.stv_car_match_people));
        // Attaches the shared listener to all six buttons; the top-bar copies share ids with the
        // header copies, so both reach the same branch.
        setStvClick();
        // Match-car pair selected by default.
        setStvState(0, 1);

        //-----------------包含顶部的RecyclerView-----------------
        headerRvExs = (RecyclerView) headerView.findViewById(R.id.rv_top_list);
        // Vertical scrolling is disabled so the nested pending list grows with its content and the
        // outer match list does all the scrolling.
        headerRvExs.setHasFixedSize(true);
        headerRvExs.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Binds each in-progress order from the user's side. isCarFindPerple is true when the user
        // is the provider in the order. For "待结算" the passenger gets "确认结算", both get "取消" and the
        // price reads unsettled or prepaid. Otherwise the side that did not start the request gets
        // "接受"/"拒绝" and the side that did gets only "取消". For example, a passenger whose order the
        // provider requested sees "接受", "拒绝" and "￥amount".
        headerRvExsBaseQuickAdapter = new BaseQuickAdapter<CarpoolOrderViewModel, BaseViewHolder>(R.layout.fragment_owner_pool_perple_find_car_top_startin_item, new ArrayList<CarpoolOrderViewModel>()) {
            @Override
            protected void convert(BaseViewHolder helper, CarpoolOrderViewModel item) {
                // getOtherPartyRoute and getSelfRoute choose routes by comparing against the
                // current user id.
                CarpoolRouteViewModel data = item.getOtherPartyRoute(Const.getUSER().getUserId());//对方的路线
                CarpoolRouteViewModel myRoute = item.getSelfRoute(Const.getUSER().getUserId());//自己的路线
                UserViewModel userInfo = data.getUserInfo();
                boolean isCarFindPerple = item.isServiceProvider(Const.getUSER().getUserId());
                String buttonOne = "", buttonTwo = "", priceStr = "";
                if (item.getStatus().equals("待结算")) {
                    buttonOne = isCarFindPerple ? "" : "确认结算";
                    buttonTwo = "取消";
                    priceStr = (isCarFindPerple ? "未结算￥" : "已预支付￥") + item.getAmount();
                    data.setStatusDesc("双方达成预约");
                } else if (isCarFindPerple) {
                    boolean agree = !item.getIsServiceProviderRequest();
                    buttonOne = agree ? "接受" : "";
                    buttonTwo = agree ? "拒绝" : "取消";
                    //-- StatusDesc
                    data.setStatusDesc(agree ? "TA已向您发起预约" : "您已向TA发起预约");
                } else {
                    boolean agree = item.getIsServiceProviderRequest();
                    priceStr = (agree ? "￥" : "已预支付￥") + item.getAmount();
                    buttonOne = agree ? "接受" : "";
                    buttonTwo = agree ? "拒绝" : "取消";
                    //-- StatusDesc
                    data.setStatusDesc(agree ? "TA已向您发起预约" : "您已向TA发起预约");
                }
                // A quote price of 0 clears the price for providers and reads "价格面谈" for
                // passengers, replacing any text set above.
                if (item.getQuotePrice() == 0) {
                    priceStr = isCarFindPerple ? "" : "价格面谈";
                }
                // Distances between the other party's route ends and the user's own; failures are
                // caught so the row still binds.
                try {
                    data.setFromDistance(((long) DistanceUtil.getDistance(new LatLng(data.getFrom().getLat(), data.getFrom().getLng()), new LatLng(myRoute.getFrom().getLat(), myRoute.getFrom().getLng()))));
                    data.setToDistance((long) DistanceUtil.getDistance(new LatLng(data.getTo().getLat(), data.getTo().getLng()), new LatLng(myRoute.getTo().getLat(), myRoute.getTo().getLng())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String carCodeName = StringHelper.getCarCodeNameTwoLevel(userInfo.getCarCodeName());
                // Only the first avatar picture is used, with a default head image as fallback.
                ImageViewHelper.displayImage(((ImageView) helper.getView(R.id.iv_head)), PicStoragesHelper.getFirstUrlFromPicStorages(userInfo.getHeadPortrait()), R.drawable.head_portrait_un);
                // The "待处理" label uses the layout position, so with the 10dp spacer at 0 the first
                // order shows 1; ll_top_text appears only at layout position 1, giving the list a
                // single heading. Passenger-only views (score, rating, car info, plate) show when
                // the user is not the provider, and the confirm button only when its text is
                // non-empty.
                helper.setText(com.ixradex.exiucarowner.R.id.tv_name, userInfo.getNickName())
                        .setText(R.id.info_score_tv, userInfo.getCP_CarOwnerScores() + ".0")
                        .setText(R.id.tv_info_car_plate, carCodeName)
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, data.getTimeTemp())
                        .setText(R.id.tv_pion, "待处理" + helper.getLayoutPosition())
                        .setText(R.id.tv_time_desc, data.getSiteCount4Show())
                        .setText(com.ixradex.exiucarowner.R.id.from_city, data.getFrom().getSltAreaCodeCty() + "•")
                        .setText(R.id.from_location, data.getFrom().getAddress())
                        .setText(R.id.from_distance, FormatHelper.formatDistance(data.getFromDistance()))
                        .setText(R.id.to_city, data.getTo().getSltAreaCodeCty() + "•")
                        .setText(R.id.to_location, data.getTo().getAddress())
                        .setText(R.id.tv_start_des, data.getStatusDesc())
                        .setText(R.id.tv_start_des_bottom, data.getStatusDesc())
                        .setImageResource(R.id.iv_user_state, !isCarFindPerple ? R.drawable.car_icon_driver : R.drawable.car_icon_passenger)
                        .setImageResource(R.id.iv_route_type, isCarFindPerple ? R.drawable.car_icon_pfindcar : R.drawable.car_icon_cfindpeople)
                        .setText(R.id.tv_route_num, item.getRelMyRouteNo())
                        .setText(R.id.tv_match_num, data.getMatchingDegree4Show()).setText(R.id.tv_price_text, priceStr)
                        .setText(R.id.stv_confirm_settlement, buttonOne)
                        .setText(R.id.iv_subscribe, buttonTwo)
                        .setText(R.id.to_distance, FormatHelper.formatDistance(data.getToDistance()))
                        .setGone(R.id.iv_name_verify, isCarFindPerple && "审核通过".equals(userInfo.getIdNumberAuthStatus()))
                        .setGone(R.id.iv_name_verify_car, !isCarFindPerple && "审核通过".equals(userInfo.getIdNumberAuthStatus()))
                        .setGone(R.id.iv_iv_car_verify, !isCarFindPerple && "审核通过".equals(userInfo.getDriverLicenseAuthStatus()) && "审核通过".equals(userInfo.getDrivingLicenseAuthStatus()))
                        .setGone(R.id.iv_iv_drive_verify, !isCarFindPerple && "审核通过".equals(data.getUserInfo().getDriverLicenseAuthStatus()))
                        .setGone(R.id.iv_ins_icon, data.isAgreeInsurance())
                        .setGone(R.id.stv_confirm_settlement, !TextUtils.isEmpty(buttonOne))
                        .setGone(R.id.tv_match_num, false)
                        .setGone(R.id.info_score_tv, !isCarFindPerple)
                        .setGone(R.id.tv_start_des_bottom, isCarFindPerple)
                        .setGone(R.id.ll_top_text, helper.getLayoutPosition() == 1 ? true : false)
                        .setGone(R.id.ll_car_info_desc, !isCarFindPerple)
                        .setGone(R.id.tv_info_car_plate, !isCarFindPerple)
                        .setGone(com.ixradex.exiucarowner.R.id.from_city, !data.isHintCity() && !data.isHintFromCity())
                        .setGone(R.id.to_city, !data.isHintCity() && !data.isHintToCity())
                        .setGone(R.id.rb_rating, !isCarFindPerple)
                        .setGone(R.id.info_score_tv, !isCarFindPerple)
                        .setGone(R.id.view_line_n_c, !isCarFindPerple && !TextUtils.isEmpty(carCodeName))
                        .addOnClickListener(com.airbnb.lottie.R.id.message).addOnClickListener(com.ixradex.exiucarowner.R.id.phone)
                        .addOnClickListener(R.id.tv_route_num)
                        .addOnClickListener(R.id.stv_confirm_settlement).addOnClickListener(R.id.iv_subscribe);

                ((TextView) helper.getView(R.id.from_location)).setMaxWidth(!(!data.isHintCity() && !data.isHintFromCity()) ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
                ((TextView) helper.getView(R.id.to_location)).setMaxWidth(!(!data.isHintCity() && !data.isHintToCity()) ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));


            }
        };

        //头布局待处理 子控件点击事件
        headerRvExs.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Resolves the order and the other party's route for the tapped row; message and
                // phone act on that other user.
                int id = view.getId();
                CarpoolOrderViewModel item = headerRvExsBaseQuickAdapter.getItem(position);
                boolean isCarFindPerple = item.isServiceProvider(Const.getUSER().getUserId());
                CarpoolRouteViewModel data = item.getOtherPartyRoute(Const.getUSER().getUserId());
                if (id == com.airbnb.lottie.R.id.message) {
                    // Opens chat directly, with no online check unlike the match list.
                    IMChatHelper.initChat("c_", data.getUserId());

                } else if (id == com.ixradex.exiucarowner.R.id.phone) {

                    CommonUtil.dial(OwnerPoolCarAlreadyPublishActivity.this, data.getUserInfo().getPhone());

                    //----------------------------------发短信--------------------------------------------
                    ExiuNetWorkFactory.getInstance().carpoolSendRemindSMS(data.getUserId(), new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }
                    });
                } else if (id == R.id.stv_confirm_settlement) {
                    // The confirm button's current text decides the action inside
                    // clickConfirmSettlement.
                    clickConfirmSettlement((TextView) view, item, isCarFindPerple);
                } else if (id == R.id.iv_subscribe) {
                    clickSubscribe(item, isCarFindPerple);
                } else if (id == R.id.tv_route_num) {
                    // Opens the user's own route for viewing in mode 4 for provider routes and 3
                    // otherwise; any failure, such as a missing self route, becomes a toast.
                    try {
                        CarpoolRouteViewModel selfRoute = item.getSelfRoute(Const.getUSER().getUserId());
                        OwnerTripPoolPublishActivity.show(OwnerPoolCarAlreadyPublishActivity.this, selfRoute.getIsServiceProviderRoute() ? 4 : 3, selfRoute);
                    } catch (Exception e) {
                        ToastUtil.showShort("路线异常查看详情失败~");
                    }
                }
            }

            // For "待结算", providers get the bad-review warning through cancelTheAppointment(true,
            // …) and passengers get a fee warning when the amount is non-zero. Otherwise:
            // provider-requested orders are cancelled by the provider and refused by the
            // passenger; passenger-requested orders are refused by the provider and cancelled by
            // the passenger. The last branch passes a double, so the refund-message overload is
            // chosen.
            private void clickSubscribe(CarpoolOrderViewModel item, boolean isCarFindPerple) {
                if (item.getStatus().equals("待结算")) {
                    if (isCarFindPerple) {
                        cancelTheAppointment(true, item.getOrderId());
                    } else {//金额不为0时取消会扣除部分费用
                        new RepickDialog(OwnerPoolCarAlreadyPublishActivity.this).showThree(OwnerPoolCarAlreadyPublishActivity.this, item.getAmount() == 0 ? "确定要取消吗？" : "达成预约后取消将扣除部分费用确定要取消吗？", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                            @Override
                            public void clickLeftButton() {                  //取消订单
                                SettleOrderRequest req = new SettleOrderRequest();
                                req.setOrderId(String.valueOf(item.getOrderId()));
                                req.setTradeType(TradeType.CarPoolOrder);
                                ExiuNetWorkFactory.getInstance().settleOrderCancel(req, new ExiuCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        ToastUtil.showShort("取消预约成功");
                                        // Code 2 makes the activity's own subscriber reload
                                        // everything.
                                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                    }
                                });
                            }
                        });
                    }

                } else {
                    if (item.getIsServiceProviderRequest() && isCarFindPerple) {
                        //取消订单
                        cancelTheAppointment(false, item.getOrderId());
                    } else if (item.getIsServiceProviderRequest() && !isCarFindPerple) {   //拒绝订单
                        refuseBooking(item.getOrderId());
                    } else if (isCarFindPerple) {  //拒绝订单
                        refuseBooking(item.getOrderId());
                    } else {  //取消订单
                        cancelTheAppointment(item.getQuotePrice(), item.getOrderId());
                    }
                }
            }

            // Providers always accept. Passengers settle when the button reads "确认结算"; otherwise,
            // with text "接受", they pay for the order through requestPay.
            private void clickConfirmSettlement(TextView view, CarpoolOrderViewModel item, boolean isCarFindPerple) {
                if (isCarFindPerple) {//接受
                    accept(item.getOrderId());
                } else {
                    // 结算 还是 发起预约
                    if (view.getText().equals("确认结算")) {//结算
                        doSettle(item);
                    } else {//发起预约
                        // Passes true, so a free order ends with the "接受成功" toast and not "预约成功".
                        requestPay(true, item.getAmount(), item.getOrderId());
                    }
                }
            }
        });

        //头布局待处理点击事件
        headerRvExs.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a detail screen that depends on order status and role; none of these pass
                // the current route's id or price.
                CarpoolOrderViewModel item = headerRvExsBaseQuickAdapter.getItem(position);
                boolean isCarFindPerple = item.isServiceProvider(Const.getUSER().getUserId());
                CarpoolRouteViewModel data = item.getOtherPartyRoute(Const.getUSER().getUserId());
                if (item.getStatus().equals("待结算") && isCarFindPerple) {
                    // Marks the passenger's route as started and opens its detail with -1 as route
                    // id and 0 as price.
                    data.setStartIn(true);
                    TripPoolProviderMatchPassDetailFragment pointFragment = new TripPoolProviderMatchPassDetailFragment();
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.MODEL, data);
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_ID, -1);
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_PRICE, 0d);
                    addFragment(pointFragment);
                } else if (item.getStatus().equals("待结算") && !isCarFindPerple) {
                    TripPoolFindMatchSubscribeDetailFragment detailFragment = new TripPoolFindMatchSubscribeDetailFragment();
                    detailFragment.put(TripPoolFindMatchSubscribeDetailFragment.MODEL, item);
                    // Passengers with a settled-pending order see the order itself, not a route.
                    item.setStartIn(true);
                    addFragment(detailFragment);
                } else if (isCarFindPerple) {
                    // The other party's route is given status 3 when the provider started the
                    // request and 2 otherwise, the statuses the detail screens show in red.
                    data.setStatus(item.getIsServiceProviderRequest() ? 3 : 2);//设置为待定  或者 已支付
                    TripPoolProviderMatchPassDetailFragment pointFragment = new TripPoolProviderMatchPassDetailFragment();
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.MODEL, data);
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_ID, -1);
                    pointFragment.put(TripPoolProviderMatchPassDetailFragment.SEND_ROUTE_PRICE, -0d);
                    pointFragment.put("OwnerPoolNearbyFragment", false);
                    addFragment(pointFragment);
                } else {
                    // For passengers the provider route is the other party's; it gets the status
                    // mirrored from 1027 (2 when the provider requested, else 3), plus the order's
                    // amount and insurance flag.
                    CarpoolRouteViewModel myModel = item.getServiceProviderRoute();
                    myModel.setStatus(item.getIsServiceProviderRequest() ? 2 : 3);
                    myModel.setQuotePrice(item.getAmount());
                    myModel.setAgreeInsurance(item.isAgreeInsurance());
                    TripPoolFindMatchCarDetailFragment carFragment = new TripPoolFindMatchCarDetailFragment();
                    carFragment.put(TripPoolFindMatchCarDetailFragment.MODEL, myModel);
                    carFragment.put(TripPoolFindMatchCarDetailFragment.SEND_ROUTE_ID, -1);
                    addFragment(carFragment);
                }
            }
        });

        // Set last so both touch listeners are in place before rows appear.
        headerRvExs.setAdapter(headerRvExsBaseQuickAdapter);
    }

    private void setStvClick() {
        clickStv(true, -1, -1, false);
    }

    private void setStvState(int selectOne, int selectTwo) {
        clickStv(false, selectOne, selectTwo, false);
    }

    /**
     * In init mode it only attaches listeners; otherwise exactly the two given indices are
     * selected and the rest cleared. setStvClick passes -1 for both, which matches no index.
     */
    private void clickStv(boolean isInit, int selectOne, int selectTwo, boolean isSetClick) {
        for (int i = 0; i < stvList.size(); i++) {
            View view = stvList.get(i);
            if (isInit) {//初始化加监听
                view.setOnClickListener(onClickListener);
            } else if (i == selectOne || i == selectTwo) {//改变按钮状态
                view.setSelected(true);
            } else {//改变按钮状态
                view.setSelected(false);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.iv_already_right) {
                // ViewPager clamps the target to the page range, and the end arrows are hidden
                // anyway by changerPublish.
                mViewpagerAlready.setCurrentItem(mViewpagerAlready.getCurrentItem() + 1);

            } else if (i == R.id.iv_already_left) {
                mViewpagerAlready.setCurrentItem(mViewpagerAlready.getCurrentItem() - 1);

            } else if (i == R.id.tv_delete) {
                if (currentRouteViewModel == currentRouteTempModel) {
                    return;
                }
                // A route with bookings cannot be deleted; the toast asks the user to cancel or
                // refuse them first.
                if (!currentRouteViewModel.getCanEdit()) {
                    ToastUtil.showShortCenter("若要删除请先取消或拒绝\n该行程的预约信息");
                } else {
                    new RepickDialog(OwnerPoolCarAlreadyPublishActivity.this).showThree(OwnerPoolCarAlreadyPublishActivity.this, getString(R.string.confirm_to_delete), "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickLeftButton() {
                            ExiuNetWorkFactory.getInstance().deleteRouteCarpool(currentRouteViewModel.getRouteId(), new ExiuCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    // Code 1 triggers the success toast and a full reload through
                                    // the subscriber in initView.
                                    RxBus.getInstance().send(1, "AlreadyPublishFragmentNotifyChange");
                                }
                            });
                        }
                    });
                }

            } else if (i == R.id.tv_desc) {
                if (currentRouteViewModel == currentRouteTempModel) {
                    return;
                }
                try {
                    // Opens the route in the publish screen, mode 4 for provider routes and 3
                    // otherwise; errors become a toast.
                    OwnerTripPoolPublishActivity.show(OwnerPoolCarAlreadyPublishActivity.this, currentRouteViewModel.getIsServiceProviderRoute() ? 4 : 3, currentRouteViewModel);
                } catch (Exception e) {
                    ToastUtil.showShort("路线异常查看详情失败~");
                }
            } else if (i == R.id.tv_share) {
                if (currentRouteViewModel == currentRouteTempModel) {
                    return;
                }

                // Share data is requested for the current route, with its provider role, and shown
                // when it arrives.
                GetShareRequest request = new GetShareRequest(EnumShareType.Carpool);
                request.setSubjectId(currentRouteViewModel.getRouteId());
                request.setServiceProvider(currentRouteViewModel.getIsServiceProviderRoute());
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        ShareManager.showShare(result);
                    }
                });

            } else if (i == R.id.stv_match_car) {//匹配车辆
                // Reselects pair (0,1) and reloads in car mode; the empty text is set later by
                // getPage.
                setStvState(0, 1);
                isMatchPeople = false;
                bottomRefresh();
            } else if (i == R.id.stv_match_people) {
                // Partner mode: pair (2,3) selected, placeholder text set at once, then matches
                // reload through carpoolQueryPartnerMatchRoutes.
                setStvState(2, 3);
                isMatchPeople = true;
                mEmptyText.setText("暂时没有匹配到同伴");

                bottomRefresh();

            }
        }
    };

    /**
     * Route role read in initView from BaseFragment; drives the profile check and its dialog.
     */
    private int mType;

    /**
     * After confirmation the order is settled. On success the activity reloads twice (the bus code
     * 2 and the direct onRefresh call), then opens the review screen with type 4 when the user's
     * own route is a provider route, else 3.
     */
    private void doSettle(final CarpoolOrderViewModel carpoolOrderViewModel) {
        if (carpoolOrderViewModel == null) return;

        new RepickDialog(this).showThree(this, "您确定要结算吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                SettleOrderRequest req = new SettleOrderRequest();
                req.setOrderId("" + carpoolOrderViewModel.getOrderId());
                req.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(req, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("申请结算成功");
                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");

                        onRefresh();
                        OwnerSendReviewFragment fragment = new OwnerSendReviewFragment();
                        fragment.put("model_id", carpoolOrderViewModel.getOrderId());
                        fragment.put("type", carpoolOrderViewModel.getSelfRoute(Const.getUSER().getUserId()).getIsServiceProviderRoute() ? 4 : 3);
                        fragment.put("enumType", null);
                        fragment.put("source", null);
                        addFragment(fragment);
                    }
                });
            }
        });
    }

    /**
     * A refusal is sent to the same cancel endpoint used for cancelling; only the toasts differ.
     */
    public void refuseBooking(final Integer orderId) {
        new RepickDialog(this).showThree(this, "确认拒绝吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                //取消订单
                SettleOrderRequest req = new SettleOrderRequest();
                req.setOrderId("" + String.valueOf(orderId));
                req.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderCancel(req, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("拒绝成功");
                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("拒绝失败");
                    }
                });
            }
        });
    }

    /**
     * isStartIn selects the warning that cancelling an agreed booking brings an automatic bad
     * review; on success code 2 reloads the page.
     */
    public void cancelTheAppointment(boolean isStartIn, final Integer orderId) {
        new RepickDialog(this).showThree(this, isStartIn ? "达成预约后取消将自动被给予差评一次，确定要取消么?" : "确定要取消吗?", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickLeftButton() {
                //取消订单
                SettleOrderRequest req = new SettleOrderRequest();
                req.setOrderId("" + String.valueOf(orderId));
                req.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderCancel(req, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("取消预约成功");
                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("取消预约失败");
                    }
                });
            }
        });
    }

    /**
     * Overload for passengers cancelling their own request; a zero amount gets a plain
     * confirmation, any other amount mentions the refund.
     */
    public void cancelTheAppointment(double amount, final Integer orderId) {
        new RepickDialog(this).showThree(this, amount == 0.0 ? "确认要取消吗?" : "取消预约资金将会退回\n确认要取消吗?", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                //取消订单
                SettleOrderRequest req = new SettleOrderRequest();
                req.setOrderId("" + String.valueOf(orderId));
                req.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderCancel(req, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("取消预约成功");
                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("取消预约失败");
                    }
                });
            }
        });
    }

    /**
     * 支付
     */
    private void requestPayById(Integer orderId) {
        // 返回刷新支付状态
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            // Registered before the payment screen is added; when payment finishes the activity
            // goes back once and posts code 2 to reload.
            @Override
            public void onPayFinished(Boolean aBoolean) {
                onBackPressed();
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
            }
        });

        OwnerPaymentFragment payFragment = new OwnerPaymentFragment();
        // The payment screen receives only the order id and the carpool trade type.
        payFragment.put("OrderPaymentViewModel", new OrderPaymentViewModel(orderId, TradeType.CarPoolOrder));
        addFragment(payFragment);
    }

    // 免费预约接口
    private void requestFreePay(boolean isCarFindPeoPle, Integer orderId) {
        // Zero-amount orders skip payment; the server processes them directly and the toast text
        // follows the role flag.
        ExiuNetWorkFactory.getInstance().carpoolProcessFreeOrder(orderId, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                ToastUtil.showShort(isCarFindPeoPle ? "接受成功"  : "预约成功");
                // Scrolls the match list back to the top so the header with the new pending order
                // is in view.
                mRpvListView.smoothScrollToPosition(0);
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort(isCarFindPeoPle ? "接受失败" : "预约失败");
            }
        });
    }

    private void requestPay(final boolean isCarFindPeoPle, final double amount, final Integer orderId) {
        new RepickDialog(this).showThree("发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                // Exactly 0 takes the free path; any other amount opens the payment screen.
                // isCarFindPeoPle only changes toast wording.
                if (amount == 0) {
                    requestFreePay(isCarFindPeoPle, orderId);
                } else {
                    requestPayById(orderId);
                }
            }
        });
    }

    private void clickCarFindPerpleLeft(final CarpoolRouteViewModel data) {
        // Status 1 confirms and submits a new order from the current route; status 2 accepts the
        // route's existing order; other statuses do nothing.
        if (data.getStatus() == 1) {//预约
            new RepickDialog(OwnerPoolCarAlreadyPublishActivity.this).showThree("发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    subscribe(data);
                }
            });
        } else if (data.getStatus() == 2) {//status为2时候 点击接受处理订单
            accept(data.getCurrentOrderId());
        }
    }

    /**
     * Provider reservation: the request pairs the matched route with the current route and uses
     * the current route's quote price.
     */
    private void subscribe(final CarpoolRouteViewModel data) {
        if (currentRouteViewModel == currentRouteTempModel) {
            return;
        }
        SubmitCarpoolOrderRequest req = new SubmitCarpoolOrderRequest();
        req.setRouteId(data.getRouteId());
        req.setRouteIdSendRequest(currentRouteViewModel.getRouteId());
        req.setQuotePrice(currentRouteViewModel.getQuotePrice());
        ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(req, new ExiuCallBack<CarpoolOrderViewModel>() {
            @Override
            public void onSuccess(CarpoolOrderViewModel result) {
                ToastUtil.showShort("预约成功");

                mRpvListView.smoothScrollToPosition(0);
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("预约失败");
            }
        });
    }

    /**
     * 左边按钮
     */
    private void clickLeft(final CarpoolRouteViewModel data) {
        // The role of the selected route, not of the tapped item, decides the flow.
        if (currentRouteViewModel.getIsServiceProviderRoute()) {
            clickCarFindPerpleLeft(data);
        } else {
            clickPeopleFindCar(data);
        }
    }

    private void clickPeopleFindCar(final CarpoolRouteViewModel data) {
        //预约
        if (data.getStatus() == 1) {
            SubmitCarpoolOrderRequest req = new SubmitCarpoolOrderRequest();
            req.setRouteId(data.getRouteId());
            req.setRouteIdSendRequest(currentRouteViewModel.getRouteId());
            req.setQuotePrice(data.getQuotePrice());
            ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(req, new ExiuCallBack<CarpoolOrderViewModel>() {
                @Override
                public void onSuccess(CarpoolOrderViewModel result) {
                    requestPay(false, data.getQuotePrice(), result.getOrderId());
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    ToastUtil.showShort("预约失败");
                }
            });

        } else if (data.getStatus() == 2) {//status为2时候 点击接受处理订单
            requestPay(true, data.getQuotePrice(), data.getCurrentOrderId());
        }
    }

    /**
     * Confirms an order by id; code 2 then reloads the pending list and matches.
     */
    private void accept(Integer orderId) {
        SettleOrderRequest req = new SettleOrderRequest();
        req.setOrderId("" + orderId);
        req.setTradeType(TradeType.CarPoolOrder);
        ExiuNetWorkFactory.getInstance().settleOrderConfirm(req, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort("接受成功");
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("接受失败");
            }
        });
    }

    @Override
    protected int getContentView() {
        // Layout containing the swipe layout, the pull list and the top bar with the odd-index
        // match buttons.
        return R.layout.activity_owner_pool_already_publish;
    }
}
