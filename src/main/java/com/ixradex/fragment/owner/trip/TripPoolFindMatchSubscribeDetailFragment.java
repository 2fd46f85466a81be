/*
 * Fills a carpool order detail screen with the service provider's profile, the route, the price,
 * an insurance badge and a short review preview, and offers cancel and settle actions. onCreate
 * reads the order model passed in under MODEL, then onCreateView inflates the layout, runs
 * initView and subscribes to an RxBus tag that hides the action area. initView binds every field
 * from the order's service provider route and starts requestComment, which loads up to two reviews
 * of that user. Cancel and settle each send a request and, on success, post 2 on the
 * "AlreadyPublishFragmentNotifyChange" tag.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Dialog;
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
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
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

/**
 *
 * car_find_people 的用户，看到自己发布的从顺风车/拼单产生的订单/司机
 *
 */
@Deprecated
public class TripPoolFindMatchSubscribeDetailFragment extends BaseFragment {

    /**
     * Order shown on this screen, read from the fragment's arguments; when it is null, initView
     * binds nothing and no review query is made.
     */
    private CarpoolOrderViewModel mOrderViewModel;
    /**
     * Argument key, built from this class and "model"; a caller must put a CarpoolOrderViewModel
     * under it before launching, or the cast in onCreate fails.
     */
    public final static String MODEL = BaseFragment.genkey(TripPoolFindMatchSubscribeDetailFragment.class, "model");
    /**
     * Root of the inflated layout, kept so click handlers and network callbacks can look up child
     * views after onCreateView returns.
     */
    private View view;
    /**
     * Review control and its container, both looked up in requestComment and passed together to
     * the control's initView.
     */
    private ExiuAcrCommentCtr acrCommentCtr;
    private LinearLayout cmtLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the model here, before onCreateView, makes sure initView already has it when it
        // runs.
        mOrderViewModel = (CarpoolOrderViewModel) get(MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip_pool_find_match_subscribe_detail, container, false);
        initView();
        // bindToLifecycle ends the subscription with the fragment; any Integer on this tag hides
        // the action area, the same as a successful settle here.
        RxBus.getInstance().toObservable(Integer.class, "AlreadyPublishFragmentPartialDoSettle").compose(bindToLifecycle()).subscribe(new RxBusSubscriber<Integer>() {
            @Override
            public void onReceive(Integer data) {
                view.findViewById(R.id.action_go_apply_ll).setVisibility(View.GONE);
            }
        });
        return view;
    }

    private void initView() {
        if (mOrderViewModel != null) {
            // Dumps the whole order as JSON to the log before binding.
            KLog.json(GsonHelper.toJson(mOrderViewModel));

            // Every driver and route field below comes from the service provider route, and its
            // user info is the person shown.
            final CarpoolRouteViewModel mRouteViewModel = mOrderViewModel.getServiceProviderRoute();

            final UserViewModel userInfo = mRouteViewModel.getUserInfo();

            //车头像
            ImageView car_img = (ImageView) view.findViewById(R.id.car_img);
            ImageViewHelper.display(car_img, userInfo.getCarPics(), R.drawable.mer_defu_h);

            //姓名，昵称
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(userInfo.getNickName());

            //头像
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            ImageViewHelper.displayRound3dp(avatar, userInfo.getHeadPortrait(), R.drawable.car_head_null);

            //实名
            ImageView name_valid_iv = (ImageView) view.findViewById(R.id.name_valid_iv);
            // The badge shows only when the status equals this exact string; any other value hides
            // it.
            name_valid_iv.setVisibility(userInfo.getIdNumberAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);

            //评分
            TextView info_score_tv = (TextView) view.findViewById(R.id.tv_rating);
            // Appends the literal ".0" to the score's string form.
            info_score_tv.setText(userInfo.getCP_CarOwnerScores() + ".0");

            //车型
            TextView info_car_plate = (TextView) view.findViewById(R.id.info_car_plate);
            info_car_plate.setText(StringHelper.getCarCodeNameTwoLevel(userInfo.getCarCodeName()));

            //车实名
            ImageView info_car_valid_iv = (ImageView) view.findViewById(R.id.info_car_valid_iv);
            // The car badge needs both licence statuses to match the approved string, while the
            // driver badge below needs only the first.
            info_car_valid_iv.setVisibility(userInfo.getDriverLicenseAuthStatus().equals("审核通过") && userInfo.getDrivingLicenseAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);

            //认证司机
            ImageView iv_iv_drive_verify = (ImageView) view.findViewById(R.id.iv_iv_drive_verify);
            iv_iv_drive_verify.setVisibility(userInfo.getDriverLicenseAuthStatus().equals("审核通过") ? View.VISIBLE : View.GONE);

            //车牌号
            TextView tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
            tv_car_number.setText(userInfo.getCarNumber());

            ImageView iv_route_type = (ImageView) view.findViewById(R.id.iv_route_type);
            // The route type icon is fixed here and does not depend on the model.
            iv_route_type.setImageResource(R.drawable.car_icon_cfindpeople);

            ImageView message = (ImageView) view.findViewById(R.id.message);
            ImageView phone = (ImageView) view.findViewById(R.id.phone);

            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens chat with the shown user, using the "c_" prefix with their user id.
                    IMChatHelper.initChat("c_", userInfo.getUserId());
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.dial(activity, userInfo.getPhone());
                }
            });


            //出发时间
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(mRouteViewModel.getTimeBucket());


            TextView tv_time_desc = (TextView) view.findViewById(R.id.tv_time_desc);
            // Builds the remaining-seats text from the route's seat count, with three leading
            // spaces.
            tv_time_desc.setText("   剩余" + mRouteViewModel.getSiteCount() + "个座位");

            //出发地城市
            TextView from_city = (TextView) view.findViewById(R.id.from_city);
            from_city.setText(mRouteViewModel.getFrom().getSltAreaCodeCty());

            //出发地详细
            TextView from_location = (TextView) view.findViewById(R.id.from_location);
            from_location.setText(mRouteViewModel.getFrom().getAddress());

            //出发地距离
            TextView from_distance = (TextView) view.findViewById(R.id.from_distance);
            from_distance.setText(FormatHelper.formatDistance(mRouteViewModel.getFromDistance()));

            //目的地城市
            TextView to_city = (TextView) view.findViewById(R.id.to_city);
            to_city.setText(mRouteViewModel.getTo().getSltAreaCodeCty());

            //目的地详细
            TextView to_location = (TextView) view.findViewById(R.id.to_location);
            to_location.setText(mRouteViewModel.getTo().getAddress());

            //目的地距离
            TextView to_distance = (TextView) view.findViewById(R.id.to_distance);
            to_distance.setText(FormatHelper.formatDistance(mRouteViewModel.getToDistance()));


            // When isHintCity is true the city labels are hidden and both address labels get 238dp
            // of width instead of 190dp, using the freed room.
            from_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);
            to_city.setVisibility(mRouteViewModel.isHintCity() ? View.GONE : View.VISIBLE);
            from_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));
            to_location.setMaxWidth(mRouteViewModel.isHintCity() ? ScreenUtil.dp2px(238) : ScreenUtil.dp2px(190));

            //预约价格
            TextView applied_price_tv = (TextView) view.findViewById(R.id.applied_price_tv);
            // An amount of 0 shows the negotiated-price text; otherwise the amount follows the
            // label, so an amount of 30 reads "已预约支付  ¥ 30".
            if (mOrderViewModel.getAmount() == 0) {
                applied_price_tv.setText("价格面谈");
            } else {
                applied_price_tv.setText("已预约支付" + "  ¥ " + mOrderViewModel.getAmount());
            }

            //提示信息
            TextView left_msg_tv = (TextView) view.findViewById(R.id.left_msg_tv);
            left_msg_tv.setText(mRouteViewModel.getCueMessage());


            TextView desc = (TextView) view.findViewById(R.id.desc);
            // The description is hidden once isStartIn is true.
            desc.setVisibility(mOrderViewModel.isStartIn() ? View.GONE : View.VISIBLE);


            //保险
            view.findViewById(R.id.iv_ins_icon).setVisibility(mOrderViewModel.isAgreeInsurance() ? View.VISIBLE : View.GONE);
            // Each tap fetches the insurance object again, then opens it with the key, with every
            // "同意" removed, and the value.
            view.findViewById(R.id.iv_ins_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuNetWorkFactory.getInstance().carpoolGetInsuranceObj(new ExiuNoLoadingCallback<CarpoolInsuranceObjModel>() {
                        @Override
                        public void onSuccess(CarpoolInsuranceObjModel result) {
                            launchWeb(result.getKey().replace("同意", ""), result.getValue());
                        }
                    });
                }
            });

            // Called only from inside the null check above, so the review query runs only when an
            // order model exists.
            requestComment();

            Button action_cancel_btn = (Button) view.findViewById(R.id.action_cancel_btn);
            action_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap, so no dialog state carries over between
                    // taps.
                    final Dialog dialog = new Dialog(activity, R.style.TRANSDIALOG);
                    View inflate = UIHelper.inflate(activity, R.layout.dialog_cancel_confirm_pool_btn);
                    dialog.setContentView(inflate);
                    TextView cancel = (TextView) inflate.findViewById(net.draberex.R.id.dialog_leftbutton);
                    TextView confrim = (TextView) inflate.findViewById(R.id.dialog_rightbutton);
                    // The right button only closes the dialog; nothing is sent.
                    confrim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // The left button closes the dialog and then sends the cancel request.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            SettleOrderRequest request = new SettleOrderRequest();
                            // The cancel request takes its id from the route's current order id,
                            // while settle uses the order model's own id.
                            request.setOrderId(mRouteViewModel.getCurrentOrderId() + "");
                            request.setTradeType(TradeType.CarPoolOrder);
                            ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtil.showShort("取消预约成功");
                                    // On success the screen pops and posts 2 so subscribers of
                                    // that tag can refresh.
                                    popStack();
                                    RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");
                                }

                                @Override
                                public void onFailure() {
                                    // On failure the screen stays open and only a toast is shown.
                                    super.onFailure();
                                    ToastUtil.showShort("取消预约失败");
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
            // Tapping action_refuse_btn starts the settle flow for this screen's order.
            Button doSettle = (Button) view.findViewById(R.id.action_refuse_btn);
            doSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSettle(mOrderViewModel);
                }
            });
        }
    }

    /**
     * With a quote price of 0 and a signed-in user who is not the order's service provider, a
     * prompt about paying online is shown; in every other case a settle confirmation is shown, and
     * its right button sends the settle request. A null order does nothing.
     */
    private void doSettle(final CarpoolOrderViewModel carpoolOrderViewModel) {
        if (carpoolOrderViewModel != null) {
            // True when the signed-in user's id is the service provider of this order.
            boolean isCarFindPerple = carpoolOrderViewModel.isServiceProvider(Const.getUSER().getUserId());
            if (carpoolOrderViewModel.getQuotePrice() == 0 && !isCarFindPerple) {
                new RepickDialog(getActivity()).showThree(getActivity(), "面议也可线上支付啦! 确认支付吗?", "确定", "返回", new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        CarpoolRouteViewModel mRouteViewModel = mOrderViewModel.getServiceProviderRoute();
                        UserViewModel userInfo = mRouteViewModel.getUserInfo();
                    }
                });
            } else {
                new RepickDialog(getActivity()).showThree(getActivity(), "您确定要结算吗？", "确定", "取消", new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        SettleOrderRequest request = new SettleOrderRequest();
                        // The order id is sent as a string, converted by string concatenation.
                        request.setOrderId(carpoolOrderViewModel.getOrderId() + "");
                        request.setTradeType(TradeType.CarPoolOrder);
                        ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request, new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // Hiding the action area after success removes the settle and
                                // cancel buttons from this screen.
                                view.findViewById(R.id.action_go_apply_ll).setVisibility(View.GONE);
                                ToastUtil.showShort("申请结算成功");
                                RxBus.getInstance().send(2, "AlreadyPublishFragmentNotifyChange");

                                // Hands the review screen the order id, the "OwnerRouteType" value
                                // read from this fragment's own arguments, and null enumType and
                                // source.
                                put("model_id", carpoolOrderViewModel.getOrderId());
                                put("type", get("OwnerRouteType"));
                                put("enumType", null);
                                put("source", null);
                                launch(true, OwnerSendReviewFragment.class);

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Looks up the review views and then queries the first page of reviews received by the route's
     * user; the callback fills the review control, the score and the review count. It must run
     * after view is inflated, since it reads the widgets from that view.
     */
    private void requestComment() {
        acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
        cmtLayout = (LinearLayout) view.findViewById(R.id.cmtlayout);

        final CarpoolRouteViewModel mRouteViewModel = mOrderViewModel.getServiceProviderRoute();
        ExiuCallBack exiuCallBack = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the review area, score and count as the layout defined
                // them.
                if (result != null) {
                    // Unchecked cast; it relies on queryReview delivering a Page of
                    // ReviewViewModel.
                    Page<ReviewViewModel> reviewViewModelPage = (Page<ReviewViewModel>) result;
                    final List<ReviewViewModel> reviewViewModels = reviewViewModelPage.getDataList();

                    //设置评论框
                    if (!CollectionUtil.isEmpty(reviewViewModels)) {
                        //设置评论框
                        acrCommentCtr.initView(reviewViewModels, TripPoolFindMatchSubscribeDetailFragment.this, mRouteViewModel.getUserInfo().getUserId(), EnumReviewType.CarpoolServiceProviderOrder, 1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout, mRouteViewModel.getUserInfo().getCP_CarOwnerScores());

                        // With a page size of 2, a list smaller than 2 holds one review, so the
                        // control and its layout are disabled and the textViewleft label is
                        // hidden.
                        if (reviewViewModels.size() < 2) {
                            acrCommentCtr.setEditable(false);
                            cmtLayout.setEnabled(false);
                            view.findViewById(R.id.textViewleft).setVisibility(View.GONE);
                        }
                    } else {
                        //设置评论框
                        acrCommentCtr.initView(null, TripPoolFindMatchSubscribeDetailFragment.this, mRouteViewModel.getUserInfo().getUserId(), EnumReviewType.CarpoolServiceProviderOrder, 1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout, mRouteViewModel.getUserInfo().getCP_CarOwnerScores());
                        // With no reviews the control is set up with null and the same label is
                        // hidden.
                        view.findViewById(R.id.textViewleft).setVisibility(View.GONE);
                    }

                    //分数
                    TextView textViewCount = (TextView) view.findViewById(R.id.rb_count_point);
                    // The score text is the provider's score followed by "分".
                    textViewCount.setText(mRouteViewModel.getUserInfo().getCP_CarOwnerScores() + "分");


                    //评论数
                    ExiuIntegerControl tv_num = (ExiuIntegerControl) view.findViewById(R.id.tv_num);
                    tv_num.setEditable(false);
                    // The count comes from the user's total received reviews, not from the size of
                    // the fetched page.
                    tv_num.setInputValue(mRouteViewModel.getUserInfo().getCP_CarOwnerReceiveReviewTimes());
                }

            }
        };
        // Page 1 with size 2 fetches only a two-review preview of the newest data the server
        // returns first.
        Page<ReviewViewModel> page = new Page<ReviewViewModel>();
        page.setPageNo(1);
        page.setPageSize(2);
        QueryReviewRequest request = new QueryReviewRequest();
        // Filters to reviews received by the route's user under the CarpoolServiceProviderOrder
        // type.
        request.setReceiverUserId(mRouteViewModel.getUserInfo().getUserId());
        request.setType(EnumReviewType.CarpoolServiceProviderOrder);
        ExiuNetWorkFactory.getInstance().queryReview(page, request, exiuCallBack);
    }

}
