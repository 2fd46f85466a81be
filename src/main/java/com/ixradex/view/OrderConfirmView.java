package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.DeliveryAddressFragment;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrlNew;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSpinnerRightCtrl;
import net.draberex.components.ExiuTextCtrl;

/**
 * Insurance order confirmation form. bindData must run before setAddress or submitOrder, because
 * it sets the model and looks up the views they use.
 */
public class OrderConfirmView extends ExiuEditView {

	private Button start_underwriting;
	private BaseFragment fragment;
	
	private ImageView add_none; 
	private LinearLayout delivery_address;
	private ExiuSpinnerRightCtrl delivery_method;
	private ExiuTextCtrl name;
	private ExiuTextCtrl phone;
	private ExiuTextCtrl addressDetail;
	
	private InsuranceOrderViewModel insuranceOrderViewModel;


	private InputEditTextItemCtrlNew mCarNum;
	private TextView mErrorMsg;
	
	
	public OrderConfirmView(Context context) {
		super(context);
		init();
	}


	public OrderConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public OrderConfirmView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	private void init() {
		inflate(getContext(), R.layout.order_confirm_view, this);
	}
	
	@Override
	protected void bindId() {
		super.bindId();
		// The string names the public method OnChangeAddress below, so the two must be renamed
		// together.
		m_BtnlistnerMap.put(R.id.ll_delivery_msg, "OnChangeAddress");
		m_ViewMap.put("carNumber", R.id.car_number);
		m_ViewMap.put("proposerName", R.id.policy_holder);
		m_ViewMap.put("insuredUserName", R.id.insured);
		m_ViewMap.put("insurers", R.id.applied_underwriter);
		m_ViewMap.put("finalAmountStr", R.id.insurance);
		
	}
	

	@Override
	public void initView(Object object, int statusGroup) {

	}
	
	
	public void bindData(Object object, BaseFragment fragment) {
		// Order matters: the model is set first, views are found, values are restored, and only
		// then are button listeners registered.
		m_ViewModel = object;
		this.fragment = fragment;

		insuranceOrderViewModel = (InsuranceOrderViewModel) m_ViewModel;
		
		findView();
		

		restoreFromModel();
		registerBtnListener();
		bindListener();
	}
	
	
	private void findView() {
		add_none = (ImageView) findViewById(R.id.add_none);
		delivery_address = (LinearLayout) findViewById(R.id.delivery_address);
		// These three ids come from the com.ixradex.exiucarowner R class, not com.ixradex.R.
		name = (ExiuTextCtrl) findViewById(com.ixradex.exiucarowner.R.id.name);
		phone = (ExiuTextCtrl) findViewById(com.ixradex.exiucarowner.R.id.phone);
		addressDetail = (ExiuTextCtrl) findViewById(com.ixradex.exiucarowner.R.id.address);
		start_underwriting = (Button)findViewById(R.id.start_underwriting);
		mErrorMsg = (TextView) findViewById(R.id.order_confirm_view_errormsg);
		mCarNum = (InputEditTextItemCtrlNew) findViewById(R.id.car_number);
		
		
		// The car number row is hidden only when the shared value under this key equals the same
		// string. A null value leaves the row visible.
		String FromPage = (String) BaseFragment.get("InsuranceNewCarWhitoutRegView");
		if("InsuranceNewCarWhitoutRegView".equals(FromPage)){
			mCarNum.setVisibility(View.GONE);
			
		}
	}

	public void OnChangeAddress(){
		fragment.launch(true, DeliveryAddressFragment.class);
	}
	
	private void bindListener() {
		MyOnClickListener listener = new MyOnClickListener();
		start_underwriting.setOnClickListener(listener);
	}
	
	
	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.start_underwriting) {
				submitOrder();
			}
		}

	}
	

	/** 
	  *submit order 
	  */
	private void submitOrder() {
		// This only writes the form values back into the bound model.
		saveToModel();
	}
	

	public void setAddress(ConsigneeAddressViewModel address) {
		// A null address shows the empty placeholder and leaves the model's delivery address
		// unchanged.
		if ( address == null ) {
			delivery_address.setVisibility(View.GONE);
			add_none.setVisibility(View.VISIBLE);
		} else {
			add_none.setVisibility(View.GONE);
			delivery_address.setVisibility(View.VISIBLE);
			name.setInputValue(address.getContact());
			phone.setInputValue(address.getPhone());
			// The area name and street address are joined with no separator.
			addressDetail.setInputValue(address.getSltAreaName()+address.getAddress());
			//save data
			insuranceOrderViewModel.setDeliver(address);
		}
		

	}


}
