/*
 * Shows the detail of one carpool route and its driver, and lets the viewer act on it according to
 * the route's status. onCreate reads the route model and the viewer's own route id from the
 * fragment's shared store. onCreateView inflates the layout and calls initView, which fills the
 * header, route and price views, starts loading up to two reviews, and wires the bottom buttons
 * for status 1, 2 or 3. Booking submits an order and then goes through requestPay, while accepting
 * goes straight to requestFreePay or requestPayById. Successful booking, reject, accept or cancel
 * paths pop back and send a refresh event on RxBus under "AlreadyPublishFragmentNotifyChange".
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.StringHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.ExiuAcrCommentCtr;
import com.socks.library.KLog;

import java.util.List;

import net.draberex.components.ExiuIntegerControl;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

@Deprecated
public class TripPoolFindMatchCarDetailFragment extends BaseFragment {

    public static final String DIALOG_PRICE = "dalog_price";
    /**
     * Store key for the CarpoolRouteViewModel to show, built by genkey from this class and a
     * suffix; onCreate reads it with get(MODEL), so the launching screen must put the model under
     * this key first.
     */
    public final static String MODEL = BaseFragment.genkey(TripPoolFindMatchCarDetailFragment.class, "model");
    /**
     * Store key for the viewer's own route id, which is sent as RouteIdSendRequest only in the
     * status-1 booking path that is not from the nearby list.
     */
    public final static String SEND_ROUTE_ID = BaseFragment.genkey(TripPoolFindMatchCarDetailFragment.class, "send_route_id");

    /**
     * The route every view and request in this fragment reads from; when it is null, initView
     * returns at once and the inflated layout is left unfilled.
     */
    private CarpoolRouteViewModel mRouteViewModel;
    private int mSendRouteId;

    /**
     * Root of the inflated layout; initView and requestComment find all their child views through
     * it, so both must run after onCreateView assigns it.
     */
    private View view;
    /**
     * Set from the "OwnerPoolNearbyFragment" argument; when true, the from and to distances are
     * blanked and status-1 booking goes through the login check and carpool dialog instead of a
     * direct order submit.
     */
    private boolean isfrom_nearby = false;


    /**
     * Both are assigned in requestComment and used later inside its asynchronous review callback.
     */
    private ExiuAcrCommentCtr acrCommentCtr;
    private LinearLayout cmtLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteViewModel = (CarpoolRouteViewModel) get(MODEL);
        // Read once here; the value is only used when an order is submitted from a screen other
        // than the nearby list.
        mSendRouteId = (int) get(SEND_ROUTE_ID);
        if (null != getArguments()) {
            // Bundle.getBoolean returns false when the key is absent, so arguments without this
            // flag keep the non-nearby behaviour.
            isfrom_nearby = getArguments().getBoolean("OwnerPoolNearbyFragment");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself; initView must come after this line since it dereferences view.
        view = inflater.inflate(R.layout.fragment_trip_pool_find_match_car_detail, container, false);
        initView();
        return view;
    }

    private void initView() {
        if (mRouteViewModel == null) {
            return;
        }
        // Logs the whole route model as JSON through KLog before any field is read.
        KLog.json(GsonHelper.toJson(mRouteViewModel));

        final UserViewModel userInfo = mRouteViewModel.getUserInfo();
        ImageView car_img = (ImageView) view.findViewById(R.id.car_img);
        ImageViewHelper.display(car_img, userInfo.getCarPics(), R.drawable.mer_defu_h);

        TextView name = view.findViewById(R.id.name);
        name.setText(userInfo.getNickName());

        ImageView avatar = view.findViewById(R.id.avatar);
        ImageViewHelper.displayRound3dp(avatar, userInfo.getHeadPortrait(), R.drawable.car_head_null);

        ImageView name_valid_iv = (ImageView) view.findViewById(R.id.name_valid_iv);
        // The verified-name badge is shown only when the ID auth status text equals this exact
        // literal; any other text hides it.
        name_valid_iv.setVisibility(userInfo.getIdNumberAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);

        //status
        TextView info_subscribe_desc = view.findViewById(R.id.info_subscribe_desc);
        info_subscribe_desc.setText(mRouteViewModel.getStatusDesc());
        // Status 2 and 3 get the red colour, and every other status gets C1.
        info_subscribe_desc.setTextColor(mRouteViewModel.getStatus() == 3 || mRouteViewModel.getStatus() == 2 ? UIHelper.getColor(R.color.C9_red) : UIHelper.getColor(R.color.C1));

        //score、rating
        TextView info_score_tv = view.findViewById(R.id.tv_rating);
        // The literal ".0" is appended to the score text, so the label always ends in ".0".
        info_score_tv.setText(userInfo.getCP_CarOwnerScores() + ".0");
        RatingBarCtrl info_score_ctrl = (RatingBarCtrl) view.findViewById(R.id.info_score_ctrl);
        info_score_ctrl.initView(7);
        info_score_ctrl.setInputValue(userInfo.getCP_CarOwnerScores());

        //car type
        TextView info_car_plate = view.findViewById(R.id.info_car_plate);
        info_car_plate.setText(StringHelper.getCarCodeNameTwoLevel(userInfo.getCarCodeName()));

        ImageView info_car_valid_iv = (ImageView) view.findViewById(R.id.info_car_valid_iv);
        // The car badge needs both the driver licence and the driving licence status to match the
        // literal, while the badge below checks only the driver licence.
        info_car_valid_iv.setVisibility(userInfo.getDriverLicenseAuthStatus().equals("审核通过") && userInfo.getDrivingLicenseAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);
        //驾驶证 认证标志
        ImageView iv_iv_drive_verify = view.findViewById(R.id.iv_iv_drive_verify);
        iv_iv_drive_verify.setVisibility(userInfo.getDriverLicenseAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);
        ImageView iv_route_type = view.findViewById(R.id.iv_route_type);
        iv_route_type.setImageResource(R.drawable.car_icon_cfindpeople);

        ImageView message = (ImageView) view.findViewById(R.id.message);
        // The chat icon variant follows isActivity, which the click handler below also checks to
        // decide between opening chat and showing a notice.
        message.setImageResource(userInfo.isActivity() ? R.drawable.car_talk_ic : R.drawable.car_talkn_icon);

        ImageView phone = (ImageView) view.findViewById(R.id.phone);

        //发信息
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isActivity is true, a confirm dialog suggests phoning first and its right
                // button opens chat with the "c_" prefix and the driver's user id; otherwise a
                // single-button dialog tells the viewer to phone instead.
                if (userInfo.isActivity()) {
                    new RepickDialog(activity).showThree("为确保对方及时获知，\n建议使用聊天右侧的电话直接沟通,\n您要继续进入聊天吗？", "进入聊天", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickRightButton() {
                            IMChatHelper.initChat("c_", userInfo.getUserId());
                        }
                    });
                } else {
                    DialogHelper.showSingleText(activity, R.layout.dialog_show_single_orange_text_btn, "对方没有在线，请电话联系", "返回", null);
                }
            }
        });

        //打电话
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the driver's phone, then asks the server to send them a reminder SMS; the
                // callback uses no loading indicator and ignores the result.
                CommonUtil.dial(BaseMainActivity.getActivity(), userInfo.getPhone());
                ExiuNetWorkFactory.getInstance().carpoolSendRemindSMS(userInfo.getUserId(), new ExiuNoLoadingCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                    }
                });
            }
        });


        //center
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText(mRouteViewModel.getTimeTemp());
        TextView tv_time_desc = view.findViewById(R.id.tv_time_desc);
        tv_time_desc.setText("   剩余" + mRouteViewModel.getSiteCount() + "个座位");

        //left location
        TextView from_city = view.findViewById(R.id.from_city);
        from_city.setText(mRouteViewModel.getFrom().getSltAreaCodeCty() + "•");
        TextView from_location = view.findViewById(R.id.from_location);
        from_location.setText(mRouteViewModel.getFrom().getAddress());
        TextView from_distance = view.findViewById(R.id.from_distance);
        // Distances are blank when coming from the nearby list; otherwise FormatHelper formats the
        // stored from-distance.
        from_distance.setText(isfrom_nearby ? "" : FormatHelper.formatDistance(mRouteViewModel.getFromDistance()));


        //right location
        TextView to_city = view.findViewById(R.id.to_city);
        to_city.setText(mRouteViewModel.getTo().getSltAreaCodeCty() + "•");
        TextView to_location = view.findViewById(R.id.to_location);
        to_location.setText(mRouteViewModel.getTo().getAddress());
        TextView to_distance = view.findViewById(R.id.to_distance);
        to_distance.setText(isfrom_nearby ? "" : FormatHelper.formatDistance(mRouteViewModel.getToDistance()));

        // When isHintCity is true, both city labels are hidden and the address labels may grow to
        // 238dp instead of 190dp, so they can use the width the labels would have taken.
        from_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);
        to_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);
        from_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
        to_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));


        TextView single_price_tv = view.findViewById(R.id.single_price_tv);
        // A quote price of 0 shows the negotiable-price text; for example, a price of 50 shows
        // "单人价格  ¥ 50". Status 3 overwrites this text further down.
        if (mRouteViewModel.getQuotePrice() == 0) {
            single_price_tv.setText("价格面谈");
        } else {
            single_price_tv.setText("单人价格" + "  ¥ " + mRouteViewModel.getQuotePrice());
        }
        TextView left_msg_tv = view.findViewById(R.id.left_msg_tv);
        left_msg_tv.setText(mRouteViewModel.getCueMessage());
        TextView desc = view.findViewById(R.id.desc);
        // The desc view is shown only for status 3.
        if (mRouteViewModel.getStatus() == 3) {
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }
        // The insurance icon is shown only when the route agrees to insurance; a click fetches the
        // insurance object and opens a web page using its key with the literal "同意" removed and
        // its value.
        view.findViewById(R.id.iv_ins_icon).setVisibility(mRouteViewModel.isAgreeInsurance() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_ins_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                    @Override
                    public void onSuccess(CarpoolInsuranceObjModel result) {
                        launchWeb(result.getKey().replace("同意",""), result.getValue());
                    }
                });
            }
        });

        // Starts the review request asynchronously; its callback fills the comment area
        // independently of the bottom-bar setup that follows.
        requestComment();

        //bottom
        final LinearLayout action_refuse_apply_ll = (LinearLayout) view.findViewById(R.id.action_refuse_apply_ll);
        Button action_refuse_btn = (Button) view.findViewById(R.id.action_refuse_btn);
        Button action_apply_btn = (Button) view.findViewById(R.id.action_apply_btn);

        final LinearLayout action_go_apply_ll = (LinearLayout) view.findViewById(R.id.action_go_apply_ll);
        Button action_go_apply_btn = (Button) view.findViewById(R.id.action_go_apply_btn);
        LinearLayout action_cancel_ll = (LinearLayout) view.findViewById(R.id.action_cancel_ll);
        Button action_cancel_btn = (Button) view.findViewById(R.id.action_cancel_btn);

        // Only statuses 1, 2 and 3 wire any bottom buttons; any other status leaves the bar as the
        // layout defines it.
        if (mRouteViewModel.getStatus() == 1) {
            if (isfrom_nearby) {//附近
                action_go_apply_ll.setVisibility(View.VISIBLE);
                action_refuse_apply_ll.setVisibility(View.GONE);
                action_go_apply_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //预约 未登录
                        if (!Const.isLogin()) {
                            // A logged-out viewer is sent to login; a logged-in one gets the
                            // carpool dialog, whose chosen value comes back as a String on the
                            // RxBus tag subscribed to below.
                            Const.login(activity, TripPoolFindMatchCarDetailFragment.this, null);
                        } else {
                            //登录
                            DialogHelper.showCarpoolDialog(activity);
                        }

                    }
                });
                // Bound to the fragment lifecycle so the subscription ends with the fragment; it
                // exists only for status 1 from the nearby list. Each received string is parsed as
                // the seat count and submitted as a new order with no sending route id.
                RxBus.getInstance().toObservable(String.class, "dialog_subscrbe").compose(this.<String>bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onReceive(String data) {
                        Integer integer = FormatHelper.parseInteger(data);
                        SubmitCarpoolOrderRequest submitCarpoolOrderRequest = new SubmitCarpoolOrderRequest();
                        submitCarpoolOrderRequest.setRouteId(mRouteViewModel.getRouteId());
                        submitCarpoolOrderRequest.setRouteIdSendRequest(null);
                        submitCarpoolOrderRequest.setSiteCount(integer);
                        ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(submitCarpoolOrderRequest, new ExiuCallBack<CarpoolOrderViewModel>() {
                            @Override
                            public void onSuccess(CarpoolOrderViewModel model) {
                                // Passes isAccept false, so requestPay and requestFreePay use the
                                // booking wording rather than the accepting wording.
                                requestPay(false, mRouteViewModel.getQuotePrice(), model.getOrderId());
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
                action_go_apply_ll.setVisibility(View.VISIBLE);
                action_refuse_apply_ll.setVisibility(View.GONE);
                action_go_apply_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the nearby path, this request carries the viewer's own route id
                        // and the quote price, and sets no seat count.
                        final SubmitCarpoolOrderRequest submitCarpoolOrderRequest = new SubmitCarpoolOrderRequest();
                        submitCarpoolOrderRequest.setRouteId(mRouteViewModel.getRouteId());
                        submitCarpoolOrderRequest.setRouteIdSendRequest(mSendRouteId);
                        submitCarpoolOrderRequest.setQuotePrice(mRouteViewModel.getQuotePrice());
                        ExiuNetWorkFactory.getInstance().carpoolSubmitOrder(submitCarpoolOrderRequest, new ExiuCallBack<CarpoolOrderViewModel>() {
                            @Override
                            public void onSuccess(CarpoolOrderViewModel model) {
                                requestPay(false, mRouteViewModel.getQuotePrice(),model.getOrderId());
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

        } else if (mRouteViewModel.getStatus() == 2) {
            // Status 2 shows the reject and accept pair.
            action_refuse_apply_ll.setVisibility(View.VISIBLE);
            action_refuse_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RepickDialog repickDialog = new RepickDialog(activity);
                    // After confirmation, the current order is cancelled through
                    // settleOrderCancel, with the order id converted to a string and the
                    // CarPoolOrder trade type; on success the screen pops, the list refresh event
                    // is sent, and the message count is reloaded.
                    repickDialog.show(getContext().getString(R.string.ifs_confirm_reject), new RepickDialog.RepickDialogListener() {
                        @Override
                        public void confirm() {
                            SettleOrderRequest settleOrderRequest = new SettleOrderRequest();
                            settleOrderRequest.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                            settleOrderRequest.setTradeType(TradeType.CarPoolOrder);
                            ExiuNetWorkFactory.getInstance().settleOrderCancel(settleOrderRequest, new ExiuCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    ToastUtil.showShort("拒绝成功");
                                    popStack();
                                    RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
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

            action_apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RepickDialog(getActivity()).showThree(getActivity(), "确定要接受吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickRightButton() {
                            // A free order is accepted directly with isAccept true; a paid one
                            // goes to the payment screen without the booking confirmation dialog
                            // of requestPay.
                            if (mRouteViewModel.getQuotePrice() == 0) {
                                requestFreePay(true,mRouteViewModel.getCurrentOrderId());
                            } else {
                                requestPayById(mRouteViewModel.getCurrentOrderId());
                            }
                        }
                    });


                }
            });
        } else if (mRouteViewModel.getStatus() == 3) {
            // Replaces the price label with the booked-and-paid text unless the price is 0.
            single_price_tv.setText(mRouteViewModel.getQuotePrice() == 0 ? "价格面谈" : "已预约支付" + "  ¥ " + mRouteViewModel.getQuotePrice());
            action_go_apply_ll.setVisibility(View.GONE);
            action_cancel_ll.setVisibility(View.VISIBLE);

            action_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cancel request reuses the same settleOrderCancel call as reject, but on
                    // success it pops and sends the refresh event without reloading the message
                    // count.
                    new RepickDialog(getActivity()).showThree(getActivity(), "确定要取消吗?", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickLeftButton() {
                            SettleOrderRequest settleOrderRequest = new SettleOrderRequest();
                            settleOrderRequest.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                            settleOrderRequest.setTradeType(TradeType.CarPoolOrder);
                            ExiuNetWorkFactory.getInstance().settleOrderCancel(settleOrderRequest, new ExiuCallBack() {
                                @Override
                                public void onSuccess(Object o) {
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

                }
            });
        }

    }

    
    /**
     * Requests page 1 with page size 2 of the reviews this driver has received as a carpool
     * service provider. The callback does nothing when the result is null; otherwise it casts the
     * result to a Page of ReviewViewModel, fills the comment control, and sets the score label and
     * read-only review count from the driver's user info.
     */
    private void requestComment() {
        acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
        cmtLayout = view.findViewById(R.id.cmtlayout);
        ExiuCallBack exiuCallBack = new ExiuCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (null != o) {
                    Page<ReviewViewModel> reviewViewModelPage = (Page<ReviewViewModel>) o;
                    List<ReviewViewModel> reviewViewModels = reviewViewModelPage.getDataList();
                    if (!CollectionUtil.isEmpty(reviewViewModels)) {
                        acrCommentCtr.initView(reviewViewModels, TripPoolFindMatchCarDetailFragment.this, mRouteViewModel.getUserInfo().getUserId(),
                                EnumReviewType.CarpoolServiceProviderOrder, 1, UIUtils.getResources().getColor(R.color._d62531),false,false,cmtLayout,mRouteViewModel.getUserInfo().getCP_CarOwnerScores());
                        // With a page size of 2, fewer than 2 results means these are all the
                        // reviews there are, so the control and its layout are disabled and the
                        // textViewleft view is hidden.
                        if (reviewViewModels.size() < 2) {
                            acrCommentCtr.setEditable(false);
                            cmtLayout.setEnabled(false);
                            view.findViewById(R.id.textViewleft).setVisibility(View.GONE);
                        }
                    } else {
                        // An empty or missing list still initialises the control, with null data,
                        // so the score and count below are shown either way.
                        acrCommentCtr.initView(null, TripPoolFindMatchCarDetailFragment.this, mRouteViewModel.getUserInfo().getUserId(),
                                EnumReviewType.CarpoolServiceProviderOrder, 1, UIUtils.getResources().getColor(R.color._d62531),false,false,cmtLayout,mRouteViewModel.getUserInfo().getCP_CarOwnerScores());
                        view.findViewById(R.id.textViewleft).setVisibility(View.GONE);

                    }
                    TextView textViewCount = view.findViewById(R.id.rb_count_point);
                    textViewCount.setText(mRouteViewModel.getUserInfo().getCP_CarOwnerScores() + "分");//评分

                    ExiuIntegerControl tv_num = view.findViewById(R.id.tv_num);
                    tv_num.setEditable(false);
                    tv_num.setInputValue(mRouteViewModel.getUserInfo().getCP_CarOwnerReceiveReviewTimes());//评论数

                }
            }
        };
        Page page = new Page();
        page.setPageNo(1);
        page.setPageSize(2);
        QueryReviewRequest request = new QueryReviewRequest();
        request.setReceiverUserId(mRouteViewModel.getUserInfo().getUserId());
        request.setType(EnumReviewType.CarpoolServiceProviderOrder);
        ExiuNetWorkFactory.getInstance().queryReview(page,request,exiuCallBack);
    }

    /**
     * Opens OwnerPaymentFragment for the given order. The finish listener ignores the paySuccesss
     * flag and always pops twice, once for the payment screen and once for this detail screen,
     * then sends the refresh event and reloads the message count.
     */
    private void requestPayById(final Integer orderId) {

        // Registered before launch so it is in place when payment finishes.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean paySuccesss) {
                popStack();
                popStack();
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                MsgCount.requestMsgCount();
            }
        });

        OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel(orderId,TradeType.CarPoolOrder);
        // The payment screen is expected to read its order from the shared store under this
        // literal key.
        put("OrderPaymentViewModel", orderPaymentViewModel);
        launch(true, OwnerPaymentFragment.class);
    }

    /**
     * Settles a zero-price order through carpoolProcessFreeOrder; isAccept only chooses between
     * the accept and booking wording of the success and failure toasts.
     */
    private void requestFreePay(final boolean isAccept,Integer orderId) {
        ExiuNetWorkFactory.getInstance().carpoolProcessFreeOrder(orderId, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtil.showShort(isAccept ? "接受成功" : "预约成功");
                popStack();
                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                MsgCount.requestMsgCount();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort(isAccept ? "接受失败" : "预约失败");
            }
        });
    }

    /**
     * Shows the booking confirmation dialog; its right button sends a price of exactly 0 to
     * requestFreePay and any other price to the payment screen. For example, price 0 and order 12
     * on a booking call requestFreePay(false, 12), which toasts the booking-success text.
     */
    private void requestPay(final boolean isAccept, final double price, final Integer orderId) {
        new RepickDialog(activity).showThree("发起预约后会短信通知对方,\n如果对方没有及时回复可电话联系\n您确定要预约吗?", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
            @Override
            public void clickRightButton() {
                if (price == 0) {
                    requestFreePay(isAccept,orderId);
                } else {
                    requestPayById(orderId);

                }
            }
        });

    }

}
