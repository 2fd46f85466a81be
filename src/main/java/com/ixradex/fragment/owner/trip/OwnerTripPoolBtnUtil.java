/*
 * Holds the static button actions for the owner's carpool trip screens: settling, booking,
 * accepting, cancelling and refusing a trip order. Most actions first ask for confirmation, either
 * with a RepickDialog or with a Dialog inflated from a layout, and only then call the network
 * service. On success they show a toast, send an "AlreadyPublishFragmentNotifyChange" event on
 * RxBus with code 0 or 2, and may call the caller's CallBack or open a follow-up screen. Both
 * findSubscribe overloads write the server's order id and amount back into the shared
 * CarpoolRouteMatchOrderViewModel, and requestPay reads those fields to choose between free
 * processing and prepayment.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * Holds no state; every method is static and works only on its arguments, the current user from
 * Const and the network singleton.
 */
public class OwnerTripPoolBtnUtil {
    /**
     * Settles an order; a zero orderPrice offers the app-pay, cash-pay and close choices in a
     * custom dialog, while any other price only asks for confirmation. Both settle paths send the
     * same request and end on the review fragment.
     */
    static void doSettle(final BaseBackFragmentActivity activity, final CarpoolRouteMatchOrderViewModel model){
        // The price is compared exactly against 0.00, so only a stored value of exactly zero takes
        // the three-choice dialog; a value such as 0.01 takes the confirm path.
        if(model.orderPrice == 0.00){
            // The dialog is local to this call, and each listener below captures it to close it.
            final Dialog mDialog = new Dialog(activity, R.style.TRANSDIALOG);
            final View view = View.inflate(activity, R.layout.dialog_trip_pool_do_settle, null);
            mDialog.setContentView(view);
            // Close button: dismisses only if the dialog is still showing, so a second tap does
            // not dismiss twice.
            view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            });
            // App pay opens the settle activity with the same model before closing the dialog, so
            // the order is handed over and no request is sent from here.
            view.findViewById(R.id.iv_app_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OwnerTripPoolDoSettleActivity.show(activity,model);
                    if(mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            });
            // Cash pay closes the dialog first, then confirms the settlement directly with the
            // server, so the dialog is already gone while the request runs.
            view.findViewById(R.id.iv_cash_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // The Integer orderId is turned into text by string concatenation, so a null
                    // id would be sent as the text null.
                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(model.orderId+"");
                    request.setTradeType(TradeType.CarPoolOrder);
                    // The activity-bound callback variant is used on this path; only onSuccess is
                    // overridden, so when the request does not succeed nothing below runs and no
                    // review screen opens.
                    ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request, new ExiuLoadingCallback<Void>(activity) {
                        @Override
                        public void onSuccess(Void result) {
                                ToastUtil.showShort("申请结算成功");
                                OwnerSendReviewFragment ownerSendReviewFragment = new OwnerSendReviewFragment();
                                CarpoolOrderViewModel carpoolOrderViewModel = new CarpoolOrderViewModel();
                                // For a car-owner route the current user becomes the consumer
                                // side, built as a stub route holding only the user id, and the
                                // converted model becomes the service-provider route; otherwise
                                // the converted model is the consumer route and no provider route
                                // is set.
                                if (model.isCarOwnerRoute) {
                                    CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
                                    UserViewModel userViewModel = new UserViewModel();
                                    userViewModel.setUserId(Const.getUSER().getUserId());
                                    routeViewModel.setUserInfo(userViewModel);
                                    routeViewModel.setUserId(Const.getUSER().getUserId());
                                    carpoolOrderViewModel.setConsumerRoute(routeViewModel);
                                    carpoolOrderViewModel.setServiceProviderRoute(OwnerTripPoolUtil.changeModel(model));
                                } else {
                                    carpoolOrderViewModel.setConsumerRoute(OwnerTripPoolUtil.changeModel(model));
                                }
                                carpoolOrderViewModel.setOrderId(model.orderId);
                                // The review fragment reads its arguments under these keys;
                                // enumType and source are given as null rather than being left
                                // out.
                                ownerSendReviewFragment.put("model_review", carpoolOrderViewModel);
                                ownerSendReviewFragment.put("enumType", null);
                                ownerSendReviewFragment.put("source", null);
                                // The review fragment is added to the hosting activity only after
                                // the server has confirmed the settlement.
                                activity.addFragment(ownerSendReviewFragment);
                        }
                    });
                }
            });
            mDialog.show();
        }else{
            // Non-zero price: a single confirmation, where the right button means confirm.
            new RepickDialog(activity).showThree(activity, "您确定要结算吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(model.orderId+"");
                    request.setTradeType(TradeType.CarPoolOrder);
                    // This path uses the no-activity callback variant instead of the
                    // activity-bound one used for cash pay.
                    ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            ToastUtil.showShort("结算成功");
                            OwnerSendReviewFragment ownerSendReviewFragment = new OwnerSendReviewFragment();
                            CarpoolOrderViewModel carpoolOrderViewModel = new CarpoolOrderViewModel();
                            // Builds the same review model as the cash-pay branch, choosing the
                            // consumer and provider routes in the same way from isCarOwnerRoute.
                            if (model.isCarOwnerRoute) {
                                CarpoolRouteViewModel routeViewModel = new CarpoolRouteViewModel();
                                UserViewModel userViewModel = new UserViewModel();
                                userViewModel.setUserId(Const.getUSER().getUserId());
                                routeViewModel.setUserInfo(userViewModel);
                                routeViewModel.setUserId(Const.getUSER().getUserId());
                                carpoolOrderViewModel.setConsumerRoute(routeViewModel);
                                carpoolOrderViewModel.setServiceProviderRoute(OwnerTripPoolUtil.changeModel(model));
                            } else {
                                carpoolOrderViewModel.setConsumerRoute(OwnerTripPoolUtil.changeModel(model));
                            }
                            carpoolOrderViewModel.setOrderId(model.orderId);
                            ownerSendReviewFragment.put("model_review", carpoolOrderViewModel);
                            ownerSendReviewFragment.put("enumType", null);
                            ownerSendReviewFragment.put("source", null);
                            activity.addFragment(ownerSendReviewFragment);
                        }
                    });

                }
            });
        }
    }

    /**
     * Cancels a booking; isStartIn picks the prompt, and both branches send the same cancel
     * request and event.
     */
    static void cancelTheAppointment(final Activity activity, boolean isStartIn, final Integer orderId){
        // Not started: a RepickDialog confirmation; started: a dialog inflated from the
        // cancel-confirm layout below.
        if (!isStartIn) {
            new RepickDialog(activity).showThree(activity, "确定要取消吗?", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(String.valueOf(orderId));
                    request.setTradeType(TradeType.CarPoolOrder);
                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void orderViewModel) {
                            ToastUtil.showShort("取消预约成功");
                            RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        }
                    });
                }
            });
        } else {
            // The layout comes from com.ixradex.R, and the two buttons are looked up from two
            // different R classes, so their ids must match the ones defined in that layout.
            final Dialog dialog =new Dialog(activity, R.style.TRANSDIALOG);
            View inflate = UIHelper.inflate(activity,com.ixradex.R.layout.dialog_cancel_confirm_pool_btn);
            dialog.setContentView(inflate);
            TextView cancel=(TextView) inflate.findViewById(net.draberex.R.id.dialog_leftbutton);
            TextView confrim=(TextView) inflate.findViewById(R.id.dialog_rightbutton);

            // Confirm closes the dialog first and then sends the cancel request, so no second
            // request can be started from the same dialog.
            confrim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }

                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(String.valueOf(orderId));
                    request.setTradeType(TradeType.CarPoolOrder);
                    // Only onSuccess is overridden, so the toast and the refresh event appear only
                    // after the server accepts the cancel.
                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void orderViewModel) {
                            ToastUtil.showShort("取消预约成功");
                            // Event code 0 is sent here, like the other cancel, refuse and provide
                            // paths; booking and accept paths send 2.
                            RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        }
                    });

                }
            });

            // The left button only closes the dialog and sends nothing.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }

                }
            });

            dialog.show();
        }

    }
    /**
     * Books against a pending route: the route to book, the sender's route id, the matched quote
     * price and the matching degree go in one request.
     */
    static void findSubscribe(final BaseBackFragmentActivity activity, final PendingRouteViewModel route, final CarpoolRouteMatchOrderViewModel data, final CallBack<Boolean> callBack) {
        SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
        request.setRouteId(data.carpoolRouteId);
        request.setRouteIdSendRequest(route.routeId);
        request.setQuotePrice(data.quotePrice);
        // matchingDegree is set as a field, unlike the other values, which go through setters.
        request.matchingDegree = data.routeMatchingDegree;
        ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuLoadingCallback<CarpoolOrderViewModel>(activity) {
            @Override
            public void onSuccess(CarpoolOrderViewModel result) {
                // Writes the server's order id and amount into the shared data model, so a later
                // requestPay on the same instance reads this orderId and orderPrice; tempUserCount
                // takes the pending route's siteCount.
                data.orderId = result.getOrderId();
                data.orderPrice = result.getAmount();
                data.tempUserCount = route.siteCount;
                ToastUtil.showShort("预约成功");
                // The caller's callback runs before the refresh event, the reverse of the other
                // overload.
                callBack.onSuccess(true);
                RxBus.getInstance().send(2,"AlreadyPublishFragmentNotifyChange");
            }
        });
    }

    /**
     * Books by route, departure time and seat count instead of against a pending route; no quote
     * price or matching degree is sent.
     */
    static void findSubscribe(final BaseBackFragmentActivity activity, String time,final int siteCount, final CarpoolRouteMatchOrderViewModel data, final CallBack<Boolean> callBack) {
        SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
        request.setRouteId(data.carpoolRouteId);
        request.routeTime = time;
        request.setSiteCount(siteCount);
        ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuLoadingCallback<CarpoolOrderViewModel>(activity) {
            @Override
            public void onSuccess(CarpoolOrderViewModel result) {
                data.orderId = result.getOrderId();
                data.orderPrice = result.getAmount();
                // The seat count recorded is the one passed in, for example 3 seats requested
                // gives tempUserCount 3.
                data.tempUserCount = siteCount;
                ToastUtil.showShort("预约成功");
                // The refresh event goes out before callBack.onSuccess here.
                RxBus.getInstance().send(2,"AlreadyPublishFragmentNotifyChange");
                callBack.onSuccess(true);
            }
        });
    }

    /**
     * Asks for confirmation with text chosen by isAccept, then processes the order free of charge
     * or opens prepayment, depending on the orderPrice already stored in the model.
     */
    public static void requestPay(final BaseBackFragmentActivity activity, final boolean isAccept, final CarpoolRouteMatchOrderViewModel orderViewModel, final CallBack<Boolean> callBack) {
        String str = isAccept ? "确定要接受预约吗?"
                : "发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?";
        // This showThree overload takes no activity argument, unlike the calls that pass one
        // first.
        new RepickDialog(activity).showThree(str, "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                // Free orders are processed directly; paid ones go through prepayment
                if (orderViewModel.orderPrice == 0.00) {
                    // For example orderPrice 0.0 with isAccept true processes the order for free
                    // and shows the accept-success toast.
                    requestFreePay(activity, isAccept, orderViewModel.orderId,callBack);
                } else {
                    // The prepay activity receives the callback, so reporting the result is left
                    // to that screen.
                    OwnerTripPoolPrepayActivity.show(activity, orderViewModel,callBack);
                }
            }
        });
    }
    /**
     * Accepts a booking through the carpool confirm endpoint using only the order id, with no
     * price check and no payment step.
     */
    public static void accept(final BaseBackFragmentActivity activity, final CarpoolRouteMatchOrderViewModel orderViewModel, final CallBack<Boolean> callBack) {
        String str = "确定要接受预约吗?";
        new RepickDialog(activity).showThree(str, "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                // carpoolConfirmOrder differs from settleOrderConfirm in provideAccept, which
                // sends a SettleOrderRequest with a trade type.
                ExiuNetWorkFactory.getInstance().carpoolConfirmOrder(orderViewModel.orderId, new ExiuLoadingCallback<Void>(activity) {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShort("接受成功");
                        RxBus.getInstance().send(2,"AlreadyPublishFragmentNotifyChange");
                        callBack.onSuccess(true);
                    }
                });
            }
        });
    }

    /**
     * Processes a zero-price order on the server; isAccept only selects the toast text, while the
     * request and event are the same for accept and book.
     */
    private static void requestFreePay(Activity activity, final boolean isAccept, Integer orderId, final CallBack<Boolean> callBack) {
        ExiuNetWorkFactory.getInstance().carpoolProcessFreeOrder(orderId, new ExiuLoadingCallback<Void>(activity) {
            @Override
            public void onSuccess(Void result) {
                ToastUtil.showShort(isAccept ? "接受成功" : "预约成功");
                RxBus.getInstance().send(2,"AlreadyPublishFragmentNotifyChange");
                // The callback receives true only after success, and only onSuccess is overridden,
                // so it is never called with false from here.
                callBack.onSuccess(true);
            }
        });
    }

    /**
     * Books after confirmation, using a raw CallBack that receives the created
     * CarpoolOrderViewModel.
     */
    static void provideSubscribe(Activity activity, final PendingRouteViewModel model, final CarpoolRouteMatchOrderViewModel data, final CallBack callBack) {
        new RepickDialog(activity).showThree("发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
                request.setRouteId(data.carpoolRouteId);
                request.setRouteIdSendRequest(model.routeId);
                // The quote price comes from the pending route model, not from data, unlike the
                // first findSubscribe, which takes it from data.
                request.setQuotePrice(model.quotePrice);
                request.matchingDegree = data.routeMatchingDegree;
                // The no-activity callback variant is used, and event code 0 is sent rather than
                // the 2 used by findSubscribe.
                ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuNoLoadingCallback<CarpoolOrderViewModel>() {
                    @Override
                    public void onSuccess(CarpoolOrderViewModel orderViewModel) {
                        RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        // The callback gets the server's order view model; the order id is not
                        // written back into data here, unlike findSubscribe.
                        callBack.onSuccess(orderViewModel);
                        ToastUtil.showShort("预约成功");
                    }
                });
            }
        });
    }
    /**
     * Books by a price given by the caller together with the insurance choice; no sending route or
     * matching degree is included.
     */
    static void provideSubscribe(Activity activity, final double quotePrice, final boolean agreeInsurance, final CarpoolRouteMatchOrderViewModel data, final CallBack callBack) {
        new RepickDialog(activity).showThree("发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
                request.setRouteId(data.carpoolRouteId);
                request.setQuotePrice(quotePrice);
                // agreeInsurance is set directly as a field on the request.
                request.agreeInsurance = agreeInsurance;
                ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuNoLoadingCallback<CarpoolOrderViewModel>() {
                    @Override
                    public void onSuccess(CarpoolOrderViewModel orderViewModel) {
                        RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        callBack.onSuccess(orderViewModel);
                        ToastUtil.showShort("预约成功");
                    }
                });
            }
        });
    }

    /**
     * Accepts by confirming the settle order with trade type CarPoolOrder.
     */
    static void provideAccept(Activity activity, final Integer orderId, final CallBack callBack) {
        new RepickDialog(activity).showThree(activity, "确定要接受吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                SettleOrderRequest request = new SettleOrderRequest();
                request.setOrderId(String.valueOf(orderId));
                request.setTradeType(TradeType.CarPoolOrder);
                ExiuNetWorkFactory.getInstance().settleOrderConfirm(request, new ExiuNoLoadingCallback<Void>() {
                    @Override
                    public void onSuccess(Void orderViewModel) {
                        RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        // The callback receives the Void result, which is always null, so callers
                        // can only rely on the call having happened and not on its value.
                        callBack.onSuccess(orderViewModel);
                        ToastUtil.showShort("接受成功");
                    }
                });
            }
        });
    }

    /**
     * Uses the same flow as cancelTheAppointment: a RepickDialog confirmation when not started,
     * the cancel-confirm layout dialog when started, one cancel request and event code 0 on
     * success.
     */
    static void provideCancel(final Activity context, boolean isStartIn, final Integer orderId) {
        if (!isStartIn) {
            new RepickDialog(context).showThree(context, "确定要取消吗?", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
                @Override
                public void clickRightButton() {
                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(String.valueOf(orderId));
                    request.setTradeType(TradeType.CarPoolOrder);
                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void orderViewModel) {
                            ToastUtil.showShort("取消预约成功");
                            RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        }
                    });
                }
            });
        } else {
            // The started branch inflates the same layout with the same mixed R lookups as
            // cancelTheAppointment, so the same layout ids apply.
            final Dialog dialog =new Dialog(context, R.style.TRANSDIALOG);
            View inflate = UIHelper.inflate(context,com.ixradex.R.layout.dialog_cancel_confirm_pool_btn);
            dialog.setContentView(inflate);
            TextView cancel=(TextView) inflate.findViewById(net.draberex.R.id.dialog_leftbutton);
            TextView confrim=(TextView) inflate.findViewById(R.id.dialog_rightbutton);

            // Confirm closes the dialog before the request is sent.
            confrim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }

                    SettleOrderRequest request = new SettleOrderRequest();
                    request.setOrderId(String.valueOf(orderId));
                    request.setTradeType(TradeType.CarPoolOrder);
                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void orderViewModel) {
                            ToastUtil.showShort("取消预约成功");
                            RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                        }
                    });

                }
            });

            // Left button: close only.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }

                }
            });

            dialog.show();
        }

    }



    /**
     * Refuses a booking by sending the same settleOrderCancel request as the cancel paths; only
     * the prompt and toast text differ.
     */
    static void refuseBooking(Activity context, final Integer orderId) {
        new RepickDialog(context).showThree(context, "确认拒绝吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                SettleOrderRequest request = new SettleOrderRequest();
                request.setOrderId(String.valueOf(orderId));
                request.setTradeType(TradeType.CarPoolOrder);
                // On success it sends event code 0 like the cancel paths, and it has no callback,
                // so callers learn of the result only through the RxBus event.
                ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuNoLoadingCallback<Void>() {
                    @Override
                    public void onSuccess(Void orderViewModel) {
                        ToastUtil.showShort("拒绝成功");
                        RxBus.getInstance().send(0,"AlreadyPublishFragmentNotifyChange");
                    }
                });
            }
        });
    }

}
