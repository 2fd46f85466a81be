/*
 * Shows one designated-driving or carpool order from the current user's side and offers only the
 * actions its status allows. onCreate reads the order id and type and registers with EventBus.
 * onCreateView inflates the layout, sets up the header and starts getModelById, an asynchronous
 * fetch whose success callback stores mModel and runs init: initView binds the views, then
 * displayUI fills them and picks the buttons, then adjustBottom sets the scroll margin. Button
 * clicks go through one shared listener. Cancel and reject pass through a confirmation dialog to a
 * network call that, on success, pops this screen and sends a local refresh broadcast. Payment and
 * DPOrderTab events re-run the fetch.
 */
package com.ixradex.fragment.owner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuBaiDuMapRoutePlanView;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.baidumap.EXGeoPoint;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.drive.DPOrderTab;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.BaseOrderViewModel;
import com.ixradex.model.base.GeoLocationViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.enums.EnumCarpoolOrderStatus;
import com.ixradex.model.enums.EnumDesignatedDrivingOrderStatus;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import net.draberex.components.utils.ScreenUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OwnerOrderDetailFragment extends BaseFragment {
    /**
     * Action codes that showCancelDialog hands to confirmInCancelDialog; only their distinctness
     * matters. CANCEL_ONLY does not name an order kind, and requestCancelOnly later resolves it to
     * the driving or carpool cancel from mType.
     */
    private static final int CANCEL_ONLY = 1;
    private static final int DRIVE_CANCEL = 2;
    private static final int POOL_CANCEL = 3;
    private static final int DRIVE_REJECT = 4;
    private static final int POOL_REJECT = 5;

    /**
     * Used only by getModelById; every action after the fetch uses mModel.getOrderId() instead.
     */
    private int mOrderId;
    // 1 and 2: designated driving orders, 3 and 4: carpool orders
    private int mType;
    /**
     * Root view kept so the asynchronous fetch callback can pass it to init once the order
     * arrives.
     */
    private View mView;

    /**
     * These view fields are bound in initView, which runs only after the first successful fetch,
     * so they stay null until then.
     */
    private TextView mOtherNameTv;
    private RatingBarCtrl mOtherRatingbar;
    private TextView mOtherCountTv;
    private TextView mStartTv;
    private TextView mEndTv;
    private TextView mStatusTv;
    private ExiuStringControl mDateCtrl;
    private LinearLayout mNoteLayout;
    private ExiuStringControl mNoteTv;
    private ScrollView mScrollView;
    private ExiuBaiDuMapRoutePlanView mapCtrl;
    /**
     * Holds all the action buttons; displayUI hides it for rejected and canceled orders, and
     * adjustBottom reads its visibility to size the scroll view.
     */
    private LinearLayout mBottomLayout;
    /**
     * Single buttons and two-button layouts for each status; displayUI hides every group first and
     * then shows at most one.
     */
    private Button mIngCancelOnlyBtn;
    private Button mIngRejectOnlyBtn;
    private Button mCancelOnlyBtn;
    private LinearLayout mReviewComplainLayout;
    private Button mReviewBtn;
    private Button mComplainBtn;
    private LinearLayout mAcceptDriveCancelLayout;
    private Button mAcceptDriveBtn;
    private Button mDriveCancelBtn;
    private LinearLayout mAcceptPoolCancelLayout;
    private Button mAcceptPoolBtn;
    private Button mPoolCancelBtn;
    private LinearLayout mPayCancelLayout;
    private Button mPayCBtn;
    private Button mPaysCancelBtn;
    private LinearLayout mPayRejectLayout;
    private Button mPayRBtn;
    private Button mPaysRejectBtn;

    /**
     * Either a DesignatedDrivingOrderViewModel (types 1 and 2) or a CarpoolOrderViewModel (types 3
     * and 4). The type-specific code casts it by mType, and every refetch replaces it.
     */
    private BaseOrderViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = (Integer) get("orderId");
        mType = (Integer) get("type");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_owner_order_detail, container, false);
        initTop(mView);
        getModelById();
        return mView;
    }

    /**
     * The order matters: displayUI uses the fields that initView binds, and adjustBottom reads the
     * mBottomLayout visibility that displayUI may have changed.
     */
    private void init(View view) {
        initView(view);
        displayUI();
        adjustBottom();
    }

    /**
     * Picks the endpoint by mType and replaces mModel on success before rebuilding the screen.
     * Only onSuccess is overridden, so nothing in this class reacts to a failed fetch. It also
     * runs again after payment and on DPOrderTab events, which rebinds all views and listeners.
     */
    private void getModelById() {
        if (mType == 1 || mType == 2) {
            ExiuNetWorkFactory.getInstance().getDesignatedDrivingOrder(mOrderId, new ExiuCallBack<DesignatedDrivingOrderViewModel>() {
                @Override
                public void onSuccess(DesignatedDrivingOrderViewModel result) {
                    mModel = result;
                    init(mView);
                }
            });
        } else if (mType == 3 || mType == 4) {
            ExiuNetWorkFactory.getInstance().getCarpoolOrder(mOrderId, new ExiuCallBack<CarpoolOrderViewModel>() {
                @Override
                public void onSuccess(CarpoolOrderViewModel result) {
                    mModel = result;
                    init(mView);
                }
            });
        }
    }

    /**
     * The header's back button reports ExiuViewHeader1.BACK_ID to the shared onClickListener,
     * which pops the stack.
     */
    private void initTop(View view) {
        final ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("订单详情", 0, onClickListener);
        mTop.setBgColor(getResources().getColor(R.color._f4712d));
    }

    /**
     * Binds every view and attaches the shared click listener; the review button is the exception
     * and gets its listener later in handleReviewBtn, since its action depends on whether a review
     * exists. The avatar comes from the user that createUserAvatarPic picks for mType.
     */
    private void initView(View view) {
        final CircleImageView mOtherAvatar = (CircleImageView) view.findViewById(R.id.owner_order_detail_avatar);
        requestAvatar(mOtherAvatar, createUserAvatarPic(mModel));
        mOtherNameTv = (TextView) view.findViewById(R.id.owner_order_detail_name);
        mOtherRatingbar = (RatingBarCtrl) view.findViewById(R.id.owner_order_detail_rb);
        mOtherRatingbar.initView(5);
        mOtherCountTv = (TextView) view.findViewById(R.id.owner_order_detail_count);
        mDateCtrl = (ExiuStringControl) view.findViewById(R.id.owner_order_center_date_ctrl);
        final ImageView mOtherIm = (ImageView) view.findViewById(R.id.owner_order_detail_im);
        mOtherIm.setOnClickListener(onClickListener);
        final ImageView mOtherPhone = (ImageView) view.findViewById(R.id.owner_order_detail_phone);
        mOtherPhone.setOnClickListener(onClickListener);
        // INVISIBLE rather than GONE, so these views still take up their space in the layout.
        view.findViewById(R.id.owner_order_center_arrow_iv).setVisibility(View.INVISIBLE);
        final ExiuDoubleControl mPriceCtrl = (ExiuDoubleControl) view.findViewById(R.id.owner_order_center_price_ctrl);
        // The quote price is joined with the currency suffix through string concatenation, so the
        // text follows the getter's own string form.
        mPriceCtrl.setText(mModel.getQuotePrice()+"元");
        view.findViewById(R.id.owner_center_avatar).setVisibility(View.INVISIBLE);
        mStartTv = (TextView) view.findViewById(R.id.owner_center_start_path);
        mEndTv = (TextView) view.findViewById(R.id.owner_center_end_path);
        mStatusTv = (TextView) view.findViewById(R.id.owner_order_detail_status_tv);
        mNoteLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_note_layout);
        mNoteTv = (ExiuStringControl) view.findViewById(R.id.owner_order_detail_note);
        mScrollView = (ScrollView) view.findViewById(R.id.order_scroll_view);
        mapCtrl = (ExiuBaiDuMapRoutePlanView) view.findViewById(R.id.order_map);

        mBottomLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_bottom_layout);
        mIngCancelOnlyBtn = (Button) view.findViewById(R.id.owner_order_detail_ing_cancel_btn_only);
        mIngCancelOnlyBtn.setOnClickListener(onClickListener);
        mIngRejectOnlyBtn = (Button) view.findViewById(R.id.owner_order_detail_ing_reject_btn_only);
        mIngRejectOnlyBtn.setOnClickListener(onClickListener);
        mCancelOnlyBtn = (Button) view.findViewById(R.id.owner_order_detail_cancel_btn_only);
        mCancelOnlyBtn.setOnClickListener(onClickListener);
        mReviewComplainLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_review_complain_layout);
        mReviewBtn = (Button) view.findViewById(R.id.owner_order_detail_review_btn);
        mComplainBtn = (Button) view.findViewById(R.id.owner_order_detail_complain_btn);
        mComplainBtn.setOnClickListener(onClickListener);
        mAcceptDriveCancelLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_acceptdrive_cancel_layout);
        mAcceptDriveBtn = (Button) view.findViewById(R.id.owner_order_detail_acceptdrive_btn);
        mAcceptDriveBtn.setOnClickListener(onClickListener);
        mDriveCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_drive_cancel_btn);
        mDriveCancelBtn.setOnClickListener(onClickListener);
        mAcceptPoolCancelLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_acceptpool_cancel_layout);
        mAcceptPoolBtn = (Button) view.findViewById(R.id.owner_order_detail_acceptpool_btn);
        mAcceptPoolBtn.setOnClickListener(onClickListener);
        mPoolCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_pool_cancel_btn);
        mPoolCancelBtn.setOnClickListener(onClickListener);
        mPayCancelLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_pay_cancel_layout);
        mPayCBtn = (Button) view.findViewById(R.id.owner_order_detail_pay_c_btn);
        mPayCBtn.setOnClickListener(onClickListener);
        mPaysCancelBtn = (Button) view.findViewById(R.id.owner_order_detail_pays_cancel_btn);
        mPaysCancelBtn.setOnClickListener(onClickListener);
        mPayRejectLayout = (LinearLayout) view.findViewById(R.id.owner_order_detail_pay_reject_layout);
        mPayRBtn = (Button) view.findViewById(R.id.owner_order_detail_pay_r_btn);
        mPayRBtn.setOnClickListener(onClickListener);
        mPaysRejectBtn = (Button) view.findViewById(R.id.owner_order_detail_pays_reject_btn);
        mPaysRejectBtn.setOnClickListener(onClickListener);
    }

    /**
     * Fills the other party's name, rating and trip count, the time, route, note and status, then
     * chooses the action buttons. The raw status string is written first and is replaced only for
     * the five known statuses, so an unknown status shows as-is with no buttons.
     */
    private void displayUI() {
        // All groups are reset first so that a refetch after a status change never leaves an
        // earlier status's buttons showing.
        mIngCancelOnlyBtn.setVisibility(View.GONE);
        mIngRejectOnlyBtn.setVisibility(View.GONE);
        mCancelOnlyBtn.setVisibility(View.GONE);
        mReviewComplainLayout.setVisibility(View.GONE);
        mAcceptDriveCancelLayout.setVisibility(View.GONE);
        mAcceptPoolCancelLayout.setVisibility(View.GONE);
        mPayCancelLayout.setVisibility(View.GONE);
        mPayRejectLayout.setVisibility(View.GONE);

        switch (mType) {
            // The other party is the service-provider route's user, rated with their DD passenger
            // scores, while the time and route always come from the consumer route.
            case 1:
                DesignatedDrivingOrderViewModel driveFindModel = (DesignatedDrivingOrderViewModel)mModel;
                final UserViewModel userDriveFindModel = driveFindModel.getServiceProviderRoute().getUserInfo();
                mOtherNameTv.setText(userDriveFindModel.getRealName());
                mOtherRatingbar.setInputValue(userDriveFindModel.getDD_PassengerScores());
                mOtherCountTv.setText("代驾" + userDriveFindModel.getDD_PassengerTimes() + "次");
                mDateCtrl.setText(driveFindModel.getConsumerRoute().getTimeBucket());
                final GeoLocationViewModel from = driveFindModel.getConsumerRoute().getFrom();
                final GeoLocationViewModel to = driveFindModel.getConsumerRoute().getTo();
                mStartTv.setText(from.getAddress());
                mEndTv.setText(to.getAddress());
                displayMap(from,to);
                // The note is the provider's route message; an empty or null message hides the
                // whole note row.
                final String driveFindMsg = driveFindModel.getServiceProviderRoute().getMessage();
                if (TextUtils.isEmpty(driveFindMsg)) {
                    mNoteLayout.setVisibility(View.GONE);
                } else {
                    mNoteLayout.setVisibility(View.VISIBLE);
                    mNoteTv.setText(driveFindMsg);
                }
                final String driveFindStatus = driveFindModel.getStatus();
                mStatusTv.setText(driveFindStatus);
                // The status enum constants are compared with String.equals, so each branch
                // matches only when the constant holds a string equal to the order's status.
                if (driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Pending)) {
                    // Pending: if the provider made the request, this side answers with the
                    // accept/reject pair; otherwise this side made the request and can only cancel
                    // it.
                    if (driveFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客回复");
                        mAcceptDriveCancelLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待司机回复");
                        mCancelOnlyBtn.setVisibility(View.VISIBLE);
                    }
                } else if (driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // Confirmed: both sides get a pay button. The second button rejects when the
                    // provider made the request and cancels when it did not.
                    if (driveFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待支付");
                        mPayRejectLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待支付");
                        mPayCancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Completed)) {
                    // Completed: both branches do the same thing, hiding the status line and
                    // showing the review and complain row.
                    if (driveFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    } else {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    }
                } else if (driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {
                    if (driveFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("乘客已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("司机已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                } else if (driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Canceled)) {
                    if (driveFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // The other party is the consumer route's user, rated with their DD car-owner scores.
            // The note also comes from the consumer route, unlike case 1.
            case 2:
                DesignatedDrivingOrderViewModel driveProvideModel = (DesignatedDrivingOrderViewModel)mModel;
                final UserViewModel userDriveProvideModel = driveProvideModel.getConsumerRoute().getUserInfo();
                mOtherNameTv.setText(userDriveProvideModel.getRealName());
                mOtherRatingbar.setInputValue(userDriveProvideModel.getDD_CarOwnerScores());
                mOtherCountTv.setText("代驾" + userDriveProvideModel.getDD_CarOwnerTimes() + "次");
                mDateCtrl.setText(driveProvideModel.getConsumerRoute().getTimeBucket());
                final GeoLocationViewModel from1 = driveProvideModel.getConsumerRoute().getFrom();
                final GeoLocationViewModel to1 = driveProvideModel.getConsumerRoute().getTo();
                mStartTv.setText(from1.getAddress());
                mEndTv.setText(to1.getAddress());
                displayMap(from1, to1);
                final String driveProvideMsg = driveProvideModel.getConsumerRoute().getMessage();
                if (TextUtils.isEmpty(driveProvideMsg)) {
                    mNoteLayout.setVisibility(View.GONE);
                } else {
                    mNoteLayout.setVisibility(View.VISIBLE);
                    mNoteTv.setText(driveProvideMsg);
                }
                final String driveProvideStatus = driveProvideModel.getStatus();
                mStatusTv.setText(driveProvideStatus);
                // Pending is the mirror of case 1: the provider-requested order gets only cancel
                // here, and the consumer-requested one gets accept/reject.
                if (driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Pending)) {
                    if (driveProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客回复");
                        mCancelOnlyBtn.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待司机回复");
                        mAcceptDriveCancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {
                    // Confirmed offers no pay button on this side, only a single cancel (provider
                    // request) or reject (consumer request) button.
                    if (driveProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客支付");
                        mIngCancelOnlyBtn.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待乘客支付");
                        mIngRejectOnlyBtn.setVisibility(View.VISIBLE);
                    }
                } else if (driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Completed)) {
                    if (driveProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    } else {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    }
                } else if (driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {
                    if (driveProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("乘客已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("司机已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                } else if (driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Canceled)) {
                    if (driveProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // The other party is the service-provider route's user, rated with their CP car-owner
            // scores.
            case 3:
                CarpoolOrderViewModel poolFindModel = (CarpoolOrderViewModel)mModel;
                final UserViewModel userPoolFindModel = poolFindModel.getServiceProviderRoute().getUserInfo();
                mOtherNameTv.setText(userPoolFindModel.getRealName());
                mOtherRatingbar.setInputValue(userPoolFindModel.getCP_CarOwnerScores());
                mOtherCountTv.setText("拼车" + userPoolFindModel.getCP_CarOwnerTimes() + "次");
                // The date follows the route of whichever side made the request.
                if (poolFindModel.getIsServiceProviderRequest()) {
                    mDateCtrl.setText(poolFindModel.getServiceProviderRoute().getTimeBucket());
                } else {
                    mDateCtrl.setText(poolFindModel.getConsumerRoute().getTimeBucket());
                }
                // Which route is drawn depends on getIsShowServiceProviderRoute alone, separate
                // from who made the request; both branches share the same steps and differ only in
                // the source route.
                if (poolFindModel.getIsShowServiceProviderRoute()) {
                    final GeoLocationViewModel from2 = poolFindModel.getServiceProviderRoute().getFrom();
                    final GeoLocationViewModel to2 = poolFindModel.getServiceProviderRoute().getTo();
                    mStartTv.setText(from2.getAddress());
                    mEndTv.setText(to2.getAddress());
                    displayMap(from2,to2);
                } else {
                    final GeoLocationViewModel from2 = poolFindModel.getConsumerRoute().getFrom();
                    final GeoLocationViewModel to2 = poolFindModel.getConsumerRoute().getTo();
                    mStartTv.setText(from2.getAddress());
                    mEndTv.setText(to2.getAddress());
                    displayMap(from2,to2);
                }
                // Like case 1, the note is the provider's route message.
                final String poolFindModelMsg = poolFindModel.getServiceProviderRoute().getMessage();
                if (TextUtils.isEmpty(poolFindModelMsg)) {
                    mNoteLayout.setVisibility(View.GONE);
                } else {
                    mNoteLayout.setVisibility(View.VISIBLE);
                    mNoteTv.setText(poolFindModelMsg);
                }
                final String poolFindStatus = poolFindModel.getStatus();
                mStatusTv.setText(poolFindStatus);
                // Status handling matches case 1 except that Pending shows the carpool accept
                // pair, so accepting calls the carpool confirm endpoint.
                if (poolFindStatus.equals(EnumCarpoolOrderStatus.Pending)) {
                    if (poolFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客回复");
                        mAcceptPoolCancelLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待车主回复");
                        mCancelOnlyBtn.setVisibility(View.VISIBLE);
                    }
                } else if (poolFindStatus.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    if (poolFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待支付");
                        mPayRejectLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待支付");
                        mPayCancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (poolFindStatus.equals(EnumCarpoolOrderStatus.Completed)) {
                    if (poolFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    } else {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    }
                } else if (poolFindStatus.equals(EnumCarpoolOrderStatus.Rejected)) {
                    if (poolFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("乘客已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("车主已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                } else if (poolFindStatus.equals(EnumCarpoolOrderStatus.Canceled)) {
                    if (poolFindModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // The other party is the consumer route's user, rated with their CP passenger scores;
            // the date and route follow the same rules as case 3.
            case 4:
                CarpoolOrderViewModel poolProvideModel = (CarpoolOrderViewModel)mModel;
                final UserViewModel userPoolProvideModel = poolProvideModel.getConsumerRoute().getUserInfo();
                mOtherNameTv.setText(userPoolProvideModel.getRealName());
                mOtherRatingbar.setInputValue(userPoolProvideModel.getCP_PassengerScores());
                mOtherCountTv.setText("拼车" + userPoolProvideModel.getCP_PassengerTimes() + "次");
                if (poolProvideModel.getIsServiceProviderRequest()) {
                    mDateCtrl.setText(poolProvideModel.getServiceProviderRoute().getTimeBucket());
                } else {
                    mDateCtrl.setText(poolProvideModel.getConsumerRoute().getTimeBucket());
                }
                if (poolProvideModel.getIsShowServiceProviderRoute()) {
                    final GeoLocationViewModel from2 = poolProvideModel.getServiceProviderRoute().getFrom();
                    final GeoLocationViewModel to2 = poolProvideModel.getServiceProviderRoute().getTo();
                    mStartTv.setText(from2.getAddress());
                    mEndTv.setText(to2.getAddress());
                    displayMap(from2,to2);
                } else {
                    final GeoLocationViewModel from2 = poolProvideModel.getConsumerRoute().getFrom();
                    final GeoLocationViewModel to2 = poolProvideModel.getConsumerRoute().getTo();
                    mStartTv.setText(from2.getAddress());
                    mEndTv.setText(to2.getAddress());
                    displayMap(from2,to2);
                }
                // Like case 2, the note comes from the consumer route.
                final String poolProvideMsg = poolProvideModel.getConsumerRoute().getMessage();
                if (TextUtils.isEmpty(poolProvideMsg)) {
                    mNoteLayout.setVisibility(View.GONE);
                } else {
                    mNoteLayout.setVisibility(View.VISIBLE);
                    mNoteTv.setText(poolProvideMsg);
                }
                final String poolProvideStatus = poolProvideModel.getStatus();
                mStatusTv.setText(poolProvideStatus);
                // Status handling matches case 2, with the carpool accept pair on Pending and a
                // single cancel or reject button while waiting for the passenger's payment.
                if (poolProvideStatus.equals(EnumCarpoolOrderStatus.Pending)) {
                    if (poolProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客回复");
                        mCancelOnlyBtn.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待车主回复");
                        mAcceptPoolCancelLayout.setVisibility(View.VISIBLE);
                    }
                } else if (poolProvideStatus.equals(EnumCarpoolOrderStatus.Confirmed)) {
                    if (poolProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("等待乘客支付");
                        mIngCancelOnlyBtn.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTv.setText("等待乘客支付");
                        mIngRejectOnlyBtn.setVisibility(View.VISIBLE);
                    }
                } else if (poolProvideStatus.equals(EnumCarpoolOrderStatus.Completed)) {
                    if (poolProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    } else {
                        mStatusTv.setVisibility(View.GONE);
                        displayReviewComplain();
                    }
                } else if (poolProvideStatus.equals(EnumCarpoolOrderStatus.Rejected)) {
                    if (poolProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("乘客已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("车主已拒绝");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                } else if (poolProvideStatus.equals(EnumCarpoolOrderStatus.Canceled)) {
                    if (poolProvideModel.getIsServiceProviderRequest()) {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mStatusTv.setText("已取消");
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Odd types read the review the provider received and the complaint the consumer sent, and
     * even types the opposite pair. The complain button shows only while that complaint is null,
     * so a complaint can be sent once per side.
     */
    private void displayReviewComplain() {
        mReviewComplainLayout.setVisibility(View.VISIBLE);
        if (mType == 1 || mType == 3) {
            final ReviewViewModel reviewModel = mModel.getServiceProviderReceivedReview();
            handleReviewBtn(reviewModel);
            mComplainBtn.setVisibility(mModel.getConsumerSendComplaint() == null ? View.VISIBLE : View
                    .GONE);
        } else if (mType == 2 || mType == 4) {
            final ReviewViewModel reviewModel = mModel.getConsumerReceivedReview();
            handleReviewBtn(reviewModel);
            mComplainBtn.setVisibility(mModel.getServiceProviderSendComplaint() == null ? View.VISIBLE : View
                    .GONE);
        }
    }

    /**
     * A null review gives a button that opens the send-review screen with the order id and type;
     * an existing review gives a button that opens that review. The listener is replaced on every
     * call, so a refetch after reviewing switches the button's action.
     */
    private void handleReviewBtn(final ReviewViewModel reviewModel) {
        if (reviewModel == null) {
            mReviewBtn.setText("评价");
            mReviewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("model_id", mModel.getOrderId());
                    put("type", mType);
                    launch(true, BaseFragment.FragmentEnum.OwnerSendReviewFragment);
                }
            });
        } else {
            mReviewBtn.setText("已评价");
            mReviewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    put("review_model", reviewModel);
                    launch(true, BaseFragment.FragmentEnum.OwnerMyReviewFragment);
                }
            });
        }
    }
    
    /**
     * If any of the four coordinates is null, the map is hidden and no route is drawn. Otherwise
     * both endpoints become EXGeoPoints and the route-plan view is initialized with the app's
     * shared map manager.
     */
    private void displayMap(GeoLocationViewModel from, GeoLocationViewModel to) {
        if (from.getLat() == null || from.getLng() == null || to.getLat() == null || to.getLng() == null) {
            mapCtrl.setVisibility(View.GONE);
        } else {
            final EXGeoPoint startPoint = new EXGeoPoint(from.getLat(), from.getLng());
            final EXGeoPoint endPoint = new EXGeoPoint(to.getLat(), to.getLng());
            mapCtrl.initView(ExiuApplication.getInstance().getBMapManager(), getActivity(), null, startPoint, endPoint, false, null);
        }
    }

    /**
     * Keeps a 50dp bottom margin on the scroll view while the action bar is visible and none when
     * it is gone. A new RelativeLayout.LayoutParams replaces the view's existing params, so only
     * width, height and this margin apply afterwards.
     */
    private void adjustBottom() {
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(BaseActivity.getActivity(), 50));
            mScrollView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            mScrollView.setLayoutParams(params);
        }
    }    

    /**
     * Uses the same type-to-user mapping as displayUI and returns null for any type outside 1 to
     * 4; doDial and doIM dereference the result without a check.
     */
    private UserViewModel getOtherModel() {
        LogUtil.e(this, "-- mType = " + mType);
        UserViewModel otherModel = null;
        switch (mType) {
            case 1:
                final DesignatedDrivingOrderViewModel model = (DesignatedDrivingOrderViewModel)mModel;
                otherModel = model.getServiceProviderRoute().getUserInfo();
                break;
            case 2:
                final DesignatedDrivingOrderViewModel model1 = (DesignatedDrivingOrderViewModel)mModel;
                otherModel = model1.getConsumerRoute().getUserInfo();
                break;
            case 3:
                final CarpoolOrderViewModel model2 = (CarpoolOrderViewModel)mModel;
                otherModel = model2.getServiceProviderRoute().getUserInfo();
                break;
            case 4:
                final CarpoolOrderViewModel model3 = (CarpoolOrderViewModel)mModel;
                otherModel = model3.getConsumerRoute().getUserInfo();
                break;
        }
        return otherModel;
    }

    private void doDial() {
        // The other user's getUserName value is what gets passed as the number to dial.
        CommonUtil.dial(BaseActivity.getActivity(), getOtherModel().getUserName());
    }

    private void doIM() {
        // The same "c_" prefix is used as the first argument and in front of the user id for the
        // second; getOtherModel is evaluated twice.
        MsgPlugin.ImSupport("c_", "c_" + getOtherModel().getUserId(), getOtherModel().getUserId());
    }

    /**
     * Same mapping as getOtherModel, applied to the given model. Returns null for an unknown type,
     * which requestAvatar then passes on to getFirstUrlFromPicStorages.
     */
    private List<PicStorage> createUserAvatarPic(BaseOrderViewModel baseModel) {
        List<PicStorage> picStorages = null;
        switch (mType) {
            case 1:
                final DesignatedDrivingOrderViewModel model = (DesignatedDrivingOrderViewModel)baseModel;
                picStorages = model.getServiceProviderRoute().getUserInfo().getHeadPortrait();
                break;
            case 2:
                final DesignatedDrivingOrderViewModel model1 = (DesignatedDrivingOrderViewModel)baseModel;
                picStorages = model1.getConsumerRoute().getUserInfo().getHeadPortrait();
                break;
            case 3:
                final CarpoolOrderViewModel model2 = (CarpoolOrderViewModel)baseModel;
                picStorages = model2.getServiceProviderRoute().getUserInfo().getHeadPortrait();
                break;
            case 4:
                final CarpoolOrderViewModel model3 = (CarpoolOrderViewModel)baseModel;
                picStorages = model3.getConsumerRoute().getUserInfo().getHeadPortrait();
                break;
        }
        return picStorages;
    }

    /**
     * One listener serves the header and every action button and dispatches by view id. For
     * example, a type 4 user on a Confirmed order the consumer requested sees the single reject
     * button, which leads to POOL_REJECT and then carpoolRejectOrder.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == ExiuViewHeader1.BACK_ID) {
                popStack();
            } else if (id == R.id.owner_order_detail_ing_cancel_btn_only) {
                if (mType == 1 || mType == 2) {
                    showCancelDialog(DRIVE_CANCEL);
                } else if (mType == 3 || mType == 4) {
                    showCancelDialog(POOL_CANCEL);
                }
            } else if (id == R.id.owner_order_detail_ing_reject_btn_only) {
                if (mType == 1 || mType == 2) {
                    showCancelDialog(DRIVE_REJECT);
                } else if (mType == 3 || mType == 4) {
                    showCancelDialog(POOL_REJECT);
                }
            } else if (id == R.id.owner_order_detail_cancel_btn_only) {
                // Passes CANCEL_ONLY; requestCancelOnly resolves it from mType after confirmation.
                showCancelDialog(CANCEL_ONLY);
            } else if (id == R.id.owner_order_detail_drive_cancel_btn) {
                showCancelDialog(DRIVE_REJECT);
            } else if (id == R.id.owner_order_detail_pool_cancel_btn) {
                showCancelDialog(POOL_REJECT);
            } else if (id == R.id.owner_order_detail_complain_btn) {
                // Passes the whole order model, not just its id, plus the type so the complaint
                // screen can tell the sides apart.
                put("model", mModel);
                put("type", mType);
                launch(true, FragmentEnum.OwnerSendComplainFragment);
            } else if (id == R.id.owner_order_detail_acceptdrive_btn) {
                requestDriveAccept();
            } else if (id == R.id.owner_order_detail_acceptpool_btn) {
                requestPoolAccept();
            } else if (id == R.id.owner_order_detail_pay_c_btn || id == R.id.owner_order_detail_pay_r_btn) {
                requestPay();
            } else if (id == R.id.owner_order_detail_pays_cancel_btn) {
                if (mType == 1 || mType == 2) {
                    showCancelDialog(DRIVE_CANCEL);
                } else if (mType == 3 || mType == 4) {
                    showCancelDialog(POOL_CANCEL);
                }
            } else if (id == R.id.owner_order_detail_pays_reject_btn) {
                if (mType == 1 || mType == 2) {
                    showCancelDialog(DRIVE_REJECT);
                } else if (mType == 3 || mType == 4) {
                    showCancelDialog(POOL_REJECT);
                }
            } else if (id == R.id.owner_order_detail_im) {
                doIM();
            } else if (id == R.id.owner_order_detail_phone) {
                doDial();
            }
        }
    };

    /**
     * Cancel and reject share one confirmation text. Only confirm is handled, so dismissing the
     * dialog sends no request.
     */
    private void showCancelDialog(final int type) {
        RepickDialog dialog = new RepickDialog(getActivity());
        dialog.show("确定取消吗？", new RepickDialog.RepickDialogListener() {
            @Override
            public void confirm() {
                confirmInCancelDialog(type);
            }
        });
    }

    /**
     * Codes outside the five constants fall through and do nothing.
     */
    private void confirmInCancelDialog(int type) {
        switch (type) {
            case CANCEL_ONLY:
                requestCancelOnly();
                break;
            case DRIVE_CANCEL:
                requestDriveCancel();
                break;
            case POOL_CANCEL:
                requestPoolCancel();
                break;
            case DRIVE_REJECT:
                requestDriveReject();
                break;
            case POOL_REJECT:
                requestPoolReject();
                break;
        }
    }

    private void requestAvatar(CircleImageView imageView, List<PicStorage> picStorages) {
        // Shows the first URL found in the picture list, with the unportrait drawable resource as
        // the third argument.
        ImageViewHelper.displayImage(imageView,
                ImageViewHelper.getFirstUrlFromPicStorages(picStorages),
                R.drawable.unportrait);
    }

    /**
     * With an unknown mType neither call runs, so confirming does nothing.
     */
    private void requestCancelOnly() {
        if (mType == 1 || mType == 2) {
            requestDriveCancel();
        } else if (mType == 3 || mType == 4) {
            requestPoolCancel();
        }
    }

    /**
     * On success it shows a toast, pops this screen and broadcasts the NEW refresh action. Every
     * cancel and reject request broadcasts the FINISH action instead, so listeners can refresh
     * different lists.
     */
    private void requestDriveAccept() {
        ExiuNetWorkFactory.getInstance().acceptDesignatedDrivingOrder(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "接受代驾成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_NEW_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Uses the reject endpoint but shows the same toast and sends the same broadcast as
     * requestDriveCancel; only the server call differs.
     */
    private void requestDriveReject() {
        ExiuNetWorkFactory.getInstance().rejectDesignatedDrivingOrder(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消代驾成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * The driving cancel endpoint; reached through CANCEL_ONLY and DRIVE_CANCEL.
     */
    private void requestDriveCancel() {
        ExiuNetWorkFactory.getInstance().designatedDrivingOrderCancel(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消代驾成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * The carpool accept uses the confirm endpoint, then follows the same success steps as
     * requestDriveAccept.
     */
    private void requestPoolAccept() {
        ExiuNetWorkFactory.getInstance().confirmOrderCarpool(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "接受拼车成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_NEW_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * The carpool reject endpoint, with the same toast as requestPoolCancel.
     */
    private void requestPoolReject() {
        ExiuNetWorkFactory.getInstance().carpoolRejectOrder(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消拼车成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }

    /**
     * The carpool cancel endpoint; reached through CANCEL_ONLY and POOL_CANCEL.
     */
    private void requestPoolCancel() {
        ExiuNetWorkFactory.getInstance().cancelOrderCarpool(mModel.getOrderId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "取消拼车成功");
                popStack();
                Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        });
    }
    
    /**
     * The listener is a static field on OwnerPaymentFragment and must be set before the launch.
     * Whether payment succeeded or not, it pops back to this fragment by class name and refetches
     * the order, so the screen shows the new status. The static field keeps a reference to this
     * fragment until something replaces it.
     */
    private void requestPay() {
        OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                LogUtil.e(this, "---- 支付回调：successful = " + successful);
                popStack(OwnerOrderDetailFragment.class.getName());
                getModelById();
            }
        };
        // The payment screen gets the order's trade number, not the order id.
        put("PayOrderNo", mModel.getTradeNo());
        launch(true, FragmentEnum.OwnerPaymentFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted DPOrderTab. The event's contents are
     * ignored; it only triggers a refetch and full redraw.
     */
    public void onEventMainThread(DPOrderTab refreshTab) {
        getModelById();
    }
}
