/*
 * Lists the user's service appointments in two tabs, in progress and completed, with paged
 * pull-to-refresh loading and a cancel action. One shared flag, set by the tab listener, drives
 * all three callbacks: the server query, the look of each row and whether a button click may
 * cancel. Switching tabs flips the flag and then refreshes the list, so the list is reloaded under
 * the new filter. A confirmed cancel deletes the appointment on the server and refreshes the list
 * again.
 */
package com.ixradex.fragment.owner.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.store.AppointmentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.dialog.RepickDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 个人中心-》 我的服务预约
 */
public class OwnerReservationServiceMyFragment extends BaseFragment {
    /**
     * Paged list view; it asks getData for each page and calls convertItemView for each row.
     */
    private RvPullView mRvPullView;
    /**
     * False while the first tab is selected and true once the second is picked. The query, the row
     * binding and the click handler all read this same field, so they always agree on which tab is
     * showing.
     */
    private boolean isAppointmentIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_reservation_service_my, null);
        mRvPullView = (RvPullView) view.findViewById(com.ixradex.R.id.rv_pull_view);
        CommonTabLayout tab = (CommonTabLayout) view.findViewById(R.id.stab);
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // Tab order sets the positions the listener gets: index 0 is in progress, index 1 is
        // completed.
        customTabEntities.add(new TabEntity("预约中"));
        customTabEntities.add(new TabEntity("已完成"));
        tab.setTabData(customTabEntities);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only index 1 sets true. The flag is set before onRefresh so that the reload
                // queries with the new tab's filter.
                isAppointmentIn = position == 1;
                mRvPullView.onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mRvPullView.initView(new RvPullView.IExiuRvPullListener<AppointmentViewModel>() {

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // The flag goes to the server as the filter. The page and callback come from
                // RvPullView, which fills the list from the callback's result.
                ExiuNetWorkFactory.getInstance().appointmentQueryAppointment(page, isAppointmentIn, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, AppointmentViewModel model) {
                // The placeholder drawable is shown while the store picture loads or if it fails.
                ExiuGlideUtil.display((ImageView) baseViewHolder.getView(com.ixradex.R.id.iv_head), model.store.getStorePics(), R.drawable.exiu_plant);
                // The project name is padded with two spaces on each side. Per the flag, the
                // button reads cancel on the first tab and book again on the second, and the
                // bottom bar is visible only on the first tab. addOnClickListener makes the
                // button's clicks reach setOnItemChildClick below.
                baseViewHolder.setText(R.id.tv_name, model.store.getName()).setText(R.id.stv_project_name, "  " +
                        model
                                .couponName + "" +
                        "  ").setText
                        (com.ixradex.R.id.tv_time_desc, model.getAppointmentTime())
                        .setText(R.id.tv_address, model.store.getAddress()).setText(R.id.stv_btn, isAppointmentIn ?
                        "再次预约" : "取消预约").setGone(R.id.ll_bottom, !isAppointmentIn).addOnClickListener(R.id
                        .stv_btn);
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_reservation_service_my_item;
            }
        });
        mRvPullView.setOnItemChildClick(new RvPullView.OnItemChildClick<AppointmentViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, final
            AppointmentViewModel obj) {
                // A cancel is offered only on the in-progress tab. On the completed tab a button
                // click does nothing.
                if (!isAppointmentIn) {
                    RepickDialog repickDialog = new RepickDialog(activity);
                    // Deletion runs only after the user confirms in the dialog's right-hand
                    // button.
                    repickDialog.showThree("确定要取消预约吗?", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickRightButton() {
                            // The appointment's id is sent for deletion. On success a toast is
                            // shown and the list reloads so the cancelled entry drops out. No
                            // failure path is handled here.
                            ExiuNetWorkFactory.getInstance().appointmentDeleteAppointment(obj.id, new
                                    ExiuNoLoadingCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            ToastUtil.showShortCenter("取消预约成功");
                                            mRvPullView.onRefresh();
                                        }
                                    });
                        }
                    });
                }
            }
        });
        return view;
    }
}
