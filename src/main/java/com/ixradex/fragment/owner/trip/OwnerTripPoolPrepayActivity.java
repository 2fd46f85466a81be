/*
 * Shows a carpool seller's trip details and fare, collects payment for that order, and then
 * settles it. The static show method puts the seller's order model and a result callback into a
 * shared extras array that initModel reads back. initView fills the screen from that model, and
 * initData wires up the pay button and a payment-finished listener. A successful payment first
 * notifies the callback and then confirms settlement on the server. Once settlement succeeds, the
 * screen is replaced by a review form built from the same order.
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
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.wallet.SubmitDirectPayRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuDoubleWatcher;
import net.draberex.components.utils.ToastUtil;

public class OwnerTripPoolPrepayActivity extends BaseBackFragmentActivity {
    /**
     * The hash codes of the two key strings serve as SparseArray keys, so show and initModel must
     * use these same constants for getExtra to find the stored objects.
     */
    private static final int SELLER_USER_MODEL = "SELLER_USER_MODEL".hashCode();
    private static final int SELLER_CALL_BACK = "SELLER_CALL_BACK".hashCode();
    private EditText mEdtPrice;
    private ImageView mBtnNext;
    private CarpoolRouteMatchOrderViewModel mSellerModel;
    private CallBack<Boolean> mCallBack;
    /**
     * Nothing is put on the Intent itself; both objects travel only through the extras array
     * stored by putModelsExtra.
     */
    public static void show(Context context, CarpoolRouteMatchOrderViewModel detailModel,CallBack<Boolean> callBack) {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(SELLER_USER_MODEL,detailModel);
        sparseArray.put(SELLER_CALL_BACK,callBack);
        putModelsExtra(sparseArray);
        Intent intent = new Intent(context,OwnerTripPoolPrepayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initModel() {
        // initView and initData dereference mSellerModel, and the pay-finished handler calls
        // mCallBack, so both must be set here first.
        mSellerModel = (CarpoolRouteMatchOrderViewModel) getExtra(SELLER_USER_MODEL);
        mCallBack =  (CallBack<Boolean>) getExtra(SELLER_CALL_BACK);
    }

    @Override
    protected int getContentView() {
        return com.ixradex.exiucarowner.R.layout.activity_owner_trip_pool_do_settle;
    }

    @Override
    protected void initView() {
        mEdtPrice = (EditText) findViewById(com.ixradex.exiucarowner.R.id.edt_price);
        mBtnNext = (ImageView) findViewById(com.ixradex.R.id.btn_next);
        mEdtPrice.setHint("");
        // mSellerModel.userHeadPortrait is passed straight to the circular image loader together
        // with a fallback drawable.
        ExiuGlideUtil.displayCircle((ImageView) mViewSetDataUtil.getView(com.ixradex.R.id.iv_head), mSellerModel.userHeadPortrait, com.ixradex.R.drawable.component_baidumapview_head_portrait);
        // Called before tempAdrFrom and tempAdrTo are read for the from and to labels below.
        OwnerTripPoolUtil.formatAddress(mSellerModel);
        mViewSetDataUtil.setText(com.ixradex.exiucarowner.R.id.tv_name, mSellerModel.userRealName)
                .setText(com.ixradex.exiucarowner.R.id.tv_time_num, mSellerModel.getTimeTemp() + "  " + mSellerModel.getSiteCount4Show())
                .setText(com.ixradex.exiucarowner.R.id.tv_from, mSellerModel.tempAdrFrom)
                .setText(com.ixradex.exiucarowner.R.id.tv_to, mSellerModel.tempAdrTo)
                .setText(com.ixradex.exiucarowner.R.id.tv_show_price, "(单人乘车价: ￥" + FormatHelper.formatDoubleZeroOrTwo(mSellerModel.orderPrice / mSellerModel.tempUserCount) + ")")
                .setGone(com.ixradex.exiucarowner.R.id.tv_show_price, true)
                .setGone(com.ixradex.R.id.iv_name_verify, "审核通过".equals(mSellerModel.idNumberAuthStatus))
                .setGone(com.ixradex.R.id.iv_iv_car_verify, mSellerModel.isCarOwnerRoute && "审核通过".equals(mSellerModel.driverLicenseAuthStatus) && "审核通过".equals(mSellerModel.drivingLicenseAuthStatus))
                .setGone(com.ixradex.R.id.iv_iv_drive_verify, mSellerModel.isCarOwnerRoute && "审核通过".equals(mSellerModel.driverLicenseAuthStatus))
                .setGone(com.ixradex.R.id.iv_ins_icon, mSellerModel.agreeInsurance);
        mTitleHeader.setTitle("支付车费");
        mBtnNext.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_pay_btn);
        mEdtPrice.setTextSize(23);
        // The field is disabled, so the amount read at pay time is always the order price written
        // on the next line.
        mEdtPrice.setEnabled(false);
        // String.valueOf on the price yields text such as "25.5", which the pay button parses back
        // into a double.
        mEdtPrice.setText(String.valueOf(mSellerModel.orderPrice));
        mViewSetDataUtil.getView(com.ixradex.exiucarowner.R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dial(OwnerTripPoolPrepayActivity.this, mSellerModel.phone);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(com.ixradex.R.id.rg_group);
        payUtil.initView(radioGroup);
    }

    /**
     * Field initializers run at construction, so payUtil exists before initView calls
     * initView(radioGroup) on it, even though it is declared after that method.
     */
    PayUtil payUtil = new PayUtil();

    @Override
    protected void initData() {

        // ExiuDoubleWatcher is attached to the price field, which is disabled and was filled in
        // initView.
        mEdtPrice.addTextChangedListener(new ExiuDoubleWatcher(mEdtPrice));
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitDirectPayRequest subRequest = new SubmitDirectPayRequest();
                // The parsed text is the order price set in initView, so an order price of 25.5
                // gives an amount of 25.5.
                subRequest.amount = FormatHelper.parseDouble(mEdtPrice.getText().toString());
                subRequest.sellerUserId = mSellerModel.routeUserId;
                subRequest.productName = "拼车费用";
                // A zero amount and a negative amount each show their own toast and stop before
                // any payment call.
                if (subRequest.amount == 0) {
                    ToastUtil.showShort("金额不能为0元");
                    return;
                }
                if (subRequest.amount < 0) {
                    ToastUtil.showShort("金额不能小于0元");
                    return;
                }

                // Without a wallet password, the set-password screen opens and no payment is
                // attempted.
                if (!payUtil.paymentApiCheckedWalletPassword()) {
                    addFragment(new SetPayPwdFragment());
                    return;
                }
                // Payment is requested by orderId with the carpool trade type. It does not use the
                // amount entered in the field.
                payUtil.paymentApiByOrder(OwnerTripPoolPrepayActivity.this, new OrderPaymentViewModel(mSellerModel.orderId, TradeType.CarPoolOrder), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        // A true result opens the set-password screen. Returning null satisfies
                        // the Kotlin Function1 signature, whose return type is Unit.
                        if (aBoolean) {
                            addFragment(new SetPayPwdFragment());
                        }
                        return null;
                    }
                });
            }
        });

        // The listener is registered through a static method on OwnerPaymentFragment, which
        // reports the outcome of the payment flow back to this screen.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean aBoolean) {
                // A false result does nothing: the caller's callback is not invoked and no
                // settlement is sent.
                if (aBoolean) {
                    // The caller is notified of the successful payment before the settlement
                    // request is made, so it hears about payment even if settlement later fails.
                    mCallBack.onSuccess(aBoolean);
                    SettleOrderRequest request = new SettleOrderRequest();
                    // The numeric orderId is turned into a string by concatenating it with an
                    // empty string.
                    request.setOrderId(mSellerModel.orderId+"");
                    request.setTradeType(TradeType.CarPoolOrder);
                    // Only the success path is overridden, so a failed settlement leaves this
                    // screen in place without opening the review form.
                    ExiuNetWorkFactory.getInstance()
                            .settleOrderSettleConfirm(request, new ExiuNoLoadingCallback<Void>() {
                                @Override
                                public void onSuccess(Void aBoolean) {
                                    ToastUtil.showShort("结算成功");
                                    OwnerSendReviewFragment ownerSendReviewFragment = new OwnerSendReviewFragment();
                                    CarpoolOrderViewModel carpoolOrderViewModel = new CarpoolOrderViewModel();
                                    // On a car-owner route the seller becomes the service
                                    // provider, and the consumer route is built from the logged-in
                                    // user's id. Otherwise the seller's converted route becomes
                                    // the consumer route.
                                    if(mSellerModel.isCarOwnerRoute){
                                        CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
                                        UserViewModel userViewModel = new UserViewModel();
                                        userViewModel.setUserId(Const.getUSER().getUserId());
                                        routeViewModel.setUserInfo(userViewModel);
                                        routeViewModel.setUserId(Const.getUSER().getUserId());
                                        carpoolOrderViewModel.setConsumerRoute(routeViewModel);
                                        carpoolOrderViewModel.setServiceProviderRoute(OwnerTripPoolUtil.changeModel(mSellerModel));
                                    }else {
                                        carpoolOrderViewModel.setConsumerRoute(OwnerTripPoolUtil.changeModel(mSellerModel));
                                    }
                                    carpoolOrderViewModel.setOrderId(mSellerModel.orderId);
                                    ownerSendReviewFragment.put("model_review", carpoolOrderViewModel);
                                    // The enumType and source keys are put with null values.
                                    ownerSendReviewFragment.put("enumType", null);
                                    ownerSendReviewFragment.put("source", null);
                                    replaceFragment(ownerSendReviewFragment);
                                    // Event code 0 carries the string
                                    // "AlreadyPublishFragmentNotifyChange" on the RxBus.
                                    RxBus.getInstance().send(0, "AlreadyPublishFragmentNotifyChange");
                                }
                            });
                }
            }
        });

    }
}
