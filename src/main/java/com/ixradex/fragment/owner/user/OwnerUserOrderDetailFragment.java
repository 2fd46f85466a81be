/*
 * Shows the detail page for one order, fetched by the order id passed in the fragment arguments. A
 * load runs on view creation, on a local refresh broadcast, and after a payment finishes. Each
 * load stores the order, hands it to the detail view, and reveals the header's right text when
 * repair details exist. For orders flagged for a lucky-money share, it also shows a gift icon and
 * possibly a coupon dialog. Both the gift icon and the dialog's share button fetch share content
 * from the server and open the share sheet. The stored model lets the header action open a
 * repair-details dialog.
 */
package com.ixradex.fragment.owner.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.store.ExiuStoreShareLuckyMoneyRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareeLuckyMoneyViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.view.OrderRepairDetailsView;
import com.ixradex.view.OwnerUserOrderDetailView;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerUserOrderDetailFragment extends BaseFragment implements OwnerPaymentFragment.OnPayFinishListener {

    /**
     * Preference key for the id of the last order whose coupon dialog was shown, stored as a
     * decimal string.
     */
    private static final String ISSHAREMAINTENANCELUCKMONEYDIALOG = "ISSHAREMAINTENANCELUCKMONEYDIALOG";
    /**
     * Stays 0 when no "orderId" argument was supplied, and 0 is then sent to orderGet.
     */
    private int mOrderId;
    /**
     * Hidden by initTop and made visible by a load that finds repair details. No later load hides
     * it again.
     */
    private View mRightText;
    private OwnerUserOrderDetailView mPageView;
    private BroadcastReceiver mReceiver;
    /**
     * Latest order from the server. It is null until the first load returns, and clickRight shows
     * nothing while it is null.
     */
    private OrderViewModel mModel;

    @Override
    public void clickRight() {
        // The dialog and its view are built on every tap, but they are only filled and shown once
        // a model has been loaded.
        final BaseHeaderDialog headerDialog = new BaseHeaderDialog(BaseMainActivity.getActivity(), R.style.Transparent);
        OrderRepairDetailsView editView = new OrderRepairDetailsView(BaseMainActivity.getActivity());
        if (mModel != null) {
            editView.initView(mModel, headerDialog);
            headerDialog.setContentView(editView);
            headerDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object orderId = get("orderId");
        if (orderId != null) {
            // The argument must be an Integer; any other type throws ClassCastException here.
            mOrderId = (Integer) orderId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixradex.R.layout.fragment_owner_user_order_detail, container, false);
        // Order matters: initTop must set mRightText before initView starts the load whose
        // callback uses it.
        initTop(view);
        initView(view);
        registerRefresh();
        return view;
    }

    /**
     * @param view
     * description：初始化顶部
     */
    private void initTop(View view) {
        TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        mRightText = mTop.getRightTextView();
        mRightText.setVisibility(View.GONE);
    }

    /**
     * @param view
     * description：初始化页面View
     */
    private void initView(View view) {
        mPageView = (OwnerUserOrderDetailView) view.findViewById(com.ixradex.R.id.detail_view);
        getModelFromId();
    }

    private void getModelFromId() {
        ExiuNetWorkFactory.getInstance().orderGet(mOrderId, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(final OrderViewModel result) {
                // The result is stored and passed to the page view even when it is null; only the
                // steps below check it.
                mModel = result;
                mPageView.setFragment(OwnerUserOrderDetailFragment.this);
                mPageView.initView(result, com.ixradex.R.layout.view_owner_user_order_detail);
                // Any non-empty list of repair details reveals the right text that clickRight
                // responds to.
                if (result != null && !CollectionUtil.isEmpty(result.getOrderRepairDetails())) {
                    mRightText.setVisibility(View.VISIBLE);
                }
                // Read once per load and compared below with the whole id. Because only one id is kept,
                // an earlier order shows its dialog again once another order has been stored.
                String shownOrders = SPHelper.getInstance().getString(ISSHAREMAINTENANCELUCKMONEYDIALOG, "");
                if(result != null && result.isShareMaintenanceLuckMoney){
                    // The gift icon is looked up inside the page view, so it must exist in the
                    // layout that initView inflated.
                    mPageView.findViewById(com.ixradex.R.id.iv_gift).setVisibility(View.VISIBLE);
                    mPageView.findViewById(com.ixradex.R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExiuStoreShareLuckyMoneyRequestViewModel  exiuStoreShareLuckyMoneyRequestViewModel = new ExiuStoreShareLuckyMoneyRequestViewModel();
                            // Here result is the order from the outer callback. The inner
                            // onSuccess below declares its own result, which refers to the share
                            // response only inside that method.
                            exiuStoreShareLuckyMoneyRequestViewModel.orderId = result.getOrderId();
                            exiuStoreShareLuckyMoneyRequestViewModel.userId = Const.getUSER().getUserId();
                            ExiuNetWorkFactory.getInstance().exiuStoreShareeLuckMoneyExiuStoreOrder(exiuStoreShareLuckyMoneyRequestViewModel, new ExiuNoLoadingCallback<ExiuStoreShareeLuckyMoneyViewModel>() {
                                @Override
                                public void onSuccess(ExiuStoreShareeLuckyMoneyViewModel result) {
                                    ShareViewModel shareViewModel=new ShareViewModel();
                                    // This share is tagged as LuckyMoney; the share started from
                                    // the coupon dialog below sets no type.
                                    shareViewModel.setType(EnumShareType.LuckyMoney);
                                    shareViewModel.setTitle(result.shareTitle);
                                    shareViewModel.setUrl(result.shareUrl);
                                    shareViewModel.setContent(result.shareContent);
                                    ShareManager.showShare(shareViewModel);
                                }
                            });
                        }
                    });
                    // Only the first entry of sendCoupons is shown, however many coupons the order
                    // carries.
                    if(!CollectionUtil.isEmpty(result.sendCoupons)){
                        OrderCouponViewModel orderCouponViewModel = result.sendCoupons.get(0);
                        final Dialog dialog = new Dialog(activity, R.style.dialogshowdata);
                        View view = UIHelper.inflate(activity, R.layout.fragment_owner_quick_payment_card_send_dialog);
                        TextView price = (TextView) view.findViewById(R.id.tv_price);
                        // Builds 您获得<value>元<name>券, with the face value formatted by
                        // FormatHelper.formatDoubleZeroOrTwo and the coupon name placed before 券.
                        price.setText("您获得" + FormatHelper.formatDoubleZeroOrTwo(orderCouponViewModel.getCouponFaceValue()) + "元" + orderCouponViewModel.getCouponName() + "券");
                        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        view.findViewById(com.ixradex.R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed before the share request is sent, so it is
                                // gone whatever the request's outcome.
                                dialog.dismiss();
                                ExiuStoreShareLuckyMoneyRequestViewModel  exiuStoreShareLuckyMoneyRequestViewModel = new ExiuStoreShareLuckyMoneyRequestViewModel();
                                exiuStoreShareLuckyMoneyRequestViewModel.orderId = result.getOrderId();
                                exiuStoreShareLuckyMoneyRequestViewModel.userId = Const.getUSER().getUserId();
                                ExiuNetWorkFactory.getInstance().exiuStoreShareeLuckMoneyExiuStoreOrder(exiuStoreShareLuckyMoneyRequestViewModel, new ExiuNoLoadingCallback<ExiuStoreShareeLuckyMoneyViewModel>() {
                                    @Override
                                    public void onSuccess(ExiuStoreShareeLuckyMoneyViewModel result) {
                                        ShareViewModel shareViewModel=new ShareViewModel();
                                        shareViewModel.setTitle(result.shareTitle);
                                        shareViewModel.setUrl(result.shareUrl);
                                        shareViewModel.setContent(result.shareContent);
                                        ShareManager.showShare(shareViewModel);
                                    }
                                });
                            }
                        });
                        // Wrap-content layout params let the dialog size itself to the coupon card
                        // rather than fill the window.
                        dialog.setContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The id is compared as text: order 123 is stored as "123". The dialog is
                        // shown, and the id saved, only when the stored value differs. So
                        // reloading the same order through a refresh broadcast or a finished
                        // payment does not show it again.
                        if(!shownOrders.equals(""+result.getOrderId())){
                            SPHelper.getInstance().putString(ISSHAREMAINTENANCELUCKMONEYDIALOG,""+result.getOrderId());
                            dialog.show();
                        }

                    }
                }

            }
        });
    }

    /**
     * description：注册刷新
     */
    private void registerRefresh() {
        // Any earlier receiver is released first, so a second onCreateView does not leave two
        // receivers that both reload the order.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter below admits only this action; the check repeats it before reloading
                // with the same mOrderId.
                if (intent != null && intent.getAction().equals("OWNER_USER_ORDER_DETAIL_REFRESH")) {
                    getModelFromId();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OWNER_USER_ORDER_DETAIL_REFRESH");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onPayFinished(Boolean successful) {
        // The successful flag is not read. Both outcomes pop the stack by this class's name and
        // then reload, so the page reflects the new payment state.
        popStack(OwnerUserOrderDetailFragment.class.getName());
        getModelFromId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // The receiver is registered in onCreateView; the last one is released here.
            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).unregisterReceiver(mReceiver);
        }
    }
}
