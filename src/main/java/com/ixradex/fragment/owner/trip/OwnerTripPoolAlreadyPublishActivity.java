/*
 * Shows the owner's pending carpool routes in a pull-to-refresh list and lets the owner open,
 * delete, edit or share each one. initView hands RvPullView a listener that loads the routes
 * through carpoolQueryPendingRoutes and builds each row's status, price and endpoint text from a
 * PendingRouteViewModel. Row and "more" button clicks branch on the route's three appointment
 * counts. initData subscribes, for the activity's lifetime, to two RxBus topics that both reload
 * the list. A successful delete from the popup menu posts one of those topics, so the list
 * refreshes itself. The popup dims the window while it is open, and its dismiss listener restores
 * it.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.activity.BaseRemoveBeforeActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.widget.ListMenuPopupWindow;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public class OwnerTripPoolAlreadyPublishActivity extends BaseRemoveBeforeActivity {
    private RvPullView mRvPullView;
    /**
     * The order of these entries is the contract with onMenuItemClick, which switches on the
     * index: 0 deletes, 1 edits, 2 shares. Reordering or inserting entries changes which action a
     * tap runs.
     */
    private List<ListMenuPopupWindow.PopModel> poolMenu = new ArrayList<ListMenuPopupWindow.PopModel>() {
        {
            add(new ListMenuPopupWindow.PopModel("删除行程", R.drawable.carowner_cancel_icon));
            add(new ListMenuPopupWindow.PopModel("编辑行程", R.drawable.carowner_edit_icon));
            add(new ListMenuPopupWindow.PopModel("分享行程", com.ixradex.R.drawable.car_share_icon));
        }
    };


    /**
     * Static launcher, so callers need only a Context to open this screen.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerTripPoolAlreadyPublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trip_pool_already_publish;
    }

    @Override
    protected void initView() {
        mRvPullView = (RvPullView) findViewById(com.ixradex.R.id.rv_pull_view);
        // The listener supplies the data source, the per-row binding and the row layout, and
        // RvPullView drives all three.
        mRvPullView.initView(new RvPullView.IExiuRvPullListener<PendingRouteViewModel>() {
                        @Override
                        public void getData(Page page, CallBack exiuCallBack) {
                            // Results come back through the exiuCallBack that RvPullView passes
                            // in, which lets the view fill or refresh its list.
                            ExiuNetWorkFactory.getInstance().carpoolQueryPendingRoutes(exiuCallBack);
                        }



                        @Override
                        public void convertItemView(BaseViewHolder baseViewHolder, int position, final PendingRouteViewModel data) {
                            // An empty status means the route has no appointment activity, and
                            // that case drives the grey "waiting" text and the menu icon below.
                            String status = "";
                            String price = "";
                            if(data.isServiceProviderRoute){
                                // Service-provider routes join the counts. For example,
                                // makeAppointment=2 and appointment=1 give "2人已达成预约，1人预约中", and
                                // the comma appears only when the first part is present.
                                status = data.getPendingStatus().makeAppointment > 0?data.getPendingStatus().makeAppointment+"人已达成预约":"";
                                status += (data.getPendingStatus().makeAppointment > 0?"，":"")+(data.getPendingStatus().appointment > 0?data.getPendingStatus().appointment+"人预约中":"");
                                // A one-seat route with its single booking made shows the plain
                                // "booked" text instead of a count.
                                if (data.siteCount == 1 && data.getPendingStatus().makeAppointment == 1 ) {
                                    status="已达成预约";
                                }
                                // Incoming requests override the text but keep the booked prefix.
                                // For example, makeAppointment=1 and appointmented=3 give
                                // "1人已达成预约，有3人向您发来预约".
                                if(data.getPendingStatus().appointmented > 0){
                                    status = ( data.getPendingStatus().makeAppointment > 0?data.getPendingStatus().makeAppointment+"人已达成预约，":"")+"有"+data.getPendingStatus().appointmented+"人向您发来预约";
                                }
                                // Price is filled only for provider routes. A zero or negative
                                // quote shows "negotiable", and other route kinds keep an empty
                                // price.
                                price = data.quotePrice > 0.0 ? "￥" + data.quotePrice : "价格面议";
                            }else{
                                // For other routes the later checks take priority: appointmented
                                // beats makeAppointment, which beats appointment.
                                status = data.getPendingStatus().appointment > 0?data.getPendingStatus().appointment+"人预约中":"";
                                if(data.getPendingStatus().makeAppointment > 0){
                                    status = "已达成预约";
                                }
                                if(data.getPendingStatus().appointmented > 0){
                                    status = "有"+data.getPendingStatus().appointmented+"人向您发来预约";
                                }
                            }
                            String from;
                            String to;
                            // When both ends are in the same city, only the shortened addresses
                            // are shown. Otherwise each end gets a "city•address" prefix, unless
                            // its address is just the city name.
                            if (data.to.getSltAreaCodeCty().equals(data.from.getSltAreaCodeCty())) {
                                from = FormatHelper.formatAddressTo12(data.from.getAddress());
                                to = FormatHelper.formatAddressTo12(data.to.getAddress());
                            } else {
                                if(data.from.getSltAreaCodeCty().equals(data.from.getAddress())){
                                    from = FormatHelper.formatAddressTo12(data.from.getAddress());
                                }else{
                                    from = data.from.getSltAreaCodeCty() + "•" + FormatHelper.formatAddressTo12(data.from.getAddress());
                                }
                                if(data.to.getSltAreaCodeCty().equals(data.to.getAddress())){
                                    to = FormatHelper.formatAddressTo12(data.to.getAddress());
                                }else{
                                    to = data.to.getSltAreaCodeCty() + "•" + FormatHelper.formatAddressTo12(data.to.getAddress());
                                }
                            }
                            // With an empty status the row shows grey waiting text and the "more"
                            // icon. Otherwise it shows red text and the share icon. The seat or
                            // person suffix depends on the route kind. Registering iv_more as a
                            // child click target is what makes onItemChildClick fire.
                            baseViewHolder
                                    .setImageResource(R.id.iv_find_or_car,data.isServiceProviderRoute?R.drawable.car_findpeople_icon:R.drawable.car_findcar_icon)
                                    .setText(com.ixradex.R.id.tv_start_des, TextUtils.isEmpty(status)?"等待预约":status )
                                    .setTextColor(com.ixradex.R.id.tv_start_des, TextUtils.isEmpty(status)? UIHelper.getColor(R.color.C4): UIHelper.getColor(com.ixradex.R.color.C9_red))
                                    .setImageResource(R.id.iv_more,TextUtils.isEmpty(status)? R.drawable.carowner_more_icon: com.ixradex.R.drawable.car_share_icon)

                                    .setText(R.id.tv_time_num, data.getTimeTemp() + "  " + (data.isServiceProviderRoute ? data.siteCount + "座" : data.siteCount + "人"))
                                    .setText(R.id.tv_price, price)
                                    .setText(R.id.tv_from, from)
                                    .setText(R.id.tv_to, to)
                                    .addOnClickListener(R.id.iv_more);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.activity_trip_pool_already_publish_item;
                        }
                    }
        );


        mRvPullView.setOnItemChildClick(new RvPullView.OnItemChildClick<PendingRouteViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, final PendingRouteViewModel obj) {
                //无任何预约时弹出菜单
                if (obj.getPendingStatus().makeAppointment == 0 && obj.getPendingStatus().appointment == 0 && obj.getPendingStatus().appointmented == 0) {
                    final ListMenuPopupWindow popupWindow = new ListMenuPopupWindow(poolMenu, new ListMenuPopupWindow.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // On a successful delete, posting Integer 0 on this topic
                                    // reaches the subscriber in initData, which reloads the list.
                                    OwnerTripPoolUtil.routeDel(OwnerTripPoolAlreadyPublishActivity.this, obj,new ExiuNoLoadingCallback<Object>(){
                                        @Override
                                        public void onSuccess(Object data) {
                                            RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                                        }
                                    });
                                    break;
                                case 1:
                                    // Editing needs the full CarpoolRouteViewModel, so the route
                                    // is fetched by routeId before the publish screen opens.
                                    ExiuNetWorkFactory.getInstance().carpoolGetRoute(obj.routeId, new ExiuNoLoadingCallback<CarpoolRouteViewModel>() {
                                        @Override
                                        public void onSuccess(CarpoolRouteViewModel result) {
                                            OwnerTripPoolUtil.launchPublish(result, OwnerTripPoolAlreadyPublishActivity.this);
                                        }
                                    });
                                    break;
                                case 2:
                                    OwnerTripPoolUtil.routeShare(obj);
                                    break;
                            }
                        }
                    });
                     // The window is dimmed before the popup shows. The dismiss listener resets
                     // alpha to 1.0, so any way of closing the popup undoes the dimming.
                     darkenBackground(0.8F);
                    popupWindow.show(view.findViewById(R.id.iv_more));
                    popupWindow.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            darkenBackground(1.0F);
                        }
                    });
                } else {
                    //已有预约，直接分享
                    OwnerTripPoolUtil.routeShare(obj);
                }
            }
        });


        mRvPullView.setOnItemClickListener(new RvPullView.OnItemClick<PendingRouteViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, PendingRouteViewModel obj) {
                // This is the same idle test as the menu. Routes with no appointments open the
                // match list, and routes with any activity open the match detail.
                if (obj.getPendingStatus().makeAppointment == 0 && obj.getPendingStatus().appointment == 0 && obj.getPendingStatus().appointmented == 0) {
                    OwnerTripPoolMatchListActivity.show(OwnerTripPoolAlreadyPublishActivity.this, obj);
                } else {
                    OwnerTripPoolMatchDetailActivity.show(OwnerTripPoolAlreadyPublishActivity.this, obj);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Any event on PublishRouteRefresh reloads the list, and the route payload is not used.
        // bindToLifecycle ties the subscription to this activity's lifecycle so it stops when the
        // screen goes away.
        RxBus.getInstance().toObservable(CarpoolRouteViewModel.class, "PublishRouteRefresh").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<CarpoolRouteViewModel>() {
            @Override
            public void onReceive(CarpoolRouteViewModel carpoolRouteViewModel) {
                mRvPullView.onRefresh();
            }
        });

        // The delete branch of the popup menu posts this topic.
        RxBus.getInstance().toObservable(Integer.class, "AlreadyPublishFragmentNotifyChange").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer integer) {
                mRvPullView.onRefresh();
            }
        });
    }


    /**
     * 显示pop时背景变暗
     */
    private void darkenBackground(Float bgcolor) {
        // The alpha is taken as a fraction, where 0.8 is dimmer and 1.0 is normal. Changes to the
        // attributes take effect only when they are written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
