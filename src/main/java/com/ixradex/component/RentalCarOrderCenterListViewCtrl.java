/*
 * A LinearLayout that shows a paged list of rental car orders for one side of the rental (mType)
 * and one tab (mTab), and turns each order's status into bottom action buttons. initView inflates
 * the layout and finds the pull list, so it must run before request, which dereferences that list.
 * request registers a row builder and a page loader that queries orders through the network
 * factory. Rows are built with a recycled ViewHolder, and each action button gets a
 * MyOnClickListener that either opens another fragment through mBaseFragment or asks for
 * confirmation and then calls the network. After a cancel, reject or termination succeeds, a
 * refresh event is posted on EventBus; after a confirm, request sets the list up again.
 */
package com.ixradex.component;

import net.draberex.components.utils.Page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.rent.RentalCarOrderRefreshType;
import com.ixradex.fragment.owner.rent.RentalPaymentFragment;
import com.ixradex.model.base.ComplainViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumRentalOrderStatus;
import com.ixradex.model.enums.EnumRentalOrderType;
import com.ixradex.model.enums.OrderButtonType;
import com.ixradex.model.rentalcar.ChangeOrderBaseRequest;
import com.ixradex.model.rentalcar.QueryRentalCarOrderRequest;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import net.draberex.components.utils.ClickUtil;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.dialog.RepickDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RentalCarOrderCenterListViewCtrl extends LinearLayout {
	
	
	/**
	 * Found in initView; request and the item click handler both dereference it.
	 */
	private ExiuPullToRefresh mPullListView;
	/**
	 * Host fragment that receives put() arguments before each launch of a detail, photo, payment,
	 * complaint or review screen.
	 */
	private BaseFragment mBaseFragment;
	/**
	 * Value 5 queries as the non-provider side, and 6 as the provider. Separately, 5 versus any
	 * other value picks the buttons, the contact and the request flags below.
	 */
	private int mType;
	/**
	 * Value 1 queries pending orders and shows the call and chat icons. Value 2 queries completed
	 * orders, and any other value leaves the order type unset.
	 */
	private int mTab;
	/**
	 * Assigned by both constructors. Dialling in callAndChat reads it.
	 */
	private Context context;
	
	public RentalCarOrderCenterListViewCtrl(Context context)
	{
		super(context);
		this.context = context;
	}
	public RentalCarOrderCenterListViewCtrl(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	public void initView(final BaseFragment baseFragment,final int type, final int tab)
	{
		this.mBaseFragment = baseFragment;
		this.mType=type;
		this.mTab=tab;
		// The root is null, so the inflated view is attached by the addView call below with
		// match-parent params.
		View view = inflate(getContext(), R.layout.component_owner_order_center_lv, null);
		addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPullListView=(ExiuPullToRefresh)view.findViewById(R.id.owner_order_center_pull_lv);
		request(type, tab);
	}
	
	

	/**
	 * Re-registering both listeners replaces the previous ones. Calling this again with new values
	 * switches the list to another side or tab, and it is also how a confirmed order refreshes the
	 * list.
	 */
	public void request(final int type, final int tab) {
		
		this.mType=type;
		this.mTab=tab;
		LogUtil.e(this, "--- mType = "+mType);
		LogUtil.e(this, "--- mTab =  "+mTab);
		// The pull list calls getItemView for each row and getData for each page, which routes
		// paging through requestData with the current mType and mTab.
		mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			
			@Override
			public View getItemView(int postion, View convertView, ViewGroup parent, Object data) {
				
				return getCellView(postion, convertView, parent, data);
			}

			@Override
			public void getData(Page page, ExiuCallBack callBack) {

				requestData(page, callBack);
			}
		});

		mPullListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rapid repeated taps are ignored, so the detail screen is not launched twice.
				if (!ClickUtil.isFastClick()) {
					// Arguments are put before launch so the detail fragment can read the tab,
					// side and order id.
					mBaseFragment.put("mTab", mTab);
					mBaseFragment.put("type", mType);
					// Casts the adapter item, so every item the pull list holds must be a
					// RentalCarOrderViewModel.
					mBaseFragment.put("orderId", ((RentalCarOrderViewModel) parent.getAdapter().getItem(position)).getOrderId());
					mBaseFragment.launch(true, BaseFragment.FragmentEnum.RentalCarOrderDetailsFragment);
				}

			}
		});

	}

	/**
	 * Builds the query from the logged-in user plus mType and mTab. For example, type 6 with tab 2
	 * asks for completed orders as service provider, then hands the page and callback to the
	 * network layer.
	 */
	private void requestData(Page page, ExiuCallBack callBack) {
		QueryRentalCarOrderRequest request = new QueryRentalCarOrderRequest();
		request.setUserId(Const.USER.getUserId());
		if (mType == 5) {
			request.setAsServiceProvider(false);
		} else if (mType == 6) {
			request.setAsServiceProvider(true);
		}

		if (mTab == 1) {
			request.setOrderType(EnumRentalOrderType.Pending);
		} else if (mTab == 2) {
			request.setOrderType(EnumRentalOrderType.Complete);
		}

		ExiuNetWorkFactory.getInstance().queryOrder(page, request, callBack);
	}

	/**
	 * Standard view recycling: a new row caches its child views in a ViewHolder stored as the tag,
	 * and a reused row takes them back from the tag.
	 */
	private View getCellView(int postion, View convertView, ViewGroup parent, Object data) {
		final RentalCarOrderViewModel model = (RentalCarOrderViewModel) data;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.rental_car_order_list_item, null);
			holder.iv_car_icon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
			holder.call = (ImageView) convertView.findViewById(R.id.call);
			holder.contact = (ImageView) convertView.findViewById(R.id.contact);

			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.tv_fetch_time = (TextView) convertView.findViewById(R.id.tv_fetch_time);
			holder.tv_repay_time = (TextView) convertView.findViewById(R.id.tv_repay_time);
			holder.tv_type_btn1 = (TextView) convertView.findViewById(R.id.tv_type_btn1);
			holder.tv_type_btn2 = (TextView) convertView.findViewById(R.id.tv_type_btn2);
			holder.ll_call_and_im = (LinearLayout) convertView.findViewById(R.id.ll_call_and_im);
			holder.ll_bottom_content = (LinearLayout) convertView.findViewById(R.id.ll_bottom_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		requestAvatar(holder.iv_car_icon,model.getRentalCar().getCarPics());
		holder.tv_car_type.setText(model.getRentalCar().getSltCarCode() + "(" + model.getRentalCar().getCarNumber() + ")");
		// Drops the last three characters of the start time. For example, a 19-character string
		// keeps its first 16.
		holder.tv_fetch_time.setText(model.getRentalStartDate().substring(0, model.getRentalStartDate().length() - 3));
		holder.tv_repay_time.setText(model.getRentalEndDate().substring(0, model.getRentalEndDate().length() - 3));
		holder.tv_status.setText(model.getStatus());
		// Visibility is set on both branches because recycled rows would otherwise keep the
		// previous order's state.
		if (mTab == 1) {
			holder.ll_call_and_im.setVisibility(View.VISIBLE);
		} else {
			holder.ll_call_and_im.setVisibility(View.GONE);
		}
		callAndChat(model, holder.call,holder.contact);
		showBottomButtonType(model, holder.ll_bottom_content, holder.tv_type_btn1, holder.tv_type_btn2);

		return convertView;
	}

	// 显示底部按钮类型
	private void showBottomButtonType(final RentalCarOrderViewModel model, LinearLayout ll_bottom_content, TextView tv_type_btn1, TextView tv_type_btn2){

		if(EnumRentalOrderStatus.RenterRequest.equals(model.getStatus())){	// 如果是待确认
			ll_bottom_content.setVisibility(View.VISIBLE);
			tv_type_btn1.setVisibility(View.VISIBLE);
			
			// Here the side with type 5 can only cancel, while the other side can reject or
			// accept.
			if (mType == 5) {	// 租车方
				tv_type_btn2.setVisibility(View.GONE);
				tv_type_btn1.setText("取消");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
				
			}else{	// 出租方
				tv_type_btn1.setText("拒绝");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_REPULSE));
				
				tv_type_btn2.setVisibility(View.VISIBLE);
				tv_type_btn2.setText("接受");
				tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CONFIRM));
				
			}
		}else if(EnumRentalOrderStatus.LessorRequest.equals(model.getStatus())){	// 如果是待支付
			ll_bottom_content.setVisibility(View.VISIBLE);
			tv_type_btn1.setVisibility(View.VISIBLE);
			
			// In this status the roles swap: the type 5 side may reject or pay, and the other side
			// may only cancel.
			if (mType == 5) {	// 租车方
				tv_type_btn1.setText("拒绝");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_REPULSE));
				
				tv_type_btn2.setVisibility(View.VISIBLE);
				tv_type_btn2.setText("支付");
				tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_PAY));
			}else{	// 出租方
				tv_type_btn2.setVisibility(View.GONE);
				tv_type_btn1.setText("取消");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
				
			}
		}else if(EnumRentalOrderStatus.WaitingForPayment.equals(model.getStatus())){	// 待支付
			ll_bottom_content.setVisibility(View.VISIBLE);
			tv_type_btn1.setVisibility(View.VISIBLE);
			
			if (mType == 5) {	// 租车方
				tv_type_btn1.setText("取消");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
				
				tv_type_btn2.setVisibility(View.VISIBLE);
				tv_type_btn2.setText("支付");
				tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_PAY));
			}else{	// 出租方
				tv_type_btn2.setVisibility(View.GONE);
				tv_type_btn1.setText("取消");
				tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_CANCEL));
				
			}
		}else if(EnumRentalOrderStatus.PayComplete.equals(model.getStatus())){	// 支付完成
			ll_bottom_content.setVisibility(View.VISIBLE);
			// Button 2 always terminates the order in this status. Button 1 appears only for the
			// type 5 side while it has no car condition photos.
			tv_type_btn2.setVisibility(View.VISIBLE);	// 用于终止订单
			
			if (mType == 5) {	// 租车方
				// A null list and an empty list are treated alike, so the photo action is offered
				// in both cases.
				if(model.getRenterCarCondition()==null||model.getRenterCarCondition().size()==0){
					tv_type_btn1.setVisibility(View.VISIBLE);
					tv_type_btn1.setText("拍摄车况");
					tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.TAKEN_SHAPE));
					
				}else{
					tv_type_btn1.setVisibility(View.GONE);
				}
				
			}else{	// 出租方
				
				tv_type_btn1.setVisibility(View.GONE);
				
			}

			tv_type_btn2.setText("终止订单");
			tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.ORDER_TERMINATION));
		}else if(EnumRentalOrderStatus.RenterTermination.equals(model.getStatus())||EnumRentalOrderStatus.LessorTermination.equals(model.getStatus())){	// 终止 ：投诉+评价
			
			ComplainViewModel complainModel; 
			ReviewViewModel reviewModel;
		// Each side reads its own sent complaint and the review the other party received, so both
		// buttons reflect this user's actions.
		if (mType == 5 ) {	// 租车方
			complainModel = model.getConsumerSendComplaint();
			reviewModel = model.getServiceProviderReceivedReview();
		}else{	// 出租方
			complainModel = model.getServiceProviderSendComplaint();
			reviewModel = model.getConsumerReceivedReview();
		}
		
		ll_bottom_content.setVisibility(View.VISIBLE);
		tv_type_btn1.setVisibility(View.VISIBLE);
		tv_type_btn2.setVisibility(View.VISIBLE);
		// 投诉
		if (TextUtils.isEmpty(TimeUtils.timestampToDateString(complainModel.getCreateDate())))// createDate为空
		{
			tv_type_btn1.setText("投诉");
			tv_type_btn1.setOnClickListener(new MyOnClickListener(model, OrderButtonType.COMPLAINT));
		} else// createDate有值
		{
			tv_type_btn1.setText("已投诉");
			tv_type_btn1.setOnClickListener(new MyOnClickListener(model, complainModel, OrderButtonType.HAVE_COMPLAINT));
		}
		
		// 评价
		if (TextUtils.isEmpty(TimeUtils.timestampToDateString(reviewModel.getCreateDate())))// createDate为空
		{
			tv_type_btn2.setText("评价");
			tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.COMMENT));
		} else// createDate有值
		{
			tv_type_btn2.setText("已评价");
			tv_type_btn2.setOnClickListener(new MyOnClickListener(model, reviewModel, OrderButtonType.HAVE_COMMENT));
		}
	}else if(EnumRentalOrderStatus.Complete.equals(model.getStatus())){	// 只显示评论
		// For completed orders only the review button is shown, picked per side as in the
		// terminated case.
		ReviewViewModel reviewModel;
		if (mType==5) {	// 租车方
			reviewModel=model.getServiceProviderReceivedReview();
		}else	// 出租方
		{	
			reviewModel=model.getConsumerReceivedReview();
		}
		
		ll_bottom_content.setVisibility(View.VISIBLE);
		tv_type_btn1.setVisibility(View.GONE);
		tv_type_btn2.setVisibility(View.VISIBLE);
		// 评价
		if (TextUtils.isEmpty(TimeUtils.timestampToDateString(reviewModel.getCreateDate())))// createDate为空
		{
			tv_type_btn2.setText("评价");
			tv_type_btn2.setOnClickListener(new MyOnClickListener(model, OrderButtonType.COMMENT));
		} else// createDate有值
		{
			tv_type_btn2.setText("已评价");
			tv_type_btn2.setOnClickListener(new MyOnClickListener(model, reviewModel, OrderButtonType.HAVE_COMMENT));
		}
	}else{	// 其他状态都不显示底部
		ll_bottom_content.setVisibility(View.GONE);
	}
	}
	
	/**
	 * Caches a row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_car_icon;
		ImageView call;
		ImageView contact;
		
		TextView tv_status,tv_car_type,tv_fetch_time,tv_repay_time,tv_type_btn1,tv_type_btn2;
		LinearLayout ll_call_and_im,ll_bottom_content;
	}
	/**
	 * Holds one order and the action to run on click. The constructor used decides whether the
	 * complaint or the review model is set, and HAVE_COMPLAINT and HAVE_COMMENT read the matching
	 * one.
	 */
	private class MyOnClickListener implements OnClickListener{
		
		private RentalCarOrderViewModel model;
		private OrderButtonType type;
		private ComplainViewModel coviewModel;
		private ReviewViewModel reviewModel;
		
		private IExiuNetWork instance;
		
	public MyOnClickListener(RentalCarOrderViewModel model,OrderButtonType type){
			
			this.model = model;
			this.type = type;
			
			instance = ExiuNetWorkFactory.getInstance();
		}
	
	public MyOnClickListener(RentalCarOrderViewModel model,ReviewViewModel reviewModel, OrderButtonType type) {

		this.model = model;
		this.type = type;
		this.reviewModel = reviewModel;
		instance = ExiuNetWorkFactory.getInstance();
	}
	
	public MyOnClickListener(RentalCarOrderViewModel model , ComplainViewModel coviewModel,OrderButtonType type){
		
		this.model = model;
		this.type = type;
		this.coviewModel=coviewModel;
		
		instance = ExiuNetWorkFactory.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (type) {
		case TAKEN_SHAPE:// 拍摄车况
			
			// Photo capture always passes type 5, because this button is only created on the type
			// 5 side.
			mBaseFragment.put("type", 5);
			mBaseFragment.put("orderId", model.getOrderId());
			mBaseFragment.launch(true, BaseFragment.FragmentEnum.RentalCarPhotoFragment);

			break;

		case ORDER_CANCEL:// 取消
			ChangeOrderBaseRequest changeOrderBaseRequest = new ChangeOrderBaseRequest();
			changeOrderBaseRequest.setRentalCarOrderId(model.getOrderId());
			// The cancel request marks whether it comes from the provider side, using the same
			// 5-versus-other rule as the buttons.
			if(mType==5){
				changeOrderBaseRequest.setIsServiceProviderRequest(false);
			}else{	// 出租方的取消
				changeOrderBaseRequest.setIsServiceProviderRequest(true);
			}
			showCancelDialog("确定要取消吗？", type, instance, changeOrderBaseRequest);
			break;

		case ORDER_REPULSE:// 拒绝
			// Reject and confirm requests carry only the order id; the provider flag is not set.
			ChangeOrderBaseRequest changeOrderBaseRequest2 = new ChangeOrderBaseRequest();
			changeOrderBaseRequest2.setRentalCarOrderId(model.getOrderId());
			
			showCancelDialog("确定要拒绝吗？", type, instance, changeOrderBaseRequest2);
			break;
			
		case ORDER_CONFIRM:	// 同意
			ChangeOrderBaseRequest changeOrderBaseRequest3 = new ChangeOrderBaseRequest();
			changeOrderBaseRequest3.setRentalCarOrderId(model.getOrderId());
			
			showCancelDialog("确定要同意吗？", type, instance, changeOrderBaseRequest3);
			break;

		case ORDER_PAY:// 支付
			// The payment screen gets the whole order model and an isList flag.
			mBaseFragment.put("isList", true);
			mBaseFragment.put("model", model);
			mBaseFragment.launch(true, RentalPaymentFragment.class);
			break;
			
		case COMPLAINT: // 投诉
				mBaseFragment.put("model", model);
				mBaseFragment.put("type", mType);
				mBaseFragment.launch(true,BaseFragment.FragmentEnum.OwnerSendComplainFragment);
	
			break;

		case HAVE_COMPLAINT://已投诉
			
			mBaseFragment .put("complain_model", coviewModel);
			mBaseFragment.launch(true,BaseFragment.FragmentEnum.OwnerMyComplainFragment);
			
			break;
			
		case COMMENT:	// 评价
			
			mBaseFragment.put("model_id", model.getOrderId());
			mBaseFragment.put("type", mType);
			mBaseFragment.launch(true,BaseFragment.FragmentEnum.OwnerSendReviewFragment);
			
			break;

		case HAVE_COMMENT://已评价
			
			mBaseFragment .put("review_model", reviewModel);
			mBaseFragment.launch(true,BaseFragment.FragmentEnum.OwnerMyReviewFragment);
			
			break;

		case ORDER_TERMINATION:// 终止订单
			
			ChangeOrderBaseRequest changeOrderBaseRequest1 = new ChangeOrderBaseRequest();
			changeOrderBaseRequest1.setRentalCarOrderId(model.getOrderId());
			
			if(mType==5){
				changeOrderBaseRequest1.setIsServiceProviderRequest(false);
			}else{	
				changeOrderBaseRequest1.setIsServiceProviderRequest(true);
			}
			
			// Termination sets the provider flag like cancel and goes through the same
			// confirmation dialog.
			showCancelDialog("终止后将产生违约，确定要终止吗？", type, instance, changeOrderBaseRequest1);
			
			break;
		}
	}
}
/**
 * Shows a confirmation dialog on the current activity. Only confirm has a listener, so dismissing
 * does nothing and no request is sent.
 */
private void showCancelDialog(String text, final OrderButtonType type, final IExiuNetWork instance,
		final ChangeOrderBaseRequest mRequest) {

	RepickDialog dialog = new RepickDialog(BaseActivity.getActivity());
	dialog.show(text, new RepickDialog.RepickDialogListener() {

		@Override
		public void confirm() {
			confirmInCancelDialog(type, instance, mRequest);
		}
	});

}

/**
 * Termination and cancel both call the cancel endpoint. Reject and cancel post a refresh event
 * with value 2, while confirm rebuilds this list. Other button types reach no case and do nothing.
 */
protected void confirmInCancelDialog(OrderButtonType type, final IExiuNetWork instance,
		final ChangeOrderBaseRequest changeOrderBaseRequest) {
	switch (type) {
	
	case ORDER_TERMINATION:	// 终止
		instance.rentalCarCancelOrder(changeOrderBaseRequest, new ExiuCallBack<Void>() {

			@Override
			public void onSuccess(Void result) {
				EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
			}
		});
	break;
	case ORDER_CANCEL:// 取消
		instance.rentalCarCancelOrder(changeOrderBaseRequest, new ExiuCallBack<Void>() {

			@Override
			public void onSuccess(Void result) {
				EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
			}
		});
		break;
		
	case ORDER_REPULSE:	// 拒绝
		instance.rejectOrder(changeOrderBaseRequest, new ExiuCallBack<Void>() {

			@Override
			public void onSuccess(Void result) {
				EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
			}
		});
		break;
		
		case ORDER_CONFIRM:	// 同意
			instance.confirmOrder(changeOrderBaseRequest, new ExiuCallBack<Void>() {

			@Override
			public void onSuccess(Void result) {
				// Re-running request re-registers the list listeners with the unchanged side and
				// tab.
				request(mType,mTab);
			}
		});
		break;
	}
}

private void requestAvatar(ImageView head, List<PicStorage> picStorages) {

	// Shows only the first image URL taken from the car's picture list.
	ImageViewHelper.displayImage(head, ImageViewHelper.getFirstUrlFromPicStorages(picStorages), null);
}

/**
 * 打电话和发起聊天
 */
private void callAndChat(RentalCarOrderViewModel model,ImageView call,ImageView contact){

	// The type 5 side contacts the service provider, and any other side contacts the consumer. The
	// id and phone are captured once, when the row is bound.
	final int id;
	final String phone;
	if (mType == 5 ) {	// 租车方

		id=model.getServiceProvider().getUserId();
		phone=model.getServiceProvider().getPhone();

	}else{	// 出租方
		id=model.getServiceConsumer().getUserId();
		phone=model.getServiceConsumer().getPhone();
	
	}
	
	call.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast requires the context given to the constructor to be an Activity; any other
			// context type throws ClassCastException on tap.
			CommonUtil.dial((Activity) context, phone);
			
			
		}
	});
	contact.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Chat ids take the prefix, so user id 42 becomes "c_42".
			MsgPlugin.ImSupport("c_", "c_"+id, id);
			
			
		}
	});
	
}
}
