/*
 * Lets the user write a complaint about an order and submit it. onCreate reads an int under "type"
 * and an order under "model". Types 5 and 6 expect a RentalCarOrderViewModel, and any other type
 * expects a BaseOrderViewModel. On confirm, requestAddComplain builds a ComplainViewModel whose
 * complaint type depends on that type, as does the complained-about user for rental orders. After
 * a successful upload, it pops back, broadcasts a local order-refresh intent and, for rental types
 * only, posts a RentalCarOrderRefreshType event.
 */
package com.ixradex.fragment.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.rent.RentalCarOrderRefreshType;
import com.ixradex.model.base.BaseOrderViewModel;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.enums.EnumComplainType;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 车主发送投诉界面
 */
public class OwnerSendComplainFragment extends BaseFragment {
	
	private EditText mEditText;
	/**
	 * Only one of mModel and rentalModel is filled, chosen by mType. The switch in
	 * requestAddComplain must read the one that matches.
	 */
	private BaseOrderViewModel mModel;
	private int mType;
	private RentalCarOrderViewModel rentalModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is cast to Integer and unboxed, so "type" must be present as an Integer.
		mType = (Integer)get("type");
		switch (mType) {
		case 5:
			rentalModel = (RentalCarOrderViewModel)get("model");
			break;
		case 6:
			rentalModel = (RentalCarOrderViewModel)get("model");
			break;

		default:
			mModel = (BaseOrderViewModel)get("model");
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_owner_send_complain, container, false);
		
		initTop(view);
		initView(view);
		
		return view;
	}

	private void initTop(View view) {
		
		ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		mTop.initView("我要投诉", 0, onClickListener); 
		mTop.setBgColor(getResources().getColor(R.color._f4712d));
	}

	private void initView(View view) {
		
		view.findViewById(R.id.owner_send_complain_confirm_btn).setOnClickListener(onClickListener);
		mEditText = (EditText) view.findViewById(R.id.owner_send_complain_edt);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			if(id == ExiuViewHeader1.BACK_ID) {//返回
				popStack();
			} else if(id == R.id.owner_send_complain_confirm_btn) {//提交投诉
				requestAddComplain();
			} 
		}
	};

	private void requestAddComplain()  {
		
		String content = mEditText.getText().toString().trim();
		// Empty or whitespace-only text only shows a toast, and no request is sent.
		if(TextUtils.isEmpty(content)) {

			ToastUtil.showToast(BaseActivity.getActivity(), "请输入投诉内容");
			
		} else {
			
			ComplainViewModel model = new ComplainViewModel();
			model.setComplainUserId(Const.USER.getUserId());
			model.setComplainContent(content);
			
			// Types 1 to 4 take the order id from mModel with their own complaint type. Type 5
			// names the rental order's service provider as the receiver, and type 6 names its
			// service consumer. Any other type sends only the user id and the content.
			switch (mType) {
			case 1:
				model.setOrderId(mModel.getOrderId());
				model.setType(EnumComplainType.DesignatedDrivingServiceProviderOrderReceived);
				break;
			case 2:
				model.setOrderId(mModel.getOrderId());
				model.setType(EnumComplainType.DesignatedDrivingConsumerOrderReceived);
				break;
			case 3:
				model.setOrderId(mModel.getOrderId());
				model.setType(EnumComplainType.CarpoolServiceProviderOrderReceived);
				break;
			case 4:
				model.setOrderId(mModel.getOrderId());
				model.setType(EnumComplainType.CarpoolConsumerOrderReceived);
				break;
			case 5:
				model.setOrderId(rentalModel.getOrderId());
				model.setReceiverComplaintUserId(rentalModel.getServiceProvider().getUserId());
				model.setType(EnumComplainType.RentalCarServiceProviderOrderReceived);
				break;
			case 6:
				model.setOrderId(rentalModel.getOrderId());
				model.setReceiverComplaintUserId(rentalModel.getServiceConsumer().getUserId());
				model.setType(EnumComplainType.RentalCarConsumerOrderReceived);
				break;

			default:
				break;
			}
			
			// The application context is taken before the request, so the broadcast in the
			// callback does not depend on the activity.
			final Context appContext = getActivity().getApplicationContext();
			ExiuNetWorkFactory.getInstance().addComplain(model, new ExiuCallBack() {
				
				@Override
				public void onSuccess(Object response) {
					
					ToastUtil.showToast(BaseActivity.getActivity(), "发送投诉成功");

					popStack();
					//刷新订单
					Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
					LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

					// Only rental complaints, types 5 and 6, also post a refresh event with the
					// value 2.
					if (5 == OwnerSendComplainFragment.this.mType || 6 == OwnerSendComplainFragment.this.mType) {
						EventBus.getDefault().post(new RentalCarOrderRefreshType(2));
					}
				}
			});
		
		}
	}
	
	
}
