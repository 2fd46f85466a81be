/*
 * Settles a carpool order for the matched seller. `show` stores the order model in a shared models
 * extra under an int key, `initModel` reads it back, `initView` fills the seller's header, route
 * text and badges, and `initData` wires the price field and pay button. The button checks the
 * typed amount and the wallet password, then submits a direct-pay request and hands the returned
 * payment to `PayUtil`. When the payment fragment reports success, the order is confirmed as
 * settled and the content is replaced by a review fragment built from the same model. Every step
 * reads `mSellerModel` without a null check, so `initModel` must already have set it.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixradex.Const;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.owner.pay.PayUtil;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.wallet.SubmitDirectPayRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ToastUtil;

public class OwnerTripPoolDoSettleActivity extends BaseBackFragmentActivity {

    /**
     * The hash code of a constant string is a fixed int, usable as the `SparseArray` key that
     * `show` writes and `initModel` reads.
     */
    private final static int SELLER_USER_MODEL = "SELLER_USER_MODEL".hashCode();

    private EditText mEdtPrice;
    private ImageView mBtnNext;


    /**
     * Holds the phone, names, statuses, price, ids and route flags used by every handler below.
     */
    private CarpoolRouteMatchOrderViewModel mSellerModel;

    /**
     * One instance is shared: `initView` hands it the payment radio group, and the pay button
     * later uses it for the password check and to start payment.
     */
    PayUtil payUtil = new PayUtil();

    /**
     * The model travels through `putModelsExtra` rather than inside the `Intent`, so it must be
     * stored before `startActivity`.
     */
    public static void show(Context mContext, CarpoolRouteMatchOrderViewModel detailModel) {
        SparseArray<Object> models = new SparseArray<>();
        models.put(SELLER_USER_MODEL, detailModel);
        putModelsExtra(models);
        Intent intent = new Intent(mContext, OwnerTripPoolDoSettleActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public void initModel() {
        mSellerModel = (CarpoolRouteMatchOrderViewModel) getExtra(SELLER_USER_MODEL);
    }

    @Override
    protected int getContentView() {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_do_settle;
    }

    @Override
    protected void initView() {
        mEdtPrice = (EditText) findViewById(com.ixradex.exiucarowner.R.id.edt_price);
        mBtnNext = (ImageView) findViewById(com.ixradex.R.id.btn_next);
        findViewById(com.ixradex.exiucarowner.R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dial(OwnerTripPoolDoSettleActivity.this, mSellerModel.phone);
            }
        });
        ExiuGlideUtil.displayCircle((ImageView)mViewSetDataUtil.getView(com.ixradex.R.id.iv_head), mSellerModel.userHeadPortrait, com.ixradex.R.drawable.component_baidumapview_head_portrait);
        // Runs before the text binding below, which reads `tempAdrFrom` and `tempAdrTo` from the
        // same model.
        OwnerTripPoolUtil.formatAddress(mSellerModel);
        // Each badge compares a status against the literal string with `equals` called on the
        // literal, so a null status counts as not matching. The car badge also needs
        // `isCarOwnerRoute` and both licence statuses to match.
        mViewSetDataUtil.setText(com.ixradex.exiucarowner.R.id.tv_name, mSellerModel.userRealName)
                        .setText(com.ixradex.exiucarowner.R.id.tv_time_num, mSellerModel.getTimeTemp()+"  "+mSellerModel.getSiteCount4Show())
                        .setText(com.ixradex.exiucarowner.R.id.tv_from, mSellerModel.tempAdrFrom)
                        .setText(com.ixradex.exiucarowner.R.id.tv_to, mSellerModel.tempAdrTo)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_show_price, false)
                        .setGone(com.ixradex.R.id.iv_name_verify, "审核通过".equals(mSellerModel.idNumberAuthStatus))
                        .setGone(com.ixradex.R.id.iv_iv_car_verify, mSellerModel.isCarOwnerRoute && "审核通过".equals(mSellerModel.driverLicenseAuthStatus)&& "审核通过".equals(mSellerModel.drivingLicenseAuthStatus))
                        .setGone(com.ixradex.R.id.iv_iv_drive_verify, mSellerModel.isCarOwnerRoute && "审核通过".equals(mSellerModel.driverLicenseAuthStatus))
                        .setGone(com.ixradex.R.id.iv_ins_icon, mSellerModel.agreeInsurance)
        ;

        RadioGroup mRadioGroup = (RadioGroup) findViewById(com.ixradex.R.id.rg_group);
        payUtil.initView(mRadioGroup);
    }

    @Override
    protected void initData() {
        // Concatenating with an empty string turns the numeric price into the field's starting
        // text.
        mEdtPrice.setText(""+mSellerModel.orderPrice);
        mEdtPrice.addTextChangedListener(new ExiuDoubleWatcher(mEdtPrice));
        CommonUtil.keyBoard(mEdtPrice, false);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SubmitDirectPayRequest subRequest = new SubmitDirectPayRequest();
                // The amount is whatever `FormatHelper.parseDouble` returns for the typed text.
                subRequest.amount = FormatHelper.parseDouble(mEdtPrice.getText().toString());
                subRequest.sellerUserId = mSellerModel.routeUserId;
                subRequest.productName = "拼车费用";
                // The zero check comes first. For example, an amount of 0 shows only the zero
                // toast, and -5 shows only the negative toast. Either case returns before any
                // request is sent.
                if (subRequest.amount == 0) {
                    ToastUtil.showShort("金额不能为0元");
                    return;
                }
                if (subRequest.amount < 0) {
                    ToastUtil.showShort("金额不能小于0元");
                    return;
                }

                // When this check returns false, the set-password fragment is added and no payment
                // is submitted.
                if(!payUtil.paymentApiCheckedWalletPassword()){
                    addFragment(new SetPayPwdFragment());
                    return;
                }

                ExiuNetWorkFactory.getInstance().walletSubmitDirectPay(subRequest, new ExiuCallBack<PaymentViewModel>() {
                    @Override
                    public void onSuccess(PaymentViewModel result) {
                        // A null result ends the flow silently; nothing further happens for that
                        // tap.
                        if(result != null){
                            payUtil.paymentApiByOrder(OwnerTripPoolDoSettleActivity.this, result, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean) {
                                    // A true value from `paymentApiByOrder` again leads to the
                                    // set-password fragment. The method returns null to satisfy
                                    // the `Function1<Boolean, Unit>` signature.
                                    if(aBoolean){
                                        addFragment(new SetPayPwdFragment());
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                });

            }
        });

        // The listener is registered on `OwnerPaymentFragment` through a static method during
        // `initData`. Only a successful result continues to the settle confirmation.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                if(!successful) {
                    return ;
                }
                SettleOrderRequest request = new SettleOrderRequest();
                // The order id is sent as text, built by concatenation, together with the carpool
                // trade type.
                request.setOrderId(""+mSellerModel.orderId);
                request.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request, new ExiuNoLoadingCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort("申请结算成功");
                        OwnerSendReviewFragment ownerSendReviewFragment = new OwnerSendReviewFragment();
                        CarpoolOrderViewModel carpoolOrderViewModel = new CarpoolOrderViewModel();
                        // For a car-owner route, the current user becomes the consumer route: its
                        // user id is set both on the route and on its user info. The converted
                        // seller model becomes the service provider. Otherwise the converted
                        // seller model is the consumer and no provider route is set.
                        if (mSellerModel.isCarOwnerRoute) { // 如果是车主需要.
                            CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
                            routeViewModel.setUserId(Const.getUSER().getUserId());
                            UserViewModel userViewModel = new UserViewModel();
                            userViewModel.setUserId(Const.getUSER().getUserId());
                            routeViewModel.setUserInfo(userViewModel);
                            carpoolOrderViewModel.setConsumerRoute(routeViewModel);
                            carpoolOrderViewModel.setServiceProviderRoute(OwnerTripPoolUtil.changeModel(mSellerModel));
                        } else {
                            carpoolOrderViewModel.setConsumerRoute(OwnerTripPoolUtil.changeModel(mSellerModel));
                        }
                        carpoolOrderViewModel.setOrderId(mSellerModel.orderId);
                        // The review fragment receives the built order under `model_review`, while
                        // `enumType` and `source` are explicitly put as null.
                        ownerSendReviewFragment.put("model_review", carpoolOrderViewModel);
                        ownerSendReviewFragment.put("enumType", null);
                        ownerSendReviewFragment.put("source", null);
                        replaceFragment(ownerSendReviewFragment);
                        // After the review fragment replaces this content, code 0 with this tag
                        // string is sent over `RxBus`.
                        RxBus.getInstance().send(0, "AlreadyPublishFragmentNotifyChange");
                    }
                });
            }
        });
    }
}
