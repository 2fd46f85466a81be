/*
 * Shows one designated-driving or carpool order from the car owner's side and offers only the
 * actions that the order's status allows. onCreate reads the order id, the mType role code and a
 * system-entry flag from the fragment arguments. onCreateView inflates the layout, starts an
 * asynchronous fetch and registers a local broadcast receiver. Each successful fetch stores the
 * result in mModel and runs init, which binds views, fills texts and button groups from mType and
 * the status, then sets the scroll view's bottom margin. Action requests pop the fragment on
 * success and refetch on failure, so the screen is redrawn from server state.
 */
package com.ixradex.fragment.owner.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.owner.OwnerMyReviewFragment;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.BaseOrderViewModel;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.enums.EnumDesignatedDrivingOrderStatus;
import com.ixradex.model.order.SettleOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.InputCarOwnerNumDialog;
import com.ixradex.util.dialog.InputCarOwnerNumDialog.onConfirmListener;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.util.dialog.RepickDialog.RepickDialogListener;
import com.ixradex.util.dialog.SetPayPwdDialog;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuDoubleControl;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.mapview.ExiuBaiDuMapRoutePlanView;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**********************************************************
 * 类描述：车主订单详情-----废弃了
 * <p />
 **********************************************************/
@Deprecated
public class OwnerOrderDetailFragment extends BaseFragment{
	/**
	 * Order id from the arguments; it is used only to fetch the order. Every later request takes
	 * its id from mModel instead.
	 */
	private int mOrderId;
	private int mType;	//1：全部代驾找单，2：接受代驾推单，3：全部拼车找单，4：接受拼车推单
	/**
	 * Null until the first fetch succeeds. Every listener that reads it is attached in initView,
	 * which runs only after a fetch has set it. A refetch replaces it, and init then rebinds the
	 * screen.
	 */
	private BaseOrderViewModel mModel;
	/**
	 * Inflated root kept so that the asynchronous fetch callbacks can pass it to init once data
	 * arrives.
	 */
	private View mView;
	/**
	 * Local broadcast receiver created in registerReviewedComplained; onDestroy unregisters it if
	 * it was created.
	 */
	private BroadcastReceiver mReceiver;
	
	//UI变量    
	private ScrollView mScrollView;
	private RelativeLayout mStatusLayout;
	private TextView mStatusTv;
	private TextView mStatusPoolNumTv;
	private CircleImageView mAvatar;
	private TextView mOtherNameTv;
	private RatingBarCtrl mOtherRatingbar;
	private TextView mOtherCountTv;
	private ExiuStringControl mDateCtrl;
	private ImageView mOtherIm;
	private ImageView mOtherPhone;
	private TextView mStartTv;
	private TextView mEndTv;
	private LinearLayout mNoteLayout;
	private ExiuStringControl mNoteTv;
	private ExiuBaiDuMapRoutePlanView mapCtrl;
	private LinearLayout mBottomLayout;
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
	private LinearLayout mConfirmComplainLayout;
	private Button mCC_ConfirmBtn;
	private Button mCC_ComplainBtn;
	private LinearLayout mSettleCancelLayout;
	private Button mSC_SettleBtn;
	private Button mSC_CancelBtn;
	
	/**
	 * Argument key for the boolean that marks a system entry.
	 */
	public static final String SYSTEM_ENTRY = "OwnerOrderDetailFragmentSystemEntry";
	/**
	 * When true, displayUI hides the bottom action bar whatever the status. For carpool roles it
	 * also replaces the status line with the raw status and the passenger count.
	 */
	private boolean isSystemEntry;
	
	/**
	 * One listener shared by most buttons, which dispatches on the view id. Four cancel-style ids
	 * open the same confirmation dialog, both accept ids send the same confirm request, and the
	 * settle id branches on the order kind. The review button is not routed here; handleReviewBtn
	 * gives it its own listener.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.owner_order_detail_cancel_btn_only) {
				showCancelDialog();
			}else if(id == R.id.owner_order_detail_drive_cancel_btn) {
				showCancelDialog();
			}else if(id == R.id.owner_order_detail_pool_cancel_btn) {
				showCancelDialog();
			}else if(id == R.id.owner_order_detail_complain_btn 
					|| id == R.id.owner_order_detail_cc_complain_btn) {
				put("model", mModel);
				put("type", mType);
				launch(true,OwnerSendComplainFragment.class);
			}else if(id == R.id.owner_order_detail_acceptdrive_btn) {
				requestOrderConfirm();
			}else if(id == R.id.owner_order_detail_acceptpool_btn) {
				requestOrderConfirm();
			}else if(id == R.id.owner_order_detail_pay_c_btn) {
				requestPay();
			}else if(id == R.id.owner_order_detail_pays_cancel_btn) {
				showCancelDialog();
			}else if(id == R.id.owner_order_detail_cc_confirm_btn) {
				// Settle confirmation first checks for a payment password: it asks for the
				// password if one exists, or offers to set one.
				doSettle(mModel);
			}else if(id == R.id.owner_order_detail_sc_settle_btn) {
				// A driving order requests settlement directly. A carpool order first asks the
				// owner for a passenger count.
				if(isDrive()) {
					requestSettleRequest();
				}else {
					requestSettleRequestByPool();
				}
			}else if(id == R.id.owner_order_detail_sc_cancel_btn) {
				// Shows a warning dialog before cancelling a paid order that is waiting for
				// settlement.
				requestSettleRequest_Cancel();
			}else if(id == R.id.owner_order_detail_im) {
				doIM();
			}else if(id == R.id.owner_order_detail_phone) {
				doDial();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts unbox into int fields. If the "orderId" or "type" argument is missing, the
		// cast yields null and unboxing throws a NullPointerException, so callers must always
		// supply both.
		mOrderId = (Integer) get("orderId");
		mType = (Integer) get("type");
		isSystemEntry = getBooleanArg(SYSTEM_ENTRY);
	}
	
	/**********************************************************
	 * 函数描述：创建view
	 * <p />
	 **********************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view itself.
		mView = inflater.inflate(R.layout.fragment_owner_order_detail, container, false);
		
		// The fetch is asynchronous, so the view is returned with layout defaults and only filled
		// when onSuccess calls init.
		getModelById();
		// Registered here, so refresh broadcasts from review or completion screens trigger a
		// refetch while this fragment lives.
		registerReviewedComplained();
		
		return mView;
	}
	
	/**********************************************************
	 * 函数描述：init
	 * <p />
	 **********************************************************/
	private void init(View view) {
		// Order matters. initView assigns the fields that displayUI reads, and adjustBottom reads
		// the bottom bar visibility that displayUI has just decided.
		this.initView(view);
		this.displayUI();
		this.adjustBottom();
	}
	
	/**********************************************************
	 * 函数描述：获取数据
	 * <p />
	 **********************************************************/
	private void getModelById() {
		// mType 1 and 2 fetch a designated-driving order, 3 and 4 a carpool order. The model's
		// class must match what displayUI casts it to for that mType.
		if(isDrive()) {
			ExiuNetWorkFactory.getInstance().getDesignatedDrivingOrder(mOrderId,new ExiuCallBack<DesignatedDrivingOrderViewModel>() {
				@Override
				public void onSuccess(DesignatedDrivingOrderViewModel result) {
					// Only onSuccess is overridden. On failure mModel keeps its old value and the
					// screen is not redrawn.
					mModel = result;
					// Runs on every successful fetch, so views are looked up again and listeners
					// set again each time. The result stays the same because they are the same
					// views.
					init(mView);
				};
			});
		}else {
			ExiuNetWorkFactory.getInstance().getCarpoolOrder(mOrderId,new ExiuCallBack<CarpoolOrderViewModel>() {
				@Override
				public void onSuccess(CarpoolOrderViewModel result) {
					mModel = result;
					init(mView);
				};
			});
		}
	}
	
	/**********************************************************
	 * 函数描述：initView
	 * <p />
	 **********************************************************/
	private void initView(View view) {
		mAvatar = (CircleImageView)view.findViewById(R.id.owner_order_detail_avatar);
		// The avatar comes from the other party's head-portrait list, chosen by mType in
		// createUserAvatarPic.
		this.requestAvatar(mAvatar, createUserAvatarPic(mModel));
		
		mOtherNameTv = (TextView)view.findViewById(R.id.owner_order_detail_name);
		mOtherRatingbar = (RatingBarCtrl)view.findViewById(R.id.owner_order_detail_rb);mOtherRatingbar.initView(7);
		mOtherCountTv = (TextView)view.findViewById(R.id.owner_order_detail_count);
		mDateCtrl = (ExiuStringControl)view.findViewById(R.id.owner_order_center_date_ctrl);
		mOtherIm = (ImageView)view.findViewById(R.id.owner_order_detail_im);mOtherIm.setOnClickListener(onClickListener);
		mOtherPhone = (ImageView)view.findViewById(R.id.owner_order_detail_phone);mOtherPhone.setOnClickListener(onClickListener);
		
		// The shared order-center row is reused here, so its arrow and its own avatar are hidden.
		view.findViewById(R.id.owner_order_center_arrow_iv).setVisibility(View.INVISIBLE);
		ExiuDoubleControl price = (ExiuDoubleControl)view.findViewById(R.id.owner_order_center_price_ctrl);
		// A carpool order shows its amount; any other model shows its quote price as a double. For
		// example, an amount of 35 becomes "35.0元", because a double concatenated to a string
		// keeps its decimal point.
		double priceDouble = mModel instanceof CarpoolOrderViewModel?
									((CarpoolOrderViewModel)mModel).getAmount():
									mModel.getQuotePrice().doubleValue();
		price.setText(""+priceDouble + "元");
		
		view.findViewById(R.id.owner_center_avatar).setVisibility(View.INVISIBLE);
		this.mStartTv = (TextView)view.findViewById(R.id.owner_center_start_path);
		this.mEndTv = (TextView)view.findViewById(R.id.owner_center_end_path);
		this.mStatusLayout = (RelativeLayout)view.findViewById(R.id.owner_order_detail_status_layout);
		this.mStatusTv = (TextView)view.findViewById(R.id.owner_order_detail_status_tv);
		// The passenger-count label is hidden by default. Only setStatusText_PoolNum makes it
		// visible.
		this.mStatusPoolNumTv = (TextView)view.findViewById(R.id.owner_order_detail_status_tv_pool_num);mStatusPoolNumTv.setVisibility(View.GONE);
		this.mNoteLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_note_layout);
		this.mNoteTv = (ExiuStringControl)view.findViewById(R.id.owner_order_detail_note);
		this.mScrollView = (ScrollView)view.findViewById(R.id.order_scroll_view);
		this.mapCtrl = (ExiuBaiDuMapRoutePlanView)view.findViewById(R.id.order_map);
		this.mBottomLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_bottom_layout);
		this.mCancelOnlyBtn = (Button)view.findViewById(R.id.owner_order_detail_cancel_btn_only);mCancelOnlyBtn.setOnClickListener(onClickListener);
		
		this.mReviewComplainLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_review_complain_layout);
		// The review button gets no shared listener here. handleReviewBtn later sets its label and
		// target from the review state.
		this.mReviewBtn = (Button)view.findViewById(R.id.owner_order_detail_review_btn);
		this.mComplainBtn = (Button)view.findViewById(R.id.owner_order_detail_complain_btn);mComplainBtn.setOnClickListener(onClickListener);
		
		this.mAcceptDriveCancelLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_acceptdrive_cancel_layout);
		this.mAcceptDriveBtn = (Button)view.findViewById(R.id.owner_order_detail_acceptdrive_btn);mAcceptDriveBtn.setOnClickListener(onClickListener);
		this.mDriveCancelBtn = (Button)view.findViewById(R.id.owner_order_detail_drive_cancel_btn);mDriveCancelBtn.setOnClickListener(onClickListener);
		
		this.mAcceptPoolCancelLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_acceptpool_cancel_layout);
		this.mAcceptPoolBtn = (Button)view.findViewById(R.id.owner_order_detail_acceptpool_btn);mAcceptPoolBtn.setOnClickListener(onClickListener);
		this.mPoolCancelBtn = (Button)view.findViewById(R.id.owner_order_detail_pool_cancel_btn);mPoolCancelBtn.setOnClickListener(onClickListener);
		
		this.mPayCancelLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_pay_cancel_layout);
		this.mPayCBtn = (Button)view.findViewById(R.id.owner_order_detail_pay_c_btn);mPayCBtn.setOnClickListener(onClickListener);
		this.mPaysCancelBtn = (Button)view.findViewById(R.id.owner_order_detail_pays_cancel_btn);mPaysCancelBtn.setOnClickListener(onClickListener);
		
		this.mConfirmComplainLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_confirm_complain_layout);
		this.mCC_ConfirmBtn = (Button)view.findViewById(R.id.owner_order_detail_cc_confirm_btn);mCC_ConfirmBtn.setOnClickListener(onClickListener);
		this.mCC_ComplainBtn = (Button)view.findViewById(R.id.owner_order_detail_cc_complain_btn);mCC_ComplainBtn.setOnClickListener(onClickListener);
		
		this.mSettleCancelLayout = (LinearLayout)view.findViewById(R.id.owner_order_detail_settle_cancel_layout);
		this.mSC_SettleBtn = (Button)view.findViewById(R.id.owner_order_detail_sc_settle_btn);mSC_SettleBtn.setOnClickListener(onClickListener);
		this.mSC_CancelBtn = (Button)view.findViewById(R.id.owner_order_detail_sc_cancel_btn);mSC_CancelBtn.setOnClickListener(onClickListener);
	}
	
	/**********************************************************
	 * 函数描述：displayUI
	 * <p />
	 **********************************************************/
	private void displayUI() {
		// Every button group is hidden first, because init runs again after each refetch. Each
		// branch below then shows only the group its status needs. The bottom layout itself is
		// shown again here, so a branch that hid it on an earlier pass does not keep it hidden.
		mBottomLayout.setVisibility(View.VISIBLE);
		mCancelOnlyBtn.setVisibility(View.GONE);
		
		mReviewComplainLayout.setVisibility(View.GONE);
		
		mAcceptDriveCancelLayout.setVisibility(View.GONE);
		mAcceptPoolCancelLayout.setVisibility(View.GONE);
		
		mPayCancelLayout.setVisibility(View.GONE);
		
		mConfirmComplainLayout.setVisibility(View.GONE);
		
		mSettleCancelLayout.setVisibility(View.GONE);
		
		// mType decides the cast, which side counts as the other party, and which statuses map to
		// which button group. Any other value leaves every group hidden and the texts at their
		// layout defaults.
		switch (mType) {
		case 1:
			// Role 1: the other party is the service-provider route's user. Their DD passenger
			// score and count fill the rating and the "代驾N次" text.
			final DesignatedDrivingOrderViewModel driveFindModel = (DesignatedDrivingOrderViewModel)mModel;
			final UserViewModel userDriveFindModel = driveFindModel.getServiceProviderRoute().getUserInfo();
			mOtherNameTv.setText(userDriveFindModel.getNickName());
			mOtherRatingbar.setInputValue(userDriveFindModel.getDD_PassengerScores());
			mOtherCountTv.setText("代驾" + userDriveFindModel.getDD_PassengerTimes() + "次");
			// Both driving roles take the time bucket from the consumer route.
			mDateCtrl.setText(driveFindModel.getConsumerRoute().getTimeBucket());
			
			final GeoLocationViewModel driveFindFrom = driveFindModel.getConsumerRoute().getFrom();
			final GeoLocationViewModel driveFindTo = driveFindModel.getConsumerRoute().getTo();
			mStartTv.setText(driveFindFrom.getAddress());
			mEndTv.setText(driveFindTo.getAddress());
			displayMap(driveFindFrom,driveFindTo);
			
			// The note row appears only when the service provider's message is non-empty;
			// otherwise the row is hidden.
			final String driveFindMsg = driveFindModel.getServiceProviderRoute().getMessage();
			if(TextUtils.isEmpty(driveFindMsg)) {
				mNoteLayout.setVisibility(View.GONE);
			}else {
				mNoteLayout.setVisibility(View.VISIBLE);
				mNoteTv.setText(driveFindMsg); 
			}
			
			// The raw status string is shown first. Each known status below overwrites it with a
			// mapped label, while an unknown status keeps the raw text and loses the action bar.
			String driveFindStatus = driveFindModel.getStatus();
			setStatusText(driveFindStatus);
			// getIsServiceProviderRequest tells who sent the request. In this role, if the
			// provider sent it, the owner gets accept and cancel; if not, the owner can only
			// cancel while waiting for a reply.
			if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Pending)) {//等待乘客回复
				if(driveFindModel.getIsServiceProviderRequest()) {
					setStatusText("等待乘客回复");
					mAcceptDriveCancelLayout.setVisibility(View.VISIBLE);
				}else {
					setStatusText("等待司机回复");
					mCancelOnlyBtn.setVisibility(View.VISIBLE);
				}
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {//等待支付（乘客）
				// Confirmed offers the pay-and-cancel group; pay opens the payment screen.
				setStatusText("等待支付");
				mPayCancelLayout.setVisibility(View.VISIBLE);
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.PayComplete)) {//支付待结算
				setStatusText("支付待结算");
				mCancelOnlyBtn.setVisibility(View.VISIBLE);
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.SettleComfirming)) {//待结算确认
				setStatusText("结算待确认");
				// Waiting for settlement confirmation offers confirm (which needs the payment
				// password) plus complain.
				displayConfirmComplain();
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Completed)) {//已完成
				// Completed hides the whole status bar and shows review and complain instead.
				setStatusLayoutGone();
				displayReviewComplain();
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {//乘客/车主拒绝
				// The rejection label depends on who sent the request, so the party that rejected
				// is the one being asked.
				setStatusText(driveFindModel.getIsServiceProviderRequest()?
								"乘客已拒绝":"车主已拒绝");
				mBottomLayout.setVisibility(View.GONE);
			}else if(driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.Canceled) 
					|| driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.DDTermination)
					|| driveFindStatus.equals(EnumDesignatedDrivingOrderStatus.CarOwnerTermination)) {
				// Canceled and both termination statuses share the canceled label and offer no
				// actions.
				setStatusText(UIUtils.getString(R.string.canceled));
				mBottomLayout.setVisibility(View.GONE);
			}else {
				mBottomLayout.setVisibility(View.GONE);
			}

			break;
		case 2:
			// Role 2 mirrors role 1 with the consumer route's user as the other party, rated by DD
			// car-owner score and count. The pending buttons are swapped, so whichever side did
			// not send the request gets accept.
			final DesignatedDrivingOrderViewModel driveProvideModel = (DesignatedDrivingOrderViewModel)mModel;
			final UserViewModel userDriveProvideModel = driveProvideModel.getConsumerRoute().getUserInfo();
			mOtherNameTv.setText(userDriveProvideModel.getNickName());
			mOtherRatingbar.setInputValue(userDriveProvideModel.getDD_CarOwnerScores());
			mOtherCountTv.setText("代驾" + userDriveProvideModel.getDD_CarOwnerTimes() + "次");
			mDateCtrl.setText(driveProvideModel.getConsumerRoute().getTimeBucket());
			
			final GeoLocationViewModel from1 = driveProvideModel.getConsumerRoute().getFrom();
			final GeoLocationViewModel to1 = driveProvideModel.getConsumerRoute().getTo();
			mStartTv.setText(from1.getAddress());
			mEndTv.setText(to1.getAddress());
			displayMap(from1,to1);
			
			final String driveProvideMsg = driveProvideModel.getConsumerRoute().getMessage();
			if(TextUtils.isEmpty(driveProvideMsg)) {
				mNoteLayout.setVisibility(View.GONE);
			}else {
				mNoteLayout.setVisibility(View.VISIBLE);
				mNoteTv.setText(driveProvideMsg); 
			}
			
			String driveProvideStatus = driveProvideModel.getStatus();
			setStatusText(driveProvideStatus);
			if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Pending)) {//等待乘客回复
				if(driveProvideModel.getIsServiceProviderRequest()) {
					setStatusText("等待乘客回复");
					mCancelOnlyBtn.setVisibility(View.VISIBLE);
				}else {
					setStatusText("等待司机回复");
					mAcceptDriveCancelLayout.setVisibility(View.VISIBLE);
				}
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Confirmed)) {//等待支付
				// In this role a confirmed order waits for the other side to pay, so only cancel
				// is offered.
				setStatusText("等待乘客支付");
				mCancelOnlyBtn.setVisibility(View.VISIBLE);
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.PayComplete)) {//支付待结算
				setStatusText("支付待结算");
				// After payment this role can ask for settlement or cancel. Settlement goes
				// through requestSettleRequest because isDrive is true.
				mSettleCancelLayout.setVisibility(View.VISIBLE);
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.SettleComfirming)) {//待结算确认
				setStatusText("结算待确认");
				// Once settlement is requested this role only waits, so the whole action bar is
				// hidden.
				mBottomLayout.setVisibility(View.GONE);
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Completed)) {//已完成
				setStatusLayoutGone();
				displayReviewComplain();
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Rejected)) {//乘客/车主拒绝
				setStatusText(driveProvideModel.getIsServiceProviderRequest()?
						"乘客已拒绝":"车主已拒绝");
				mBottomLayout.setVisibility(View.GONE);
			}else if(driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.Canceled) 
					|| driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.DDTermination)
					|| driveProvideStatus.equals(EnumDesignatedDrivingOrderStatus.CarOwnerTermination)) {
				setStatusText(getString(R.string.canceled));
				mBottomLayout.setVisibility(View.GONE);
			}else {
				mBottomLayout.setVisibility(View.GONE);
			}
			
			break;
		case 3:
			// Role 3, a carpool order: statuses are compared with literal strings rather than enum
			// constants. Date and route come from the provider route when
			// getIsShowServiceProviderRoute is true, and from the consumer route otherwise.
			final CarpoolOrderViewModel poolFindModel = (CarpoolOrderViewModel)mModel;
			final UserViewModel userPoolFindModel = poolFindModel.getServiceProviderRoute().getUserInfo();
			mOtherNameTv.setText(userPoolFindModel.getNickName());
			mOtherRatingbar.setInputValue(userPoolFindModel.getCP_CarOwnerScores());
			mOtherCountTv.setText("拼车" + userPoolFindModel.getCP_CarOwnerTimes() + "次");
			if(poolFindModel.getIsShowServiceProviderRoute()) {
				mDateCtrl.setText(poolFindModel.getServiceProviderRoute().getTimeTemp());
			}else {
				mDateCtrl.setText(poolFindModel.getConsumerRoute().getTimeTemp());
			}
			
			if(poolFindModel.getIsShowServiceProviderRoute()) {
				final GeoLocationViewModel from = poolFindModel.getServiceProviderRoute().getFrom();
				final GeoLocationViewModel to = poolFindModel.getServiceProviderRoute().getTo();
				mStartTv.setText(from.getAddress());
				mEndTv.setText(to.getAddress());
				displayMap(from,to);
			}else {
				final GeoLocationViewModel from = poolFindModel.getConsumerRoute().getFrom();
				final GeoLocationViewModel to = poolFindModel.getConsumerRoute().getTo();
				mStartTv.setText(from.getAddress());
				mEndTv.setText(to.getAddress());
				displayMap(from,to);
			}

			
			// The note always comes from the provider route's message, whichever route the flag
			// picked for the date and addresses.
			final String poolFindModelMsg = poolFindModel.getServiceProviderRoute().getMessage();
			if(TextUtils.isEmpty(poolFindModelMsg)) {
				mNoteLayout.setVisibility(View.GONE);
			}else {
				mNoteLayout.setVisibility(View.VISIBLE);
				mNoteTv.setText(poolFindModelMsg); 
			}
			
			String poolFindStatus = poolFindModel.getStatus();
			setStatusText(poolFindStatus);
			// The pending carpool status works like driving Pending. A provider-sent request gives
			// accept and cancel; otherwise only cancel is offered.
			if(poolFindStatus.equals("预约")) {
				if(poolFindModel.getIsServiceProviderRequest()) {
					setStatusText("等待乘客回复");
					mAcceptPoolCancelLayout.setVisibility(View.VISIBLE);
				}else {
					setStatusText("等待车主回复");
					mCancelOnlyBtn.setVisibility(View.VISIBLE);
				}
			}else if(poolFindStatus.equals("待结算")) {
				setStatusText("支付待结算");
				mCancelOnlyBtn.setVisibility(View.VISIBLE);
			}else if(poolFindStatus.equals("结算待确认")) {
				// Shows the status with the passenger count from getInputPassengerCount; a count
				// of 3 gives "(共3人拼车)".
				setStatusText_PoolNum("结算待确认", poolFindModel.getInputPassengerCount());
				displayConfirmComplain();
			}else if(poolFindStatus.equals("已完成")) {
				setStatusText_PoolNum("已完成", poolFindModel.getInputPassengerCount());
				displayReviewComplain();
			}else if(poolFindStatus.equals("对方拒绝")) {
				setStatusText(poolFindModel.getIsServiceProviderRequest()?
						"乘客已拒绝":"车主已拒绝");
				mBottomLayout.setVisibility(View.GONE);
			}else if(poolFindStatus.equals("申请者自己取消")) {
				setStatusText(UIUtils.getString(R.string.canceled));
				mBottomLayout.setVisibility(View.GONE);
			}else if(poolFindStatus.equals("乘客终止")) {
				setStatusText("乘客终止");
				// Both termination statuses show the review/complain group but then hide the
				// review button, leaving only complain. This runs after handleReviewBtn, so it
				// overrides the visibility set there.
				displayReviewComplain();
				mReviewBtn.setVisibility(View.GONE);
			}else if(poolFindStatus.equals("车主终止")) {
				setStatusText("车主终止");
				displayReviewComplain();
				mReviewBtn.setVisibility(View.GONE);
			}else if(poolFindStatus.equals("订单失效")) {
				setStatusText("订单失效");
				mBottomLayout.setVisibility(View.GONE);
			}else {
				mBottomLayout.setVisibility(View.GONE);
			}
			
			// A system entry rewrites the status line with the raw status and the count, replacing
			// whatever label the branches chose.
			if(isSystemEntry) {
				this.setStatusText_PoolNum(poolFindStatus, poolFindModel.getInputPassengerCount());
			}
			break;
		case 4:
			// Role 4 mirrors role 3 with the consumer route's user as the other party and the
			// consumer route's message as the note.
			final CarpoolOrderViewModel poolProvideModel = (CarpoolOrderViewModel)mModel;
			final UserViewModel userPoolProvideModel = poolProvideModel.getConsumerRoute().getUserInfo();
			mOtherNameTv.setText(userPoolProvideModel.getNickName());
			// The rating bar is hidden in this role, although its value is still set.
			mOtherRatingbar.setVisibility(View.GONE);
			mOtherRatingbar.setInputValue(userPoolProvideModel.getCP_PassengerScores());
			mOtherCountTv.setText("拼车" + userPoolProvideModel.getCP_PassengerTimes() + "次");
			if(poolProvideModel.getIsShowServiceProviderRoute()) {
				mDateCtrl.setText(poolProvideModel.getServiceProviderRoute().getTimeTemp());
			}else {
				mDateCtrl.setText(poolProvideModel.getConsumerRoute().getTimeTemp());
			}
			
			if(poolProvideModel.getIsShowServiceProviderRoute()) {
				final GeoLocationViewModel from = poolProvideModel.getServiceProviderRoute().getFrom();
				final GeoLocationViewModel to = poolProvideModel.getServiceProviderRoute().getTo();
				mStartTv.setText(from.getAddress());
				mEndTv.setText(to.getAddress());
				displayMap(from,to);
			}else {
				final GeoLocationViewModel from = poolProvideModel.getConsumerRoute().getFrom();
				final GeoLocationViewModel to = poolProvideModel.getConsumerRoute().getTo();
				mStartTv.setText(from.getAddress());
				mEndTv.setText(to.getAddress());
				displayMap(from,to);
			}
			
			final String poolProvideMsg = poolProvideModel.getConsumerRoute().getMessage();
			if(TextUtils.isEmpty(poolProvideMsg)) {
				mNoteLayout.setVisibility(View.GONE);
			}else {
				mNoteLayout.setVisibility(View.VISIBLE);
				mNoteTv.setText(poolProvideMsg); 
			}
			
			String poolProvideStatus = poolProvideModel.getStatus();
			setStatusText(poolProvideStatus);
			if(poolProvideStatus.equals("预约")) {
				if(poolProvideModel.getIsServiceProviderRequest()) {
					setStatusText("等待乘客回复");
					mCancelOnlyBtn.setVisibility(View.VISIBLE);
				}else {
					setStatusText("等待车主回复");
					mAcceptPoolCancelLayout.setVisibility(View.VISIBLE);
				}
			}else if(poolProvideStatus.equals("待结算")) {
				setStatusText("支付待结算");
				// After payment this role can ask for settlement or cancel. Because isDrive is
				// false, settle goes through the passenger-count dialog.
				mSettleCancelLayout.setVisibility(View.VISIBLE);
			}else if(poolProvideStatus.equals("结算待确认")) {
				setStatusText_PoolNum("结算待确认", poolProvideModel.getInputPassengerCount());
				// Once settlement is requested this role only waits, so the action bar is hidden.
				mBottomLayout.setVisibility(View.GONE);
			}else if(poolProvideStatus.equals("已完成")) {
				setStatusText_PoolNum("已完成", poolProvideModel.getInputPassengerCount());
				displayReviewComplain();
			}else if(poolProvideStatus.equals("对方拒绝")) {
				setStatusText(poolProvideModel.getIsServiceProviderRequest()?
						"乘客已拒绝":"车主已拒绝");
				mBottomLayout.setVisibility(View.GONE);
			}else if(poolProvideStatus.equals("申请者自己取消")) {
				setStatusText(UIUtils.getString(R.string.canceled));
				mBottomLayout.setVisibility(View.GONE);
			}else if(poolProvideStatus.equals("乘客终止")) {
				setStatusText("乘客终止");
				displayReviewComplain();
				mReviewBtn.setVisibility(View.GONE);
			}else if(poolProvideStatus.equals("车主终止")) {
				setStatusText("车主终止");
				displayReviewComplain();
				mReviewBtn.setVisibility(View.GONE);
			}else if(poolProvideStatus.equals("订单失效")) {
				setStatusText("订单失效");
				mBottomLayout.setVisibility(View.GONE);
			}else {
				mBottomLayout.setVisibility(View.GONE);
			}
			
			if(isSystemEntry) {
				this.setStatusText_PoolNum(poolProvideStatus, poolProvideModel.getInputPassengerCount());
			}
			break;

		default:
			break;
		}
		
		//系统进入
		if(isSystemEntry) {
			// Runs after the switch, so a system entry hides the action bar whatever any branch
			// chose.
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the status bar. Only the Completed branches of both driving roles call this.
	 */
	private void setStatusLayoutGone() {
		mStatusLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Also hides the passenger count, so a count shown on an earlier pass does not stay beside a
	 * new label.
	 */
	private void setStatusText(String text) {
		mStatusTv.setText(text);
		mStatusPoolNumTv.setVisibility(View.GONE);
	}
	
	/**
	 * Writes the label and shows the count beside it; for example, status "已完成" with count 2 shows
	 * "(共2人拼车)".
	 */
	private void setStatusText_PoolNum(String status1,int count) {
		mStatusTv.setText(status1);
		mStatusPoolNumTv.setVisibility(View.VISIBLE);
		mStatusPoolNumTv.setText("(共"+count+"人拼车)");
	}
	
	@Deprecated
	private void setStatusText_PoolNumOnly(int count) {
		mStatusTv.setVisibility(View.GONE);
		mStatusPoolNumTv.setVisibility(View.VISIBLE);
		mStatusPoolNumTv.setText("(共"+count+"人拼车)");
	}
	
	/**
	 * Find roles (1, 3) read the provider's received review and the consumer's sent complaint.
	 * Provide roles (2, 4) read the consumer's received review and the provider's sent complaint.
	 * The complain button shows only while no complaint has been sent.
	 */
	private void displayReviewComplain() {
		mReviewComplainLayout.setVisibility(View.VISIBLE);
		if(mType == 1 || mType == 3) {
			ReviewViewModel reviewModel = mModel.getServiceProviderReceivedReview();
			handleReviewBtn(reviewModel);
			
			mComplainBtn.setVisibility(mModel.getConsumerSendComplaint()==null?View.VISIBLE:View.GONE);
		}else if(mType == 2 || mType == 4) {
			ReviewViewModel reviewModel = mModel.getConsumerReceivedReview();
			handleReviewBtn(reviewModel);
			
			mComplainBtn.setVisibility(mModel.getServiceProviderSendComplaint()==null?View.VISIBLE:View.GONE);
		}
			
	}

	/**
	 * The review button is visible only in find roles. Its label and click target depend on
	 * whether a review exists: none opens the review form, an existing one opens the review view.
	 */
	private void handleReviewBtn(final ReviewViewModel reviewModel) {
		if(isFind()) {
			mReviewBtn.setVisibility(View.VISIBLE);
		}else {
			mReviewBtn.setVisibility(View.GONE);
		}
		
		if(null == reviewModel) {
			mReviewBtn.setText(BaseMainActivity.getActivity().getString(R.string.review));
			mReviewBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the order id and role, with enumType and source as null, to the
					// review form.
					put("model_id", mModel.getOrderId());
					put("type", mType);
					put("enumType", null);
					put("source", null);
					launch(true,OwnerSendReviewFragmentOld.class);								
				}
			});
		}else {
			mReviewBtn.setText(BaseMainActivity.getActivity().getString(R.string.reviewed));
			mReviewBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hands the existing review object to the review view.
					put("review_model", reviewModel);
					launch(true,OwnerMyReviewFragment.class);
				}
			});
		}
	}
	
	
	/**
	 * The confirm button is always shown in this group. The complain button follows the same
	 * sent-complaint rule as displayReviewComplain.
	 */
	private void displayConfirmComplain() {
		mConfirmComplainLayout.setVisibility(View.VISIBLE);
		if(mType == 1 || mType == 3) {
			mCC_ComplainBtn.setVisibility(mModel.getConsumerSendComplaint()==null?View.VISIBLE:View.GONE);
		}else if(mType == 2 || mType == 4) {
			mCC_ComplainBtn.setVisibility(mModel.getServiceProviderSendComplaint()==null?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * The coordinates are boxed values, and if any of the four is null the map is hidden.
	 * Otherwise the map view is set up with the activity before the start and end points are
	 * passed to it.
	 */
	private void displayMap(GeoLocationViewModel from,GeoLocationViewModel to) {
		if(null == from.getLat() 
				|| null == from.getLng()
				|| null == to.getLat()
				|| null == to.getLng()) {
			mapCtrl.setVisibility(View.GONE);
		}else {
			LatLng startPoint = new LatLng(from.getLat(), from.getLng());
			LatLng endPoint = new LatLng(to.getLat(), to.getLng());
			
			mapCtrl.initView(BaseMainActivity.getActivity());
			mapCtrl.initData(startPoint,endPoint);
		}
	}
	
	/**
	 * With the action bar visible, the scroll view gets a 50dp bottom margin so the bar does not
	 * cover its last rows. The new layout params replace the ones from the XML entirely, including
	 * any other layout rules set there.
	 */
	private void adjustBottom() {
		if(mBottomLayout.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, ScreenUtil.dp2px(BaseMainActivity.getActivity(), 50));
			mScrollView.setLayoutParams(lp);
		}else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			mScrollView.setLayoutParams(lp);
		}
	}
	
	/**********************************************************
	 * 函数描述：IM，电话，订单提交，订单接受，订单取消...
	 * <p />
	 **********************************************************/
	private UserViewModel getOtherModel() {
		// Picks the same other party as displayUI: the provider route's user for roles 1 and 3,
		// the consumer route's user for 2 and 4. It returns null for any other mType, and doDial
		// and doIM dereference the result without a check.
		UserViewModel otherModel = null;
		switch (mType) {
		case 1:
			DesignatedDrivingOrderViewModel model1 = (DesignatedDrivingOrderViewModel)mModel;
			otherModel = model1.getServiceProviderRoute().getUserInfo();
			break;
		case 2:
			DesignatedDrivingOrderViewModel model2 = (DesignatedDrivingOrderViewModel)mModel;
			otherModel = model2.getConsumerRoute().getUserInfo();
			break;
		case 3:
			CarpoolOrderViewModel model3 = (CarpoolOrderViewModel)mModel;
			otherModel = model3.getServiceProviderRoute().getUserInfo();
			break;
		case 4:
			CarpoolOrderViewModel model4 = (CarpoolOrderViewModel)mModel;
			otherModel = model4.getConsumerRoute().getUserInfo();
			break;

		default:
			break;
		}
		return otherModel;
	}
	
	private void doDial() {
		// The other party's user name field is what gets passed to the dialer.
		CommonUtil.dial(BaseMainActivity.getActivity(), getOtherModel().getUserName());
	}
	
	private void doIM() {
		// Opens a chat with the other party's user id under a fixed prefix.
		IMChatHelper.initChat("c_", getOtherModel().getUserId());
	}
	
	/**********************************************************
	 * 函数描述：createAvatar
	 * <p />
	 **********************************************************/
	private List<PicStorage> createUserAvatarPic(BaseOrderViewModel baseModel) {
		// Same role-to-party mapping as getOtherModel, but it reads the head-portrait list. It
		// returns null for any other mType.
		List<PicStorage> picStorages = null;
		switch (mType) {
		case 1:
			DesignatedDrivingOrderViewModel model1 = (DesignatedDrivingOrderViewModel)baseModel;
			picStorages = model1.getServiceProviderRoute().getUserInfo().getHeadPortrait();
			break;
		case 2:
			DesignatedDrivingOrderViewModel model2 = (DesignatedDrivingOrderViewModel)baseModel;
			picStorages = model2.getConsumerRoute().getUserInfo().getHeadPortrait();
			break;
		case 3:
			CarpoolOrderViewModel model3 = (CarpoolOrderViewModel)baseModel;
			picStorages = model3.getServiceProviderRoute().getUserInfo().getHeadPortrait();
			break;
		case 4:
			CarpoolOrderViewModel model4 = (CarpoolOrderViewModel)baseModel;
			picStorages = model4.getConsumerRoute().getUserInfo().getHeadPortrait();
			break;

		default:
			break;
		}
		return picStorages;
	}
	
	/**********************************************************
	 * 函数描述：取消订单确认对话框
	 * <p />
	 **********************************************************/
	private void showCancelDialog() {
		// Confirming the dialog sends a plain cancel request; dismissing it does nothing.
		RepickDialog dialog = new RepickDialog(BaseMainActivity.getActivity());
		dialog.show(getString(R.string.ifs_confirm_cancel),
				new RepickDialog.RepickDialogListener() {

					@Override
					public void confirm() {
						requestCancelOnly();
					}
				});
	}
	
	private void requestAvatar(CircleImageView imageView,List<PicStorage> picStorages) {
		// Only the first URL in the list is shown, with the unportrait drawable as the
		// placeholder.
		ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(picStorages),R.drawable.unportrait);
	}
	
	private void requestCancelOnly() {
		// The order id is sent as a string (1024 becomes "1024"), and the trade type follows
		// isDrive. Every request builder in this class fills these two fields the same way.
		SettleOrderRequest request = new SettleOrderRequest();
		request.setOrderId(""+mModel.getOrderId());
		request.setTradeType(isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder);
		ExiuNetWorkFactory.getInstance().settleOrderCancel(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				ToastUtil.showShort("取消订单成功");
				// A successful cancel leaves the screen rather than redrawing it.
				popStack();
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				// A failure refetches, so the buttons reflect whatever state the server now
				// reports.
				getModelById();
			}
		});
	}
	
	/**
	 * Accepts a pending request for either order kind; the toast text depends on isDrive.
	 */
	private void requestOrderConfirm() {
		SettleOrderRequest request = new SettleOrderRequest();
		request.setOrderId(""+mModel.getOrderId());
		request.setTradeType(isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder);
		ExiuNetWorkFactory.getInstance().settleOrderConfirm(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				ToastUtil.showShort(isDrive()?"接受代驾成功":"接受拼车成功");
				popStack();
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				getModelById();
			}
		});
	}
	
	private void requestPay() {
		// The finish listener is set before the payment screen opens. Whether payment succeeded or
		// not, it pops back to this fragment and refetches, so the status and buttons update.
		OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onPayFinished(Boolean successful) {
				popStack(OwnerOrderDetailFragment.class.getName());
				getModelById();
			}
		});
		// The payment screen receives the order id and trade type through put before launch.
		this.put("OrderPaymentViewModel", new OrderPaymentViewModel(mModel.getOrderId(), isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder));
		launch(true,OwnerPaymentFragment.class);
	}
	
	/**
	 * Settlement request for driving orders, with no passenger count.
	 */
	private void requestSettleRequest() {
		SettleOrderRequest request = new SettleOrderRequest();
		request.setOrderId(""+mModel.getOrderId());
		request.setTradeType(isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder);
		ExiuNetWorkFactory.getInstance().settleOrderSettleRequest(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				ToastUtil.showShort("申请结算成功");
				popStack();
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				getModelById();
			}
		});
	}
	
	private void requestSettleRequestByPool() {
		// The dialog supplies the passenger count, and the request is sent only from onConfirm, so
		// dismissing the dialog sends nothing.
		new InputCarOwnerNumDialog(BaseMainActivity.getActivity()).show(new onConfirmListener() {
			public void onConfirm(int num) {
				final SettleOrderRequest request = new SettleOrderRequest();
				request.setOrderId(""+mModel.getOrderId());
				request.setTradeType(isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder);
				request.setPasssengerCount(num);
				ExiuNetWorkFactory.getInstance().settleOrderSettleRequest(request, new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShort("申请结算成功");
						popStack();
					}
					
					@Override
					public void onFailure() {
						super.onFailure();
						getModelById();
					}
				});
			}
		});
	}
	
	private void requestSettleRequest_Cancel() {
		// The warning names the order kind from isDrive. Confirming it sends the same plain cancel
		// request as the other cancel buttons.
		String message = "如果被用户投诉2次，将会被停用" + (isDrive()?"代驾":"拼车") + "功能一个月";
		new RepickDialog(BaseMainActivity.getActivity()).show(
				message, new RepickDialogListener() {
					@Override
					public void confirm() {
						requestCancelOnly();
					}
				});
	}
	
	private void doSettle(final BaseOrderViewModel model) {
		// Reads the payment-password flag from the current user held in Const.
		if (Const.getUSER().isHavePaymentPassword()) {
			showInputPwdDialog(model);
		} else {
			showSetPayPwdDialog();
		}
	}

	private void showSetPayPwdDialog() {
		// Confirming only opens the set-password screen. Settlement is not retried afterwards, so
		// the owner must press confirm again.
		new SetPayPwdDialog(BaseMainActivity.getActivity()).show(BaseMainActivity.getActivity().getString(com.ixradex.exiucarowner.R.string.desc_set_pay_pwd),new SetPayPwdDialog.SetPayPwdListener() {
					public void confirm() {
						launch(true,SetPayPwdFragment.class);
					}
				});
	}

	private void showInputPwdDialog(final BaseOrderViewModel model) {
		// The dialog shows the order's discount price as the amount to settle.
		new InputPayPwdDialog(BaseMainActivity.getActivity()).show(BaseMainActivity
				.getActivity().getString(R.string.title_settlement_price),
				model.getDiscountPrice(),
				new InputPayPwdDialog.OnInputFinishListenerIml() {
					public void onInputFinish(String psw) {
						requestSettleConfirm(model,psw);
					}
				});
	}
	
	/**
	 * Sends the wallet password that the owner typed, with the order id, to confirm settlement.
	 */
	private void requestSettleConfirm(final BaseOrderViewModel model,String pwd) {
		SettleOrderRequest request = new SettleOrderRequest();
		request.setOrderId(""+model.getOrderId());
		request.setTradeType(TradeType.ServiceOrder);
		request.setTradeType(isDrive()?TradeType.DesignatedDrivingOrder:TradeType.CarPoolOrder);
		request.setWalletPassword(pwd);
		ExiuNetWorkFactory.getInstance().settleOrderSettleConfirm(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {	
				ToastUtil.showShort("同意结算成功");
				popStack();
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				getModelById();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver when the fragment is destroyed, so refresh broadcasts no longer
		// trigger fetches.
		super.onDestroy();
		if(null != mReceiver) {
			LocalBroadcastManager.getInstance(BaseMainActivity.getActivity())
		  						.unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * Roles 1 and 2 are designated-driving orders; 3 and 4 are carpool orders.
	 */
	private boolean isDrive() {
		return mType==1||mType==2;
	}
	
	/**
	 * Roles 1 and 3 are the find side. Only they show the review button and read the provider's
	 * received review.
	 */
	private boolean isFind() {
		return mType==1||mType==3;
	}
	
	/**********************************************************
	 * 函数描述：注册广播
	 * <p />
	 **********************************************************/
	private void registerReviewedComplained() {
		// Either action triggers a full refetch and redraw. Null intents are ignored.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent != null) {
					if(intent.getAction().equals("OWNER_USER_ORDER_LIST_REFRESH") 
							|| intent.getAction().equals("OWNER_ORDER_CENTER_FINISH_REFRESH")) {
						getModelById();
					}
				}
				
			}
		};
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("OWNER_USER_ORDER_LIST_REFRESH");//评价完更新
		intentFilter.addAction("OWNER_ORDER_CENTER_FINISH_REFRESH");//完成完更新
		LocalBroadcastManager localBroadManager=LocalBroadcastManager.getInstance(getContext());
		// Registered through the context's LocalBroadcastManager, so only broadcasts sent inside
		// the app reach it.
		localBroadManager.registerReceiver(mReceiver, intentFilter);
	}
}
