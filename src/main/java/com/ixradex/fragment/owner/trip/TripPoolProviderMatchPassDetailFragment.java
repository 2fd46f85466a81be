/*
 * Shows a matched carpool route to its owner and offers the actions that fit the route's status.
 * onCreate reads the route model, the sending route's id and price, and a flag for the nearby
 * list. onCreateView inflates the layout, and initView fills in the rider's profile, time, seats,
 * endpoints and distances, then wires the chat, call, book, cancel, reject and accept controls.
 * Each server action that succeeds shows a toast, pops this fragment and sends
 * "AlreadyPublishFragmentNotifyChange" on RxBus code 2 so the list behind it refreshes. In the
 * nearby flow, onHiddenChanged rewires the booking button each time the fragment becomes visible
 * again.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.socks.library.KLog;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 已经发布，匹配详情
 */
@Deprecated
public class TripPoolProviderMatchPassDetailFragment extends BaseFragment {

    /**
     * Keys built by genkey from this class and a suffix. onCreate reads the route model, the
     * sending route id and its price back under these keys through get.
     */
    public static final String MODEL = genkey(TripPoolProviderMatchPassDetailFragment.class, "model");
    public static final String SEND_ROUTE_ID =genkey(TripPoolProviderMatchPassDetailFragment.class, "send_route_id");
    public static final String SEND_ROUTE_PRICE =genkey(TripPoolProviderMatchPassDetailFragment.class, "send_route_price");
    public static final String DIALOG_SUBSCRBE = "dialog_subscrbe";
    /**
     * Unlike the genkey keys, this one is a plain Bundle argument read as a boolean from
     * getArguments().
     */
    public static final String ISFROM_NEARBY = "OwnerPoolNearbyFragment";

    /**
     * The route being displayed. initView builds and wires views only when it is non-null.
     */
    private CarpoolRouteViewModel mRouteViewModel;
    /**
     * Sent as routeIdSendRequest when booking outside the nearby flow.
     */
    private int mSendRouteId;
    /**
     * Kept boxed and sent unchanged as quotePrice in the non-nearby booking request, so it may be
     * null.
     */
    private Double mSendRoutePrice;

    /**
     * Kept in a field, not a local, because onHiddenChanged changes its text and listener after
     * initView has run.
     */
    private Button action_go_apply_btn;
    private View view;
    /**
     * When true, both distance labels are blanked and booking asks for a price through an input
     * dialog. It also lets onHiddenChanged rewire the booking button.
     */
    private boolean isfrom_nearby = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteViewModel = (CarpoolRouteViewModel) get(MODEL);
        // The value under SEND_ROUTE_ID must be a non-null Integer, because the cast to int
        // unboxes it and null would throw NullPointerException.
        mSendRouteId = (int) get(SEND_ROUTE_ID);
        mSendRoutePrice = (Double) get(SEND_ROUTE_PRICE);
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so without this argument the
            // non-nearby flow is used.
            isfrom_nearby = getArguments().getBoolean(ISFROM_NEARBY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored in a field because initView looks up every child through it, so
        // initView must run only after this inflate.
        view = inflater.inflate(R.layout.fragment_trip_pool_provider_match_pass_detail, container, false);
        initView();
        return view;
    }

    /**
     * Every lookup below depends on the route model. userInfo, its auth status and the from and to
     * objects are dereferenced directly, so they must be non-null whenever the route is.
     */
    private void initView() {
        if (mRouteViewModel != null) {
            // Logs the whole route model as JSON through KLog.
            KLog.json(GsonHelper.toJson(mRouteViewModel));
            final UserViewModel userInfo = mRouteViewModel.getUserInfo();
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(userInfo.getNickName());
            ImageView iv_name_verify = (ImageView) view.findViewById(R.id.iv_name_verify);
            // The verified badge shows only when the auth status string equals "审核通过" exactly. Any
            // other value hides it.
            iv_name_verify.setVisibility(userInfo.getIdNumberAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);
            TextView status_desc = (TextView) view.findViewById(R.id.status_desc);
            status_desc.setText(mRouteViewModel.getStatusDesc());
            // Status 3, status 2 or a started trip turns the status text red (C9_red). Every other
            // case uses C1.
            status_desc.setTextColor(mRouteViewModel.getStatus() == 3 || mRouteViewModel.getStatus() == 2 || mRouteViewModel.isStartIn() ? UIHelper.getColor(R.color.C9_red) : UIHelper.getColor(R.color.C1));
            ImageView iv_route_type = (ImageView) view.findViewById(R.id.iv_route_type);
            iv_route_type.setImageResource(R.drawable.car_icon_pfindcar);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);//头像
            ImageViewHelper.displayRound3dp(avatar, userInfo.getHeadPortrait(), R.drawable.car_head_null);
            ImageView message = (ImageView) view.findViewById(R.id.message);//消息
            // The icon reflects the online state at render time. The click handler below reads
            // isActivity again on the same userInfo object.
            message.setImageResource(userInfo.isActivity() ? R.drawable.car_talk_ic : R.drawable.car_talkn_icon);
            ImageView phone = (ImageView) view.findViewById(R.id.phone);//拨号
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the rider is online, a confirm prompt opens IM chat with the "c_"
                    // prefix and the user id. When offline, a single-button notice suggests
                    // phoning instead.
                    if (userInfo.isActivity()) {//如果对方在线
                        new RepickDialog(activity).showThree("为确保对方及时获知，\n" +
                                "建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？",
                                "进入聊天", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickRightButton() {
                                        IMChatHelper.initChat("c_", userInfo.getUserId());
                                    }
                                });

                    } else {
                        DialogHelper.showSingleText(getActivity(), R.layout.dialog_show_single_orange_text_btn,
                                "对方没有在线，请电话联系",
                                "返回",
                                null);
                    }
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialing and the reminder SMS request happen together on one tap.
                    CommonUtil.dial(activity, userInfo.getPhone());
                    // The SMS request's result is not used, since onSuccess is empty.
                    ExiuNetWorkFactory.getInstance().carpoolSendRemindSMS(userInfo.getUserId(), new ExiuNoLoadingCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }
                    });
                }
            });
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);//时间
            tv_time.setText(mRouteViewModel.getTimeTemp());
            TextView tv_time_desc = (TextView) view.findViewById(R.id.tv_time_desc);//空座
            // Seat count with a "人" suffix, for example 2 becomes "2人".
            tv_time_desc.setText(mRouteViewModel.getSiteCount() + "人");

            TextView from_city = (TextView) view.findViewById(R.id.from_city);
            // The city is followed by a "•" separator before the address label.
            from_city.setText(mRouteViewModel.getFrom().getSltAreaCodeCty() + "•");

            TextView from_location = (TextView) view.findViewById(R.id.from_location);
            from_location.setText(mRouteViewModel.getFrom().getAddress());

            TextView from_distance = (TextView) view.findViewById(R.id.from_distance);
            // Blank in the nearby flow. Otherwise FormatHelper formats the route's distance from
            // the origin.
            from_distance.setText(isfrom_nearby ? "" : FormatHelper.formatDistance(mRouteViewModel.getFromDistance()));

            TextView to_city = (TextView) view.findViewById(R.id.to_city);
            to_city.setText(mRouteViewModel.getTo().getSltAreaCodeCty() + "•");

            TextView to_location = (TextView) view.findViewById(R.id.to_location);
            to_location.setText(mRouteViewModel.getTo().getAddress());

            TextView to_distance = (TextView) view.findViewById(R.id.to_distance);
            to_distance.setText(isfrom_nearby ? "" : FormatHelper.formatDistance(mRouteViewModel.getToDistance()));
            // When isHintCity is true, both city labels are hidden and both address labels widen
            // from 190dp to 238dp to use the space freed.
            from_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);

            to_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);

            from_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));

            to_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
            //剩余乘客提示
            TextView left_msg_tv = (TextView) view.findViewById(R.id.left_msg_tv);
            left_msg_tv.setText(mRouteViewModel.getCueMessage());
            TextView desc = (TextView) view.findViewById(R.id.desc);
            // The extra description is shown only for status 3 and hidden for every other status.
            if (mRouteViewModel.getStatus() == 3) {//已预约

                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            //处理拒绝，接受按钮状态
            LinearLayout action_refuse_apply_ll = (LinearLayout) view.findViewById(R.id.action_refuse_apply_ll);
            Button action_refuse_btn = (Button) view.findViewById(R.id.action_refuse_btn);
            Button action_apply_btn = (Button) view.findViewById(R.id.action_apply_btn);
            LinearLayout action_go_apply_ll = (LinearLayout) view.findViewById(R.id.action_go_apply_ll);
            action_go_apply_btn = (Button) view.findViewById(R.id.action_go_apply_btn);
            Button action_cancel_btn = (Button) view.findViewById(R.id.action_cancel_btn);

            if (mRouteViewModel.getStatus() == 0) {
                //停止发布行程状态
            }
            // This check runs before the status 1 and status 2 branches. So a started trip gets
            // the cancel button whatever its status number is, and never the book, reject or
            // accept controls.
            if (mRouteViewModel.getStatus() == 3 || mRouteViewModel.isStartIn()) {//已预约或已成行
                // 3 预约完成 2 待认可 1 受理中
                action_cancel_btn.setVisibility(View.VISIBLE);
                action_go_apply_btn.setVisibility(View.GONE);
                action_cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A trip that has not started is cancelled through a RepickDialog prompt.
                        // A started one uses the custom dialog in the else branch.
                        if (!mRouteViewModel.isStartIn()) {
                            // The cancel request here is tied to clickLeftButton, while the other
                            // RepickDialog prompts in this class act on clickRightButton. When
                            // editing, keep the label order passed to showThree and the overridden
                            // callback in step.
                            new RepickDialog(getActivity()).showThree(getActivity(), "确定要取消吗?", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                                @Override
                                public void clickLeftButton() {
                                    SettleOrderRequest request = new SettleOrderRequest();
                                    // The order id is turned into a String by concatenating it
                                    // with "".
                                    request.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                                    request.setTradeType(TradeType.CarPoolOrder);
                                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuCallBack() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            ToastUtil.showShort("取消预约成功");
                                            popStack();
                                            // The refresh event is sent after popStack, so the
                                            // screen underneath reloads once this fragment is
                                            // gone.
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
                        } else {
                            // The started-trip cancellation uses its own layout on a
                            // TRANSDIALOG-styled Dialog instead of RepickDialog.
                            final Dialog dialog = new Dialog(activity, R.style.TRANSDIALOG);
                            View inflate = UIHelper.inflate(activity, R.layout.dialog_cancel_confirm_pool_btn);
                            dialog.setContentView(inflate);
                            // The left button id comes from net.draberex.R and the right one from the
                            // app's R. Both ids must exist in dialog_cancel_confirm_pool_btn.
                            TextView cancel = (TextView) inflate.findViewById(net.draberex.R.id.dialog_leftbutton);
                            TextView confrim = (TextView) inflate.findViewById(R.id.dialog_rightbutton);
                            // The right button only closes the dialog and sends nothing.
                            confrim.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The isShowing check keeps a repeated tap from dismissing a
                                    // dialog that is already closed.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            // The left button closes the dialog first, then sends the same
                            // settleOrderCancel request as the not-started path.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    SettleOrderRequest request = new SettleOrderRequest();
                                    request.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                                    request.setTradeType(TradeType.CarPoolOrder);
                                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuCallBack() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            ToastUtil.showShort("取消预约成功");
                                            popStack();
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
                            // Shown only after both listeners are attached, so neither button can
                            // be tapped unwired.
                            dialog.show();
                        }


                    }
                });
            } else {
                if (mRouteViewModel.getStatus() == 1) {//受理中
                    // Both flows show the booking row and hide the refuse/accept row and the
                    // cancel button. They differ only in how the quote price is obtained.
                    if (isfrom_nearby) {
                        action_go_apply_ll.setVisibility(View.VISIBLE);
                        action_refuse_apply_ll.setVisibility(View.GONE);
                        action_go_apply_btn.setVisibility(View.VISIBLE);
                        action_cancel_btn.setVisibility(View.GONE);
                        action_go_apply_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A user who is not logged in is sent to login instead of the
                                // price dialog.
                                if (!Const.isLogin()) {
                                    Const.login(activity, TripPoolProviderMatchPassDetailFragment.this, null);
                                } else {
                                    DialogHelper.showInputpoolPriceDialog(activity);
                                }
                            }
                        });

                        // The quote arrives later as a String event on the "dalog_price" topic,
                        // not as a return value of the price dialog. bindToLifecycle ends this
                        // subscription with the fragment. Until then, each event received submits
                        // a booking request.
                        RxBus.getInstance().toObservable(String.class, "dalog_price").compose(this.<String>bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
                            @Override
                            public void onReceive(String data) {
                                // FormatHelper.parseDouble turns the event text into the quote
                                // price.
                                double parseDouble = FormatHelper.parseDouble(data);
                                SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
                                request.setRouteId(mRouteViewModel.getRouteId());
                                // The nearby flow attaches no sending route, so routeIdSendRequest
                                // is null.
                                request.setRouteIdSendRequest(null);
                                request.setQuotePrice(parseDouble);
                                ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuCallBack<CarpoolOrderViewModel>() {
                                    @Override
                                    public void onSuccess(CarpoolOrderViewModel result) {
                                        ToastUtil.showShort("预约成功");
                                        popStack();
                                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                    }

                                    @Override
                                    public void onFailure() {
                                        super.onFailure();
                                        ToastUtil.showShort("预约失败");
                                    }
                                });
                            }
                        });

                    } else {


                        // Outside the nearby flow, the id and price captured in onCreate are
                        // submitted after one confirmation, with no price input.
                        action_go_apply_ll.setVisibility(View.VISIBLE);
                        action_refuse_apply_ll.setVisibility(View.GONE);
                        action_go_apply_btn.setVisibility(View.VISIBLE);
                        action_cancel_btn.setVisibility(View.GONE);
                        action_go_apply_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The prompt warns that the other party is notified by SMS. Only
                                // the right-button callback submits the booking.
                                new RepickDialog(activity).showThree("发起预约后会短信通知对方,\n" +
                                        "如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "返回",
                                        new RepickDialog.RepickClickButtonListenerAdapter() {
                                            @Override
                                            public void clickRightButton() {
                                                SubmitCarpoolOrderRequest request = new SubmitCarpoolOrderRequest();
                                                request.setRouteId(mRouteViewModel.getRouteId());
                                                request.setRouteIdSendRequest(mSendRouteId);
                                                request.setQuotePrice(mSendRoutePrice);
                                                ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(request, new ExiuCallBack<CarpoolOrderViewModel>() {
                                                    @Override
                                                    public void onSuccess(CarpoolOrderViewModel result) {
                                                        ToastUtil.showShort("预约成功");
                                                        popStack();
                                                        RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        super.onFailure();
                                                        ToastUtil.showShort("预约失败");
                                                    }
                                                });
                                            }
                                        });
                            }
                        });

                    }
                } else if (mRouteViewModel.getStatus() == 2) {//待认可
                    // Status 2 swaps the rows: booking is hidden and the refuse/accept pair is
                    // shown.
                    action_go_apply_ll.setVisibility(View.GONE);
                    action_refuse_apply_ll.setVisibility(View.VISIBLE);
                    action_refuse_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejecting goes through settleOrderCancel, the same endpoint as
                            // cancelling, after RepickDialog's confirm callback.
                            RepickDialog dialog = new RepickDialog(activity);
                            dialog.show(getContext().getString(R.string.ifs_confirm_reject), new RepickDialog.RepickDialogListener() {
                                @Override
                                public void confirm() {
                                    SettleOrderRequest request = new SettleOrderRequest();
                                    request.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                                    request.setTradeType(TradeType.CarPoolOrder);
                                    ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuCallBack() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            ToastUtil.showShort("拒绝成功");
                                            popStack();
                                            RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                            // The message count is requested again after a
                                            // rejection succeeds.
                                            MsgCount.requestMsgCount();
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
                    });
                    // Accepting goes through settleOrderConfirm instead of settleOrderCancel. It
                    // also refreshes the list and the message count when it succeeds.
                    action_apply_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new RepickDialog(getActivity()).showThree(getActivity(), "确定要接受吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                                @Override
                                public void clickRightButton() {
                                    SettleOrderRequest request = new SettleOrderRequest();
                                    request.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                                    request.setTradeType(TradeType.CarPoolOrder);
                                    ExiuNetWorkFactory.getInstance().settleOrderConfirm(request, new ExiuCallBack() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            ToastUtil.showShort("接受成功");
                                            popStack();
                                            RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                            RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                            MsgCount.requestMsgCount();
                                        }

                                        @Override
                                        public void onFailure() {
                                            super.onFailure();
                                            ToastUtil.showShort("接受失败");
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only in the nearby flow and only when the fragment becomes visible. It relies on
        // initView having assigned action_go_apply_btn.
        if (isfrom_nearby && !hidden) {
            // Const.getUSER() must be non-null here. The button is relabelled and rewired only
            // when the user's car number is non-empty, and is otherwise left as initView set it.
            if (!TextUtils.isEmpty(Const.getUSER().getCarNumber())) {
                action_go_apply_btn.setText("立即预约");
                // This listener matches the one initView installs in the nearby branch. A
                // logged-in user gets the price dialog, whose result still reaches the
                // "dalog_price" subscription.
                action_go_apply_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Const.isLogin()) {
                            Const.login(activity, TripPoolProviderMatchPassDetailFragment.this, null);
                        } else {
                            DialogHelper.showInputpoolPriceDialog(activity);
                        }
                    }
                });
            }
        }

    }
}
