/*
 * Draws one insurance order row: company, plate number, insurance type and amount, plus create
 * date and status. Tapping the row opens the policy details. A "continue pay" button shown only
 * for unpaid orders fetches payment data and starts InsurancePayActivity. The data constructor
 * stores the model, calls restoreFromModel from ExiuEditView, and then initView fills the date and
 * status and wires the pay button.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.InsurancePayActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.PolicyMessageDetailsFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.ArrayList;

import net.draberex.components.ExiuEditView;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerMyInsuranceItemView<E> extends ExiuEditView<E> {
	private BaseFragment mFragment;
	private InsuranceOrderViewModel mInsuranceOrderModel;

	public OwnerMyInsuranceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * m_ViewModel is assigned before restoreFromModel, and initView runs after it. initView reads
	 * mInsuranceOrderModel, which is set only when dataModel is an InsuranceOrderViewModel.
	 */
	public OwnerMyInsuranceItemView(Context context, E dataModel, BaseFragment baseFragment) {
		super(context);
		this.mFragment = baseFragment;
		this.m_ViewModel=dataModel;
		if(dataModel instanceof  InsuranceOrderViewModel){
			this.mInsuranceOrderModel=(InsuranceOrderViewModel) dataModel;
		}
		restoreFromModel();
		initView();
	}
	
	private void initView(){
		super.findViewById(R.id.fragment_my_policy_lv_item_continue_pay).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				continuePay();
			}
		});
		TextView tvCreatetime=(TextView) findViewById(R.id.fragment_my_policy_lv_item_create_time);
		tvCreatetime.setText("订单创建日期:"+mInsuranceOrderModel.getCreateDate());
		TextView tvOrderState=(TextView) findViewById(R.id.fragment_my_policy_lv_item_order_state);
		tvOrderState.setText(mInsuranceOrderModel.getStatus());
		// The pay button is made visible only for a status equal to "待支付". For any other status
		// the layout's own visibility is left as it is.
		if("待支付".equals(mInsuranceOrderModel.getStatus())){
			super.findViewById(R.id.fragment_my_policy_lv_item_continue_pay).setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	protected void bindId() {
		View.inflate(getContext(), R.layout.fragment_my_policy_lv_item, this);
		m_ViewMap.put("insurers", R.id.inpt_company);
		m_ViewMap.put("carNumber", R.id.inpt_carnumber);
		m_ViewMap.put("insuranceTypeDesc", R.id.inpt_insurancetype);
		m_ViewMap.put("FinalAmountStr", R.id.inpt_insuranceprice);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragment.put("InsuranceOrderViewModel",m_ViewModel);
				mFragment.launch(PolicyMessageDetailsFragment.class);
			}
		});
	}
	/**
	 * 去付款
	 */
	private void continuePay(){
		// Any pay-finish listener left in OwnerPaymentFragment's static field is cleared before
		// this payment starts.
		if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
			OwnerPaymentFragment.setOnPayFinishListener(null);
		}
		ArrayList<String> ids = new ArrayList<String>();
		// The payment lookup takes a list of order ids. Here it holds just this order's id, tagged
		// with the insurance trade type.
		ids.add(String.valueOf(mInsuranceOrderModel.getOrderId()));
		OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
		orderPaymentViewModel.setOrderId(ids);
		orderPaymentViewModel.setTradeType(TradeType.Insurance.getValue());
		ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(orderPaymentViewModel, new ExiuCallBack<PaymentViewModel>() {
			@Override
			public void onSuccess(PaymentViewModel result) {
				// The activity is started from the fragment, and the payment URL returned by the
				// server is passed as "BankPayInfo".
				Intent intent = new Intent(ExiuApplication.getContext(), InsurancePayActivity.class);
				intent.putExtra("BankPayInfo", result.getPayUrl());
				mFragment.startActivity(intent);
			}
		});
	} 
}
