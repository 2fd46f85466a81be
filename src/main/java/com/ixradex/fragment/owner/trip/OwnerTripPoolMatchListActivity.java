/*
 * Shows the carpool candidates matched to one of the user's pending routes, and sums up that route
 * in a list header. The route model arrives through show() and putModelsExtra(), and initModel()
 * reads it back before initView() builds the list, header and handlers. Each page from
 * carpoolMatchRoutes is first scanned by the page listener, which marks where zero-degree matches
 * begin. Each row is then drawn by convertItemView, and its buttons lead to chat, phone, insurance
 * info or a booking through clickLeft. RxBus events and successful bookings update the shared
 * mModel and poolMenu, then redraw the header through setTopData().
 */
package com.ixradex.fragment.owner.trip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.activity.BaseRemoveBeforeActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.RouteMatchedItemViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.widget.ListMenuPopupWindow;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.ViewSetDataUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 说明：拼车 匹配对象
 */

public class OwnerTripPoolMatchListActivity extends BaseRemoveBeforeActivity {

    /**
     * The key is the string's hash, so show() and initModel() match only because both use this
     * same constant.
     */
    private static final int MODEL_KEY = "OwnerTripPoolMatchListActivityModel".hashCode();

    /**
     * The model is staged with putModelsExtra() before the Intent is started, not attached to the
     * Intent, so initModel() can only read it back through getExtra with the same key.
     */
    public static void show(Context context, PendingRouteViewModel model) {
        SparseArray<Object> models = new SparseArray<>();
        models.put(MODEL_KEY, model);
        putModelsExtra(models);
        Intent intent = new Intent(context, OwnerTripPoolMatchListActivity.class);
        context.startActivity(intent);
    }

    private PendingRouteViewModel mModel;
    private ViewSetDataUtil headerSetDataUtil;
    private RvPullView mRvPullView;
    /**
     * 按钮从上到下
     */
    private List<ListMenuPopupWindow.PopModel> poolMenu = new ArrayList<ListMenuPopupWindow.PopModel>() {{
        // onClickRight switches on these exact names, so renaming an entry here without changing
        // its case label leaves that menu item doing nothing.
        add(new ListMenuPopupWindow.PopModel("删除行程", R.drawable.carowner_cancel_icon));
        add(new ListMenuPopupWindow.PopModel("编辑行程", R.drawable.carowner_edit_icon));
        add(new ListMenuPopupWindow.PopModel("分享行程", com.ixradex.R.drawable.car_share_icon));
    }};


    @Override
    protected int getContentView() {
        return R.layout.activity_trip_pool_match_list;
    }

    @Override
    public void initModel() {
        // Everything in initView, setTopData and clickLeft dereferences mModel, so this must yield
        // a non-null model before initView runs.
        mModel = (PendingRouteViewModel) getExtra(MODEL_KEY);
    }

    @Override
    protected void onClickRight() {
        ListMenuPopupWindow popupWindow = new ListMenuPopupWindow(poolMenu, new ListMenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int pos) {
                // poolMenu may have been swapped for a share-only list, so pos is resolved against
                // the current list by name rather than by index.
                switch (poolMenu.get(pos).name) {
                    case "删除行程":
                        // After the delete succeeds, an empty CarpoolRouteViewModel is posted so
                        // other screens can reload. This activity's own subscriber ignores it
                        // unless getRouteId() is non-null, and the activity closes anyway.
                        OwnerTripPoolUtil.routeDel(OwnerTripPoolMatchListActivity.this, mModel, new ExiuNoLoadingCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                //跟新列表
                                RxBus.getInstance().send(new CarpoolRouteViewModel(), "PublishRouteRefresh");
                                finish();
                            }
                        });
                        break;
                    case "编辑行程":
                        // Editing first fetches the full route by id, because launchPublish needs
                        // a CarpoolRouteViewModel rather than the pending-route summary held in
                        // mModel.
                        ExiuNetWorkFactory.getInstance().carpoolGetRoute(mModel.routeId, new ExiuNoLoadingCallback<CarpoolRouteViewModel>() {
                            @Override
                            public void onSuccess(CarpoolRouteViewModel result) {
                                OwnerTripPoolUtil.launchPublish(result, OwnerTripPoolMatchListActivity.this);
                            }
                        });
                        break;
                    case "分享行程":
                        OwnerTripPoolUtil.routeShare(mModel);
                        break;
                }
            }
        });
        popupWindow.show(findViewById(R.id.rightIcon));
    }

    @Override
    protected void initView() {

        View header = UIHelper.inflate(this, R.layout.activity_trip_pool_match_list_header);
        headerSetDataUtil = new ViewSetDataUtil(header);
        // A service-provider route is the driver's own route, so its matches are passengers;
        // otherwise they are drivers. The same flag drives the empty text, the row badges and the
        // booking call.
        mTitleHeader.setTitle(mModel.isServiceProviderRoute ? "匹配乘客" : "匹配车主");

        // 已有预约时菜单只保留分享
        boolean hasAppointment = mModel.getPendingStatus() != null && ((mModel.getPendingStatus().appointment + mModel.getPendingStatus().makeAppointment + mModel.getPendingStatus().appointmented) > 0);

        // Any non-zero count among the three appointment states hides delete and edit. For
        // example, appointment 0, makeAppointment 1 and appointmented 0 sum to 1, leaving only
        // share.
        if (hasAppointment) {
            poolMenu = new ArrayList<ListMenuPopupWindow.PopModel>() {{
                add(new ListMenuPopupWindow.PopModel("分享行程", com.ixradex.R.drawable.car_share_icon));
            }};
        }
        mRvPullView = (RvPullView) findViewById(com.ixradex.R.id.rv_pull_view);
        // The request is built once here from the model as it is now, with the second argument set
        // to the opposite of the route type. Later replacements of mModel do not rebuild it, so
        // list refreshes keep using these values.
        final MatchRequestViewModel matchRouteViewModel = new MatchRequestViewModel(Integer.valueOf(mModel.routeId), !mModel.isServiceProviderRoute, null, mModel.from, mModel.to.sltAreaCode);
        mRvPullView.initView(new RvPullView.IExiuRvPullListener<CarpoolRouteMatchOrderViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().carpoolMatchRoutes(page, matchRouteViewModel, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder viewHolder, final int position, CarpoolRouteMatchOrderViewModel carpoolRouteMatchOrderViewModel) {
                // The row is converted to a CarpoolRouteViewModel so it can use that model's
                // distance fields, formatted address fields and display getters.
                CarpoolRouteViewModel data = OwnerTripPoolUtil.changeModel(carpoolRouteMatchOrderViewModel);
                final UserViewModel userInfo = data.getUserInfo();
                final boolean isCarFindPeople = mModel.isServiceProviderRoute;
                //计算距离
                try {
                    // Both distances come from Baidu's DistanceUtil, comparing this match's start
                    // and end with the user's own. They are cast to long, which drops any
                    // fractional part. If a coordinate getter throws, the exception is printed and
                    // the row still renders with whatever distances the model already held.
                    data.setFromDistance((long) DistanceUtil.getDistance(new LatLng(data.getFrom().getLat(), data.getFrom().getLng()),
                            new LatLng(mModel.from.getLat(), mModel.from.getLng())));
                    data.setToDistance((long) DistanceUtil.getDistance(new LatLng(data.getTo().getLat(), data.getTo().getLng()),
                            new LatLng(mModel.to.getLat(), mModel.to.getLng())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String buttonOne = "预约";

                // Only the row at position 1 gets this remind image. Whether it is visible is
                // decided later by isOther.
                if (position == 1) {
                    viewHolder.setImageResource(com.ixradex.R.id.tv_remind, R.drawable.carowner_title2_icon);
                }

                ExiuGlideUtil.displayCircle(viewHolder.getView(com.ixradex.R.id.iv_head), userInfo.getHeadPortrait(), com.ixradex.R.drawable.component_baidumapview_head_portrait);

                //处理地址
                OwnerTripPoolUtil.formatAddress(data);
                // In BaseViewHolder, setGone(id, true) shows a view and false hides it. Price and
                // rating appear only when the matches are drivers. The car and drive badges need a
                // passenger route plus approved licences, and tv_remind shows only on the row
                // flagged by the page listener.
                viewHolder.setText(R.id.tv_name, userInfo.getRealName())
                        .setText(R.id.tv_time, data.getTimeTempNew())
                        .setText(com.ixradex.R.id.tv_time_desc, carpoolRouteMatchOrderViewModel.getRouteUserCount4Show())
                        .setText(com.ixradex.R.id.degree, data.getMatchingDegree4Show())
                        .setText(com.ixradex.R.id.from_location, data.tempAdrFrom)
                        .setText(com.ixradex.R.id.from_distance, FormatHelper.formatDistance(data.getFromDistance()))
                        .setText(com.ixradex.R.id.to_location, data.tempAdrTo)
                        .setText(com.ixradex.R.id.to_distance, FormatHelper.formatDistance(data.getToDistance()))
                        .setText(com.ixradex.R.id.stv_confirm_settlement, buttonOne)
                        .setText(R.id.tv_price, data.getQuotePrice() > 0 ? "￥ " + data.getQuotePrice() + "/人" : "价格面议")
                        .setText(com.ixradex.R.id.tv_rating, carpoolRouteMatchOrderViewModel.getcP_CarOwnerScoresAvg() + "")
                        .setGone(R.id.tv_price, !isCarFindPeople)
                        .setGone(com.ixradex.R.id.tv_rating, !isCarFindPeople)
                        .setGone(com.ixradex.R.id.iv_name_verify, "审核通过".equals(userInfo.getIdNumberAuthStatus()))
                        .setGone(com.ixradex.R.id.iv_iv_car_verify, !isCarFindPeople
                                && "审核通过".equals(userInfo.getDriverLicenseAuthStatus())
                                && "审核通过".equals(userInfo.getDrivingLicenseAuthStatus()))
                        .setGone(com.ixradex.R.id.iv_iv_drive_verify, !isCarFindPeople && "审核通过".equals(userInfo.getDriverLicenseAuthStatus()))
                        .setGone(com.ixradex.R.id.iv_ins_icon, data.isAgreeInsurance())
                        .setGone(com.ixradex.R.id.degree, true)
                        .setGone(com.ixradex.R.id.stv_confirm_settlement, (!TextUtils.isEmpty(buttonOne) && !isCarFindPeople) || (!TextUtils.isEmpty(buttonOne) && isCarFindPeople))
                        .setGone(com.ixradex.R.id.tv_remind, data.isOther())
                        .setImageResource(com.airbnb.lottie.R.id.message, userInfo.isActivity() ? R.drawable.carowner_message_s_btn : R.drawable.carowner_message_n_btn)
                        .addOnClickListener(com.airbnb.lottie.R.id.message)
                        .addOnClickListener(com.ixradex.R.id.iv_ins_icon)
                        .addOnClickListener(R.id.phone)
                        .addOnClickListener(com.ixradex.R.id.stv_confirm_settlement)
                        .addOnClickListener(com.ixradex.R.id.iv_subscribe);
            }

            @Override
            public int getLayoutId() {
                return R.layout.activity_trip_pool_match_list_item;
            }
        });
        // setHeaderAndEmpty(true) lets the route header stay visible even when no matches are
        // returned and the empty text is shown.
        mRvPullView.addHeaderView(header);
        TextView emptyTextView = (TextView) mRvPullView.getEmptyView().findViewById(R.id.tv_empty_text);
        emptyTextView.setText(getEmptyText());
        mRvPullView.getAdapter().setHeaderAndEmpty(true);

        final View tvRemind = header.findViewById(com.ixradex.R.id.tv_remind);
        mRvPullView.setGetPageListener(new RvPullView.IGetPageListener() {
            // Remembers whether the first zero-degree match has already been flagged, across
            // pages, so load-more pages never flag a second one.
            private boolean isShowOther;

            @Override
            public void getPage(Page page) {
                List dataList = page.getDataList();
                // An empty page returns at once, even on a refresh, so the header remind and
                // isShowOther keep their previous state.
                if (CollectionUtil.isEmpty(dataList)) {
                    return;
                }
                // On a pull refresh, the header remind shows only if the top result has a non-zero
                // matching degree. The flag is reset so the new list can be scanned again.
                if (mRvPullView.isPull) {
                    //刷新
                    RouteMatchedItemViewModel item = (RouteMatchedItemViewModel) dataList.get(0);
                    //显示提醒或者隐藏
                    tvRemind.setVisibility(item.routeMatchingDegree != 0 ? View.VISIBLE : View.GONE);
                    isShowOther = false;
                }
                // The first item with degree 0 is marked isOther, and the scan stops. For example,
                // pages with degrees [80, 60] and then [40, 0, 0] mark only the second page's
                // index 1, and any later pages are skipped.
                if (!isShowOther) {
                    for (int i = 0; i < dataList.size(); i++) {
                        RouteMatchedItemViewModel item = (RouteMatchedItemViewModel) dataList.get(i);
                        if (item.routeMatchingDegree == 0) {
                            item.isOther = true;
                            isShowOther = true;
                            break;
                        }
                    }
                }
            }
        });

        mRvPullView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object object) {
                final CarpoolRouteMatchOrderViewModel viewModel = (CarpoolRouteMatchOrderViewModel) object;
                if (view.getId() == com.airbnb.lottie.R.id.message) {
                    // Chat opens only after the user confirms the dialog, and only for matches
                    // whose isActivity flag is set. Other matches get a single-button notice
                    // instead.
                    if (viewModel.isActivity) {
                        new RepickDialog(OwnerTripPoolMatchListActivity.this).showThree("为确保对方及时获知，\n建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？", "进入聊天", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                            @Override
                            public void clickRightButton() {
                                // The chat target is the match's routeUserId with the "c_" prefix,
                                // as passed to IMChatHelper.
                                IMChatHelper.initChat("c_", viewModel.routeUserId);
                            }
                        });
                    } else {
                        DialogHelper.showSingleText(OwnerTripPoolMatchListActivity.this, com.ixradex.R.layout.dialog_show_single_orange_text_btn, "对方没有在线，请电话联系", "返回", null);
                    }
                } else if (view.getId() == R.id.phone) {
                    OwnerTripPoolUtil.launchPhone(OwnerTripPoolMatchListActivity.this, viewModel.phone, viewModel.routeUserId);
                } else if (view.getId() == com.ixradex.R.id.iv_ins_icon) {
                    // The insurance terms are fetched on every tap. The key, with "同意" removed,
                    // and the value are passed to WebViewActivity.
                    ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                        @Override
                        public void onSuccess(CarpoolInsuranceObjModel result) {
                            WebViewActivity.show(OwnerTripPoolMatchListActivity.this, result.getKey().replace("同意", ""), result.getValue());
                        }
                    });
                } else if (view.getId() == com.ixradex.R.id.stv_confirm_settlement) {
                    clickLeft(viewModel);
                }
            }
        });
        mRvPullView.setOnItemClickListener(new RvPullView.OnItemClick<CarpoolRouteMatchOrderViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, CarpoolRouteMatchOrderViewModel object) {
                OwnerTripPoolMatchDetailActivity.show(OwnerTripPoolMatchListActivity.this, mModel, object);
            }
        });

        setTopData();
        // The profile check runs once, 1000 ms after the view is built, on the main thread.
        // bindToLifecycle drops it if the activity is destroyed first, and isFinishing() skips it
        // while the activity is closing.
        Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).compose(this.<Long>bindToLifecycle()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing()) {
                    // A passenger route needs only the basic profile fields. A driver route also
                    // needs licence dates and pictures, car name, car number and car pictures, and
                    // neither licence may be rejected.
                    if (!mModel.isServiceProviderRoute && isUserInfoOneCheck()) {
                        initUserInfoCheck();
                    } else if (mModel.isServiceProviderRoute && (isUserInfoOneCheck()
                            || TextUtils.isEmpty(Const.getUSER().getDriverLicenseIssueDate())
                            || CollectionUtil.isEmpty(Const.getUSER().getDriverLicensePic())
                            || TextUtils.isEmpty(Const.getUSER().getCarCodeName())
                            || "拒绝".equals(Const.getUSER().getDriverLicenseAuthStatus())
                            || "拒绝".equals(Const.getUSER().getDrivingLicenseAuthStatus())
                            || TextUtils.isEmpty(Const.getUSER().getCarNumber())
                            || CollectionUtil.isEmpty(Const.getUSER().getDrivingLicensePic())
                            || CollectionUtil.isEmpty(Const.getUSER().getCarPics()))) {
                        initUserInfoCheck();
                    }
                }
            }
        });
    }

    private boolean isUserInfoOneCheck() {
        // Returns true when any basic identity field is empty or the ID review status is "拒绝",
        // meaning the user still has profile data to complete.
        return TextUtils.isEmpty(Const.getUSER().getNickName())
                || CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())
                || TextUtils.isEmpty(Const.getUSER().getSex())
                || TextUtils.isEmpty(Const.getUSER().getBirth())
                || TextUtils.isEmpty(Const.getUSER().getRealName())
                || TextUtils.isEmpty(Const.getUSER().getIdNumber())
                || "拒绝".equals(Const.getUSER().getIdNumberAuthStatus())
                || CollectionUtil.isEmpty(Const.getUSER().getIdNumberPic());
    }

    /**
     * 展示所有信息审核抬头框
     */
    private void initUserInfoCheck() {
        // The dialog text and the completion screen opened from its right button both depend on
        // the route type: the car flow for drivers, the peer flow for passengers.
        final Dialog dialog = new Dialog(this, R.style.TRANSDIALOG);
        View view = View.inflate(this, com.ixradex.R.layout.dialog_user_info_check_btn, null);
        dialog.setContentView(view);

        String str = "";
        if (mModel.isServiceProviderRoute) {
            str = "车主完善个人信息认证，可增加" + "\n" +
                    "乘客信任度，提高成交比例。" + "\n" +
                    "您还有信息没有填写，需要继续完善吗？";
        } else {
            str = "乘客完善个人信息认证，可增加" + "\n" +
                    "车主信任度，提高成交比例。" + "\n" +
                    "您还有信息没有填写，需要继续完善吗？";
        }
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tvText.setText(str);

        StateTextView leftButton = (StateTextView) view.findViewById(net.draberex.R.id.dialog_leftbutton);
        StateTextView rightButton = (StateTextView) view.findViewById(R.id.dialog_rightbutton);
        leftButton.setRadius(new float[]{0, 0, 0, 0, 0, 0, 20, 20});
        rightButton.setRadius(new float[]{0, 0, 0, 0, 20, 20, 0, 0});
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel.isServiceProviderRoute) {
                    OwnerTripUserInfoAuthCarActivity.show(OwnerTripPoolMatchListActivity.this);
                } else {
                    OwnerTripUserInfoAuthPeerActivity.show(OwnerTripPoolMatchListActivity.this);
                }
                // Both buttons check isShowing() before dismiss(), so a repeated tap does not
                // dismiss an already closed dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void setTopData() {
        String temp = "", temp2 = "";
        // When both ends share a city, the bare addresses are shown. Otherwise each address gets
        // its city prefix and "•", unless the address already equals the city name: city A with
        // address X becomes "A•X".
        if (mModel.to.getSltAreaCodeCty().equals(mModel.from.getSltAreaCodeCty())) {
            temp = mModel.from.getAddress();
            temp2 = mModel.to.getAddress();
        } else {
            temp = mModel.from.getSltAreaCodeCty().equals(mModel.from.getAddress()) ? mModel.from.getAddress() : mModel.from.getSltAreaCodeCty() + "•" + mModel.from.getAddress();
            temp2 = mModel.to.getSltAreaCodeCty().equals(mModel.to.getAddress()) ? mModel.to.getAddress() : mModel.to.getSltAreaCodeCty() + "•" + mModel.to.getAddress();
        }

        String startDesc = "", price = "";
        if (mModel.isServiceProviderRoute) {
            if (mModel.getPendingStatus() != null) {
            // For driver routes, counts are joined in order. For example, makeAppointment 2 and
            // appointment 1 give "2人已达成预约，1人预约中".
            startDesc = mModel.getPendingStatus().makeAppointment > 0 ? mModel.getPendingStatus().makeAppointment + "人已达成预约" : "";
            startDesc = startDesc + (mModel.getPendingStatus().appointment > 0 ? (mModel.getPendingStatus().makeAppointment > 0 ? "，" : "") + mModel.getPendingStatus().appointment + "人预约中" : "");
            // With a single seat and one confirmed booking, the text collapses to "已达成预约" instead
            // of a count.
            if (mModel.siteCount == 1 && mModel.getPendingStatus().makeAppointment == 1) {
                startDesc = "已达成预约";
            }
            // Incoming requests replace the text and keep only the confirmed count as a prefix.
            // For example, makeAppointment 2 and appointmented 3 give "2人已达成预约，有3人向您发来预约".
            if (mModel.getPendingStatus().appointmented > 0) {
                startDesc = (mModel.getPendingStatus().makeAppointment > 0 ? mModel.getPendingStatus().makeAppointment + "人已达成预约，" : "") + "有" + mModel.getPendingStatus().appointmented + "人向您发来预约";
            }
            }
            price = mModel.quotePrice > 0 ? "￥" + mModel.quotePrice : "价格面议";
        } else if (mModel.getPendingStatus() != null) {
            // For passenger routes, each later rule overrides the earlier one: first the pending
            // count, then "已达成预约" if any booking is confirmed, then the incoming-request text if
            // appointmented is above 0.
            startDesc = mModel.getPendingStatus().appointment > 0 ? mModel.getPendingStatus().appointment + "人预约中" : "";
            startDesc = mModel.getPendingStatus().makeAppointment > 0 ? "已达成预约" : startDesc;
            if (mModel.getPendingStatus().appointmented > 0) {
                startDesc = "有" + mModel.getPendingStatus().appointmented + "人向您发来预约";
            }
        }
        // An empty status shows "等待预约" in colour C4, and any other status is shown in red. The
        // price row is only filled for driver routes, so it stays empty for passenger routes.
        headerSetDataUtil.setImageResource(R.id.iv_find_or_car, mModel.isServiceProviderRoute ? R.drawable.car_findpeople_icon : R.drawable.car_findcar_icon)
                .setText(com.ixradex.R.id.tv_start_des, TextUtils.isEmpty(startDesc) ? "等待预约" : startDesc)
                .setTextColor(com.ixradex.R.id.tv_start_des, TextUtils.isEmpty(startDesc) ? UIHelper.getColor(R.color.C4) : UIHelper.getColor(com.ixradex.R.color.C9_red))
                .setText(R.id.tv_time_num, mModel.getTimeTemp() + " " + " " + mModel.getSiteCount4Show())
                .setText(R.id.tv_price, price)
                .setText(R.id.tv_from, temp).setText(R.id.tv_to, temp2);
    }

    @Override
    protected void initData() {
        //行程变更后刷新顶部信息和列表
        RxBus.getInstance().toObservable(CarpoolRouteViewModel.class, "PublishRouteRefresh")
                .compose(bindToLifecycle())
                .subscribe(new RxBusSubscriber<CarpoolRouteViewModel>() {
                    @Override
                    public void onReceive(CarpoolRouteViewModel model) {
                        // Events without a route id, such as the one posted after a delete, are
                        // ignored.
                        if (model.getRouteId() != null) {
                            // mModel is replaced, and the header is redrawn from it, but the match
                            // request captured in initView is kept.
                            mModel = OwnerTripPoolUtil.changeModel(model);
                            setTopData();
                            mRvPullView.onRefresh();
                        }
                    }
                });
        // This event only redraws the header from the current mModel, and the Integer it carries
        // is not used.
        RxBus.getInstance().toObservable(Integer.class, "AlreadyPublishFragmentNotifyChange").compose(bindToLifecycle()).subscribe(
                new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer result) {
                        setTopData();
                    }
                });
    }

    /**
     * 左边点击事件
     */
    private void clickLeft(CarpoolRouteMatchOrderViewModel viewModel) {
        if (mModel.isServiceProviderRoute) {//有车主的路线 你作为乘客去预约
            // A successful booking on a driver route adds one to the pending appointment count,
            // which assumes getPendingStatus() is non-null here. Delete and edit are then dropped
            // from the menu, matching the rule applied in initView.
            OwnerTripPoolBtnUtil.provideSubscribe(this, mModel, viewModel, new ExiuLoadingCallback<CarpoolOrderViewModel>(this) {
                @Override
                public void onSuccess(CarpoolOrderViewModel result) {
                    //跟新状态
                    mModel.getPendingStatus().appointment += 1;

                    poolMenu = new ArrayList<ListMenuPopupWindow.PopModel>() {{
                        add(new ListMenuPopupWindow.PopModel("分享行程", com.ixradex.R.drawable.car_share_icon));
                    }};

                    setTopData();
                    // The detail page opens with only the route model, and removeBeforePoolPage is
                    // then called with that detail class.
                    OwnerTripPoolMatchDetailActivity.show(OwnerTripPoolMatchListActivity.this, mModel);
                    removeBeforePoolPage(OwnerTripPoolMatchDetailActivity.class);
                }
            });

        } else {//你是车主 去预约
            // For passenger routes, the callback receives a Boolean, and the same state updates
            // happen only when it is true.
            OwnerTripPoolBtnUtil.findSubscribe(this, mModel, viewModel, new ExiuLoadingCallback<Boolean>(this) {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        poolMenu = new ArrayList<ListMenuPopupWindow.PopModel>() {{
                            add(new ListMenuPopupWindow.PopModel("分享行程", com.ixradex.R.drawable.car_share_icon));
                        }};
                        mModel.getPendingStatus().appointment += 1;
                        setTopData();
                        OwnerTripPoolMatchDetailActivity.show(OwnerTripPoolMatchListActivity.this, mModel);
                        removeBeforePoolPage(OwnerTripPoolMatchDetailActivity.class);
                    }
                }
            });
        }
    }

    @NonNull
    private String getEmptyText() {
        // The empty text matches the title chosen in initView: passengers for driver routes,
        // vehicles for passenger routes.
        return mModel.isServiceProviderRoute ? "暂时没有匹配到乘客" : "暂时没有匹配到车辆";
    }

}
