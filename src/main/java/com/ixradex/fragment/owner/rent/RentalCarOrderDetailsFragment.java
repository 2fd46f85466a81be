/*
 * Shows one rental-car order's details and the actions its current status allows. onCreate reads
 * the tab, viewer type and order id from the shared argument store and registers on the EventBus;
 * onCreateView finds every view before asking the server for the order, whose callback fills them
 * through bindData. mType 5 makes the screen speak for the consumer side and show the service
 * provider as the counterpart; any other value does the reverse. Bottom buttons get
 * MyOnClickListener instances that either open another screen or, after a confirm dialog, change
 * the order and post RentalCarOrderRefreshType, which onEventMainThread turns into a reload.
 */
package com.ixradex.fragment.owner.rent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.common.CircleImageView;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.ComplainViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumRentalOrderStatus;
import com.ixradex.model.enums.OrderButtonType;
import com.ixradex.model.rentalcar.ChangeOrderBaseRequest;
import com.ixradex.model.rentalcar.GetRentalCarOrderRequest;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.RecyclerViewRealizeGallery;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RentalCarOrderDetailsFragment extends BaseFragment {

    /**
     * Tab the order belongs to; only 1 shows the call/chat row. A refresh event overwrites it, so
     * the row can appear or vanish after an action.
     */
    private int mTab;

    /**
     * 5 means the viewer acts as consumer (request flag false, counterpart is the service
     * provider); it is also forwarded to the complaint and review screens.
     */
    private int mType;

    /**
     * Order to load; also the fallback id for requests, though actions use the id inside the
     * loaded model.
     */
    private int orderId;

    /**
     * Network client created in onCreate and handed to the confirm dialog so state-changing calls
     * reuse it.
     */
    private IExiuNetWork instance;

    /**
     * View references set by initView; they stay null until onCreateView runs, so bindData must
     * not run before it.
     */
    private CircleImageView iv_icon;
    private TextView tv_user_name;
    private RatingBar rb_review;
    private TextView tv_number;
    private LinearLayout ll_call_and_im;
    private ImageView call;
    private ImageView contact;
    private RecyclerViewRealizeGallery gallery;
    private TextView tv_car_type;
    private TextView tv_fetch_time;
    private TextView tv_repay_time;
    private TextView tv_address;
    private TextView tv_price;
    private TextView tv_insure_price;
    private TextView tv_insure_price1;
    private TextView tv_deposit_price;
    private TextView tvOilFeeCalMethod;
    private TextView tvCountDay;
    private TextView tv_count_price;
    private TextView tv_order_type;
    private LinearLayout ll_btn_ctlr;
    private TextView cancel;
    private TextView confirm;

    /**
     * Header listener; only the back id is handled, and it pops this fragment off the stack.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == ExiuViewHeader1.BACK_ID){
                popStack();
            }
        }
    };

    /**
     * Each argument is cast to int, so each key must hold an Integer; a null value would fail on
     * unboxing here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and released in onDestroy, so refresh events
        // posted by this screen's own actions come back to it.
        EventBus.getDefault().register(this);
        mTab = (int) get("mTab");
        mType = (int) get("type");
        orderId = (int) get("orderId");
        instance = ExiuNetWorkFactory.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.rental_car_order_details_view,container,false);
        initTop(view);
        initView(view);
        // Called after initView because the success callback writes straight into the view fields.
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep this fragment
        // reachable after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订单状态变化后刷新
     */
    public void onEventMainThread(RentalCarOrderRefreshType refreshTab) {
        // The posted tab is 1 after accepting an order and 2 after cancel, reject or terminate,
        // which decides whether the contact row is shown once the reload binds.
        mTab = refreshTab.getRefreshTab();
        requestData();
    }

    /**
     * Sets the header title and accent colour and wires back navigation through onClickListener.
     */
    private void initTop(View view){
        ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
        header.initView("订单详情", 0, onClickListener,getResources().getColor(R.color._f4712d));
    }

    /**
     * Looks up every view the binders touch; ids must exist in rental_car_order_details_view or
     * the casts and later calls fail.
     */
    private void initView(View view){
        iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        rb_review = (RatingBar) view.findViewById(R.id.rb_review);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        ll_call_and_im = (LinearLayout) view.findViewById(R.id.ll_call_and_im);
        call = (ImageView) view.findViewById(R.id.call);
        contact = (ImageView) view.findViewById(R.id.contact);
        gallery = (RecyclerViewRealizeGallery) view.findViewById(R.id.gallery);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        tv_fetch_time = (TextView) view.findViewById(R.id.tv_fetch_time);
        tv_repay_time = (TextView) view.findViewById(R.id.tv_repay_time);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_insure_price = (TextView) view.findViewById(R.id.tv_insure_price);
        tv_insure_price1 = (TextView)view.findViewById(R.id.tv_insure_price1);
        tv_deposit_price = (TextView) view.findViewById(R.id.tv_deposit_price);
        tvOilFeeCalMethod = (TextView)view.findViewById(R.id.tvOilFeeCalMethod);
        tvCountDay = (TextView)view.findViewById(R.id.tvCountDay);
        tv_count_price = (TextView) view.findViewById(R.id.tv_count_price);
        tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
        ll_btn_ctlr = (LinearLayout) view.findViewById(R.id.ll_btn_ctlr);
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);
    }

    /**
     * Loads the order and binds it; the same path serves first display and every event-driven
     * reload.
     */
    private void requestData() {
        GetRentalCarOrderRequest request = new GetRentalCarOrderRequest();
        request.setOrderId(orderId);
        // For example mType 5 sends isServiceProvider false, any other value sends true, matching
        // the side the viewer acts for.
        if(mType == 5){
            request.setIsServiceProvider(false);
        } else {
            request.setIsServiceProvider(true);
        }
        instance.getOrder(request, new ExiuCallBack<RentalCarOrderViewModel>() {
            @Override
            public void onSuccess(RentalCarOrderViewModel result) {
                // A null result is ignored, so the views keep whatever the previous bind left in
                // them.
                if(result != null) {
                    bindData(result);
                }
            }
        });
    }

    /**
     * Fills the views from the order, choosing the counterpart by mType: with 5 the avatar, name
     * and score come from the service provider and its received review, otherwise from the
     * consumer. Nested objects such as the counterpart, review, car and hand-over place are
     * dereferenced without checks.
     */
    private void bindData(RentalCarOrderViewModel result) {
        //头像和名字、信用、常租次数
        if(mType == 5){
            requestAvatar(iv_icon, result.getServiceProvider().getHeadPortrait());
            tv_user_name.setText(result.getServiceProvider().getRealName());
            rb_review.setRating(result.getServiceProviderReceivedReview().getScore());
        } else {
            requestAvatar(iv_icon, result.getServiceConsumer().getHeadPortrait());
            tv_user_name.setText(result.getServiceConsumer().getRealName());
            rb_review.setRating(result.getConsumerReceivedReview().getScore());
        }
        // Shows how many times the counterpart has rented, e.g. 3 gives "已租车3次".
        tv_number.setText("已租车"+result.getParticipateInTimes()+"次");

        //联系方式
        callAndChat(result,call,contact);

        //车况信息图片
        if(result.getRenterCarCondition()==null||result.getRenterCarCondition().size()==0){
            // A null or empty condition-photo list hides the gallery; otherwise the gallery is
            // shown and given this fragment and the list.
            gallery.setVisibility(View.GONE);
        }else{
            gallery.setVisibility(View.VISIBLE);
            gallery.initView(this,result.getRenterCarCondition());
        }

        //车型、日期、地点
        tv_car_type.setText(result.getRentalCar().getSltCarCode()+"("+result.getRentalCar().getCarNumber()+")");
        // Dates are shown as raw strings; the same strings are parsed with TimeUtils.PATTERN1 for
        // the day count below, so they must follow that pattern.
        tv_fetch_time.setText("取车时间："+result.getRentalStartDate());
        tv_repay_time.setText("还车时间："+result.getRentalEndDate());
        tv_address.setText("取车地点："+result.getHandOverPlace().getAddress());

        //租金、保险、押金、费用
        tv_price.setText("租        金：¥"+result.getQuotePrice()+"/天");
        tv_insure_price.setText("保        险：￥"+result.getInsurancePrice()+"/天");
        // The excluding-insurance price is compared as a double: 0 shows "未购买", anything else
        // shows "￥price/天". A null price object would throw on doubleValue.
        tv_insure_price1.setText("不计免赔险："+( result.getExcludingInsurancePrice().doubleValue()==0? "未购买":"￥"+result.getExcludingInsurancePrice()+"/天" ) );//不计免赔
        tv_deposit_price.setText("押        金：￥"+result.getDepositAmount());
        tvOilFeeCalMethod.setText("油费计算方式："+result.getOilFeeCalMethod());
        // The rental length comes from TimeUtils.formatDuring over the parsed start and end dates,
        // with "天" appended.
        tvCountDay.setText("共     租："+
                        TimeUtils.formatDuring(
                                DateUtil.parseDate(result.getRentalStartDate(), TimeUtils.PATTERN1),
                                DateUtil.parseDate(result.getRentalEndDate(), TimeUtils.PATTERN1)
                        )+"天"
                );
        tv_count_price.setText("总     价："+result.getFinalAmount()+"元");
        // The raw status is displayed here and matched again in showBottomButtonType to pick the
        // buttons.
        tv_order_type.setText(result.getStatus());

        //联系电话和短信
        if(mTab == 1){
            // The call and chat icons are only reachable when the order is on tab 1; their
            // listeners are set regardless.
            ll_call_and_im.setVisibility(View.VISIBLE);
        }else{
            ll_call_and_im.setVisibility(View.GONE);
        }

        //底部按钮
        showBottomButtonType(result, ll_btn_ctlr, cancel, confirm);
    }

    /**
     * Chooses the bottom bar by status and mType. The two buttons are reused across reloads, so
     * every branch that shows the bar sets both buttons' visibility, text and listener again;
     * unknown statuses hide the whole bar instead.
     */
    private void showBottomButtonType(RentalCarOrderViewModel model, LinearLayout ll_bottom_content, TextView tv_type_btn1, TextView tv_type_btn2) {
        if (EnumRentalOrderStatus.RenterRequest.equals(model.getStatus())){
            ll_bottom_content.setVisibility(View.VISIBLE);
            //租客请求
            tv_type_btn1.setVisibility(View.VISIBLE);
            // Renter request: the consumer side (5) may only cancel; the provider side gets reject
            // on the first button and accept on the second.
            if(mType == 5){
                tv_type_btn2.setVisibility(View.GONE);
                tv_type_btn1.setText("取消");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
            } else {
                tv_type_btn1.setText("拒绝");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_REPULSE));
                tv_type_btn2.setVisibility(View.VISIBLE);
                tv_type_btn2.setText("接受");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_CONFIRM));
            }
        } else if (EnumRentalOrderStatus.LessorRequest.equals(model.getStatus())) {
            ll_bottom_content.setVisibility(View.VISIBLE);
            //出租方请求
            tv_type_btn1.setVisibility(View.VISIBLE);
            // Lessor request is mirrored: the consumer side may reject or pay, the provider side
            // may only cancel.
            if(mType == 5){
                tv_type_btn1.setText("拒绝");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_REPULSE));
                tv_type_btn2.setVisibility(View.VISIBLE);
                tv_type_btn2.setText("支付");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_PAY));
            }else {
                tv_type_btn2.setVisibility(View.GONE);
                tv_type_btn1.setText("取消");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
            }
        } else if (EnumRentalOrderStatus.WaitingForPayment.equals(model.getStatus())) {
            ll_bottom_content.setVisibility(View.VISIBLE);
            //待支付
            tv_type_btn1.setVisibility(View.VISIBLE);
            // Waiting for payment: the consumer side may cancel or pay, the provider side may only
            // cancel.
            if(mType == 5){
                tv_type_btn1.setText("取消");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
                tv_type_btn2.setVisibility(View.VISIBLE);
                tv_type_btn2.setText("支付");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_PAY));
            }else {
                tv_type_btn2.setVisibility(View.GONE);
                tv_type_btn1.setText("取消");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
            }
        } else if (EnumRentalOrderStatus.PayComplete.equals(model.getStatus())) {
            ll_bottom_content.setVisibility(View.VISIBLE);
            //支付完成
            tv_type_btn2.setVisibility(View.VISIBLE);
            if(mType == 5){
                //若车况没有上传显示
                if(model.getRenterCarCondition()==null||model.getRenterCarCondition().size()==0){
                    tv_type_btn1.setVisibility(View.VISIBLE);
                    tv_type_btn1.setText("拍摄车况");
                    tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.TAKEN_SHAPE));
                }else {
                    tv_type_btn1.setVisibility(View.GONE);
                }
            }else {
                tv_type_btn1.setVisibility(View.GONE);
            }
            tv_type_btn2.setText("终止订单");
            tv_type_btn2.setOnClickListener(new MyOnClickListener(model,OrderButtonType.ORDER_TERMINATION));
        } else if (EnumRentalOrderStatus.RenterTermination.equals(model.getStatus()) ||
                EnumRentalOrderStatus.LessorTermination.equals(model.getStatus())) {
            //租客主动终止，出租方主动终止
            ComplainViewModel coviewModel;
            // Picks what the viewer's side filed: with 5 the consumer's sent complaint and the
            // provider's received review, otherwise the provider's sent complaint and the
            // consumer's received review. Both must be non-null.
            ReviewViewModel reviewModel;
            if(mType == 5){
                coviewModel = model.getConsumerSendComplaint();
                reviewModel = model.getServiceProviderReceivedReview();
            } else{
                coviewModel = model.getServiceProviderSendComplaint();
                reviewModel = model.getConsumerReceivedReview();
            }
            // Terminated orders show both buttons, one for complaints and one for reviews.
            ll_bottom_content.setVisibility(View.VISIBLE);
            tv_type_btn1.setVisibility(View.VISIBLE);
            tv_type_btn2.setVisibility(View.VISIBLE);
            //投诉
            if(TextUtils.isEmpty(TimeUtils.timestampToDateString(coviewModel.getCreateDate()))) {
                // An empty formatted create date is read as "not filed yet" and opens the send
                // screen; a non-empty one switches to the view screen and carries the existing
                // complaint.
                tv_type_btn1.setText("投诉");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model,OrderButtonType.COMPLAINT));
            }else{
                tv_type_btn1.setText("已投诉");
                tv_type_btn1.setOnClickListener(new MyOnClickListener(model, coviewModel, OrderButtonType.HAVE_COMPLAINT));
            }

            // Same rule for the review: no create date gives "评价", otherwise "已评价" with the
            // existing review attached.
            if(TextUtils.isEmpty(TimeUtils.timestampToDateString(reviewModel.getCreateDate()))) {
                tv_type_btn2.setText("评价");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.COMMENT));
            }else{
                tv_type_btn2.setText("已评价");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model, reviewModel, OrderButtonType.HAVE_COMMENT));
            }

        } else if (EnumRentalOrderStatus.Complete.equals(model.getStatus())) {
            // Completed orders pick the review the same way as terminated ones, but hide the
            // complaint button.
            ReviewViewModel reviewModel;
            if(mType == 5){
                reviewModel = model.getServiceProviderReceivedReview();
            } else {
                reviewModel = model.getConsumerReceivedReview();
            }
            ll_bottom_content.setVisibility(View.VISIBLE);
            //已完成
            tv_type_btn1.setVisibility(View.GONE);
            tv_type_btn2.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(TimeUtils.timestampToDateString(reviewModel.getCreateDate()))) {
                tv_type_btn2.setText("评价");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.COMMENT));
            }else{
                tv_type_btn2.setText("已评价");
                tv_type_btn2.setOnClickListener(new MyOnClickListener(model, reviewModel, OrderButtonType.HAVE_COMMENT));
            }
        } else {
            // Any other status, including a null one, hides the bar; the old button state is left
            // untouched behind it.
            ll_bottom_content.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one button to an order and an action. The extra review or complaint model is only set
     * by the viewing constructors and only read by HAVE_COMMENT and HAVE_COMPLAINT.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private RentalCarOrderViewModel model;
        private OrderButtonType type;
        private ComplainViewModel coviewModel;
        private ReviewViewModel reviewModel;
        public MyOnClickListener(RentalCarOrderViewModel model,OrderButtonType type){
            this.model = model;
            this.type = type;
        }

        //查看评论
        public MyOnClickListener(RentalCarOrderViewModel model, ReviewViewModel reviewModel, OrderButtonType type){
            this.model = model;
            this.type = type;
            this.reviewModel = reviewModel;
        }

        //查看投诉
        public MyOnClickListener(RentalCarOrderViewModel model, ComplainViewModel coviewModel, OrderButtonType type){
            this.model = model;
            this.type = type;
            this.coviewModel = coviewModel;
        }
        @Override
        public void onClick(View v) {
            // State-changing actions go through a confirm dialog with a prepared request; the rest
            // store arguments with put and then launch the target screen.
            switch (type) {
                case ORDER_CANCEL:
                    ChangeOrderBaseRequest request = new ChangeOrderBaseRequest();
                    request.setRentalCarOrderId(model.getOrderId());
                    // Cancel carries the side flag (false for mType 5); reject and accept below
                    // send only the order id.
                    if(mType == 5){
                        request.setIsServiceProviderRequest(false);
                    }else {
                        request.setIsServiceProviderRequest(true);
                    }
                    showCancelDialog("确定要取消吗？", type, instance, request);
                    break;
                case ORDER_REPULSE:
                    ChangeOrderBaseRequest request1 = new ChangeOrderBaseRequest();
                    request1.setRentalCarOrderId(model.getOrderId());
                    showCancelDialog("确定要拒绝吗？", type, instance, request1);
                    break;
                case ORDER_CONFIRM:
                    ChangeOrderBaseRequest request2 = new ChangeOrderBaseRequest();
                    request2.setRentalCarOrderId(model.getOrderId());
                    showCancelDialog("确定要同意吗？", type, instance, request2);
                    break;
                case ORDER_PAY:
                    // Payment is opened with isList false and the whole order model.
                    put("isList",false);
                    put("model",model);
                    launch(true,RentalPaymentFragment.class);
                    break;
                case COMPLAINT:
                    put("model", model);
                    // The complaint screen receives the order and mType so it knows which side is
                    // complaining.
                    put("type", mType);
                    launch(true, FragmentEnum.OwnerSendComplainFragment);
                    break;
                case HAVE_COMPLAINT:
                    put("complain_model", coviewModel);
                    launch(true, FragmentEnum.OwnerMyComplainFragment);
                    break;
                case COMMENT:
                    // The review screen gets only the order id plus mType, unlike the complaint
                    // screen, which gets the full model.
                    put("model_id", model.getOrderId());
                    put("type", mType);
                    launch(true, FragmentEnum.OwnerSendReviewFragment);
                    break;
                case HAVE_COMMENT:
                    put("review_model", reviewModel);
                    launch(true, FragmentEnum.OwnerMyReviewFragment);
                    break;
                case ORDER_TERMINATION:
                    ChangeOrderBaseRequest request3 = new ChangeOrderBaseRequest();
                    request3.setRentalCarOrderId(model.getOrderId());
                    if(mType == 5){
                        request3.setIsServiceProviderRequest(false);
                    }else {
                        request3.setIsServiceProviderRequest(true);
                    }
                    // Termination builds the same request shape as cancel, with the side flag,
                    // under a warning that a breach penalty follows.
                    showCancelDialog("终止后将产生违约，确定要终止吗？", type, instance, request3);
                    break;
                case TAKEN_SHAPE:
                    // The photo screen is given the literal type 5, not mType, together with the
                    // order id.
                    put("type",5);
                    put("orderId", model.getOrderId());
                    launch(true, FragmentEnum.RentalCarPhotoFragment);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing is sent until the dialog's confirm callback fires; only that callback is implemented
     * here.
     */
    private void showCancelDialog(String msg, final OrderButtonType type, final IExiuNetWork instance, final ChangeOrderBaseRequest request) {
        RepickDialog dialog = new RepickDialog(BaseActivity.getActivity());
        dialog.show(msg, new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                confirmInCancelDialog(type, instance, request);
            }
        });
    }

    /**
     * Maps the confirmed action to a server call; types without a case fall through and do
     * nothing.
     */
    protected void confirmInCancelDialog(OrderButtonType type,IExiuNetWork instance, ChangeOrderBaseRequest request) {
        switch (type) {
            case ORDER_CANCEL:
                instance.rentalCarCancelOrder(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Posting tab 2 reaches onEventMainThread, which reloads the order and
                        // hides the contact row.
                        EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
                    }
                });
                break;
            case ORDER_REPULSE:
                // Reject reuses the request built for ORDER_REPULSE, which carries no side flag.
                instance.rejectOrder(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
                    }
                });
                break;
            case ORDER_CONFIRM:
                instance.confirmOrder(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Accepting posts tab 1, so the reload shows the contact row.
                        EventBus.getDefault().post(new RentalCarOrderRefreshType(1));
                    }
                });
                break;
            case ORDER_TERMINATION:
                // Termination calls the same cancel endpoint as ORDER_CANCEL; the request built
                // for it carries the side flag.
                instance.rentalCarCancelOrder(request, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
                    }
                });
                break;
        }
    }

    /**
     * Displays the first URL in the picture list; with no third argument, any fallback is up to
     * ImageViewHelper.
     */
    private void requestAvatar(ImageView imageView, List<PicStorage> arrayList) {
        ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(arrayList), null);
    }

    /**
     * Wires the phone and chat icons to the counterpart picked by mType. The phone and id are
     * captured as finals, and each bind replaces both listeners, so clicks use the latest loaded
     * order.
     */
    private void callAndChat(RentalCarOrderViewModel model,ImageView call,ImageView im) {
        final String phone;
        final int userId;
        if(mType == 5){
            userId = model.getServiceProvider().getUserId();
            phone = model.getServiceProvider().getPhone();
        }else{
            userId = model.getServiceConsumer().getUserId();
            phone = model.getServiceConsumer().getPhone();
        }
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the counterpart's number to CommonUtil.dial with the current activity.
                CommonUtil.dial(BaseActivity.getActivity(), phone);
            }
        });
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens chat with "c_" plus the id, e.g. user 42 gives "c_42", passing the raw id
                // as well.
                MsgPlugin.ImSupport("c_","c_"+userId,userId);
            }
        });
    }
}
