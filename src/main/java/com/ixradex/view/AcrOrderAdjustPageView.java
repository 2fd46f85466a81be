/*
 * Edits an order's price. A switch chooses between a discount and a price rise, fields take the
 * amount and the shipping fee, and a free-shipping toggle zeroes the fee. initView must run first:
 * it binds the views, then restoreFromModel, then initObserver, which creates the EditBean the
 * text watchers write into, then initShowPrice. Each edit or switch change notifies EditBean's two
 * observers, which redraw the price formula text and the computed final price. Saving copies the
 * views into the model and sends a ChangePriceRequest in which a discount is negative and a rise
 * positive.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuSwitchCtrl;
import net.draberex.components.ExiuSwitchCtrl2;
import com.ixradex.component.OrderDetailListViewCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.ChangePriceRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastUtil;

import java.util.Observable;
import java.util.Observer;

public class AcrOrderAdjustPageView extends ExiuEditView implements ExiuSwitchCtrl.OnSelectListener, ExiuSwitchCtrl2.OniOSSwitchListener {

    private BaseFragment mBaseFragment;
    private ExiuSwitchCtrl switchCtrl;
    private ImageView mDiscountIv;
    private ExiuDoubleControl mDiscountCtrl;
    private ExiuDoubleControl mExpressPriceCtrl;
    private TextView mCalPriceTv;
    private EditBean  editbean;
    private ExiuDoubleControl mFinalPriceCtrl;
    /**
     * Order amount captured once in initView. It is the base for every formula and final price
     * shown.
     */
    private double mOrderAmount;
    /**
     * The fee in place before free shipping was switched on, restored when it is switched off. It
     * is 0 until the first switch-on.
     */
    private double mLastExpressAmount;
    
    public AcrOrderAdjustPageView(Context context) {
        super(context);
    }

    public AcrOrderAdjustPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(BaseFragment fragment, AcrOrderViewModel viewModel, int layoutID) { 
        mBaseFragment = fragment;
        super.initView(viewModel, layoutID);
        
        mOrderAmount = ((AcrOrderViewModel) m_ViewModel).getAmount();
        Double discount = ((AcrOrderViewModel) m_ViewModel).getDiscountAmount();
        LogUtil.e(this, "-- initView 订单金额 = " + mOrderAmount);
        LogUtil.e(this, "-- initView discountAmount = " + discount);

        m_ViewMap.put("acrOrderNo", R.id.order_adjust_orderid);
        m_ViewMap.put("discountAmount", R.id.order_adjust_up_down_price);
        m_ViewMap.put("expressAmount", R.id.order_adjust_express_price); 
        
        // 优惠 涨价开关
        switchCtrl = (ExiuSwitchCtrl) findViewById(R.id.order_adjust_up_down_switch);
        // The left option is the discount and the right is the rise, matching states 0 and 1 as
        // read by both observers.
        switchCtrl.initView("优惠,涨价");
        // This default is overwritten by initShowPrice from the sign of the stored discount.
        switchCtrl.setInputValue("优惠");
        switchCtrl.setOnSelectListener(this);
        
        // 优惠/购买减免 显示
        mDiscountIv = (ImageView) findViewById(R.id.order_adjust_up_down_price_img);
        
        // 优惠/购买减免 金额
        mDiscountCtrl = (ExiuDoubleControl) findViewById(R.id.order_adjust_up_down_price);
        mDiscountCtrl.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Keeps at most two decimals. For "12.345", pos is 2 and 5 > 4, so the text
				// becomes "12.34". setText re-enters this watcher with the shorter text, which
				// passes the check unchanged.
				if(str.length() >= 4 && str.contains(".")){
					int pos = str.indexOf(".");
					if ((str.length() - 1) > (pos + 2)) {
						mDiscountCtrl.setText(str.substring(0, (pos + 3)));
					}
				}
				// Empty text counts as 0. Every change pushes the value into editbean, which
				// redraws both price views.
				double discount = s.length() == 0 ? 0 : Double.valueOf(mDiscountCtrl.getInputValue());
				editbean.setDiscount(discount);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // 默认不包邮
        ExiuSwitchCtrl2 sw =(ExiuSwitchCtrl2) findViewById(R.id.order_adjust_express_free_sw);
        // Free shipping starts off, so the fee field starts editable.
        sw.setInputValue(false);
        sw.setOniOSSwitchListener(this);
        
        // 运费金额
        mExpressPriceCtrl = (ExiuDoubleControl) findViewById(R.id.order_adjust_express_price);
        mExpressPriceCtrl.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if(str.length() >= 4 && str.contains(".")){
					int pos = str.indexOf(".");
					if ((str.length() - 1) > (pos + 2)) {
						mExpressPriceCtrl.setText(str.substring(0, (pos + 3)));
					}
				}
				// Same rule as the discount field: empty means 0, and each keystroke redraws the
				// prices.
				double expressPrice = s.length() == 0 ? 0 : Double.valueOf(mExpressPriceCtrl.getInputValue());
				editbean.setExpress(expressPrice);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        // 显示总价
        mCalPriceTv = (TextView) findViewById(R.id.order_adjust_calculate_price_by_all);
        
        // 最终价格
        mFinalPriceCtrl = (ExiuDoubleControl) findViewById(R.id.order_adjust_final_price);
        
        OrderDetailListViewCtrl ctrl = (OrderDetailListViewCtrl) findViewById(R.id.order_adjust_product_list);
        ctrl.initView(mBaseFragment, viewModel);
        ctrl.setOnlyShowFirst(true);
        View child = ctrl.findViewById(R.id.order_product_footer);
        // The product list's footer is hidden on this screen.
        child.setVisibility(View.GONE);
        
        restoreFromModel();
        
        // initObserver creates editbean, which both text watchers dereference. It runs before
        // initShowPrice, whose setInputValue on the discount field can trigger them.
        initObserver();
        
        initShowPrice();
    }
    
    @Override
    protected  void  doAfterViewReady () {
        super.doAfterViewReady();
 
         findViewById(R.id.order_adjust_cancel_btn).setOnClickListener(onClickListener);
         findViewById(R.id.order_adjust_save_btn).setOnClickListener(onClickListener);
    }
    
    private OnClickListener onClickListener = new OnClickListener() {
         
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Cancel pops one fragment and saves nothing.
            if(id == R.id.order_adjust_cancel_btn) {
                mBaseFragment.popStack();
            } else if(id == R.id.order_adjust_save_btn) {
                requestChangePrice();
            } 
        }

    };
    
    private void requestChangePrice() {
        // The model is refreshed from the views first, so the discount and fee read next are the
        // edited ones.
        saveModel();
        
        AcrOrderViewModel viewModel = (AcrOrderViewModel) m_ViewModel; 
        String orderNo = viewModel.getAcrOrderNo();
        Double discountAmount = viewModel.getDiscountAmount();
        Double expressAmount = viewModel.getExpressAmount();
        ChangePriceRequest request = new ChangePriceRequest();
        request.setAcrOrderNo(orderNo);
        // The switch label sets the sign. Entering 5 under the discount option sends -5.0, and
        // under the rise option it sends 5.0.
        if(switchCtrl.getInputValue().equals("优惠"))
        	request.setDiscountAmount(-discountAmount);
        else
        	request.setDiscountAmount(discountAmount);
        
        request.setExpressAmount(expressAmount);
        
        LogUtil.e(this, "---> requestChangePrice ->  discountDouble = " + discountAmount + ", expressDouble = " + expressAmount);
        
        ExiuNetWorkFactory.getInstance().changeAcrOrderPrice(request, new ExiuCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(getContext(), "调整总价成功");
                // 发广播 刷新订单详情
                Intent intent = new Intent("ACR_ORDER_DETAIL_REFRESH");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                // The stack is popped twice, leaving this screen and the one below it.
                mBaseFragment.popStack();
                mBaseFragment.popStack();
            }
        });
    }
    
    private void initObserver(){
    	AcrOrderViewModel viewModel = (AcrOrderViewModel) m_ViewModel; 
    	// Seeded from the model, where a discount may be negative. Both observers use the absolute
    	// value, so the sign comes only from the switch.
    	editbean = new EditBean(viewModel.getDiscountAmount(), viewModel.getExpressAmount());
    	CalPriceObserver observer = new CalPriceObserver(mCalPriceTv);
        editbean.addObserver(observer);
        FinalPriceObserver finalObserver = new FinalPriceObserver(mFinalPriceCtrl);
        editbean.addObserver(finalObserver);
    }
    
    private void initShowPrice() {
    	AcrOrderViewModel viewModel = (AcrOrderViewModel) m_ViewModel; 
    	LogUtil.e(this, "---> initShowPrice -> "+" discount = " + viewModel.getDiscountAmount() + ", express = " + viewModel.getExpressAmount());
    	
    	// 优惠 减免金额只显示绝对值
    	mDiscountCtrl.setInputValue(Math.abs(viewModel.getDiscountAmount()));
    	
    	// A stored discount of zero or more selects the rise option, and a negative one selects
    	// the discount option. With amount 100, discount -10 and fee 8, the formula reads
    	// "100.0-10.0+8.0".
    	if(viewModel.getDiscountAmount() >= 0){
    		mCalPriceTv.setText(mOrderAmount+"+"+Math.abs(viewModel.getDiscountAmount())+"+"+viewModel.getExpressAmount());
    		switchCtrl.setInputValue("涨价");
    	}else{
    		mCalPriceTv.setText(mOrderAmount+"-"+Math.abs(viewModel.getDiscountAmount())+"+"+viewModel.getExpressAmount());
    		switchCtrl.setInputValue("优惠");
    	}
    	
    	// The initial final price comes straight from the model. The observers recompute it only
    	// after the first edit or switch change.
    	mFinalPriceCtrl.setInputValue(viewModel.getFinalAmount());
    }
    
    public void saveModel() {
        saveToModel();
    }

	@Override
	public void onSelectedLeft() {
		 mDiscountIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_adjust_ic_price_down));
		 editbean.isChanged();
	}

	@Override
	public void onSelectedRight() {
		mDiscountIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_adjust_ic_price_up));
		editbean.isChanged();
	}
	
	/**
	 * Holds the current discount and fee. Observable notifies only after setChanged, so every
	 * setter goes through isChanged.
	 */
	class EditBean extends Observable{

    	private double discount;
		
    	private double express;
    	
    	public EditBean(double discount, double express){
    		super();
    		this.discount = discount;
    		this.express = express;
    	}

		public double getDiscount() {
			return discount;
		}
		
		private void isChanged(){
    		setChanged();
    		notifyObservers();
    	}

		public void setDiscount(double discount) {
			this.discount = discount;
			isChanged();
		}

		public double getExpress() {
			return express;
		}

		public void setExpress(double express) {
			this.express = express;
			isChanged();
		}
    	
    }
	
	class CalPriceObserver implements Observer{

        private EditBean bean ;
        
        private TextView textView;
        
        public CalPriceObserver(TextView textView){
        	super();
        	this.textView = textView;
        }
        
		@Override
		public void update(Observable observable, Object arg) {
			bean = (EditBean) observable;
			double discount = bean.getDiscount();
			double express = bean.getExpress();
			int state = switchCtrl.getState();
			
			// 优惠
			if(state == 0){
				// 取绝对值动态显示
				textView.setText(mOrderAmount+"-"+Math.abs(discount)+"+"+express);
			// 加价	
			}else if(state == 1){
				textView.setText(mOrderAmount+"+"+Math.abs(discount)+"+"+express);
			}
		}
		
	}
	
	class FinalPriceObserver implements Observer{

        private EditBean bean ;
        
        private TextView textView;
        
        public FinalPriceObserver(TextView textView){
        	super();
        	this.textView = textView;
        }
        
		@Override
		public void update(Observable observable, Object arg) {
			bean = (EditBean) observable;
			double discount = bean.getDiscount();
			double express = bean.getExpress();
			
			// 优惠 减免金额只按绝对值计算
			int state = switchCtrl.getState();
	          
			// 优惠
			if(state == 0){
				double a = mOrderAmount-Math.abs(discount);
				a = a + express;
				textView.setText("" + FormatHelper.formatDouble(a));
			// 加价
			}else if(state == 1){
				double a = mOrderAmount+Math.abs(discount);
				a = a + express;
				textView.setText("" + FormatHelper.formatDouble(a));
			}
		}

	}

	@Override
	public void oniOSSelected() {
		// 状态为选中-- 包邮
        mLastExpressAmount = mExpressPriceCtrl.getInputValue();
		mExpressPriceCtrl.setText("0.0");
        mExpressPriceCtrl.setEnabled(false);
	}

	@Override
	public void oniOSUnSelected() {
		mExpressPriceCtrl.setText(mLastExpressAmount + "");
        mExpressPriceCtrl.setEnabled(true);
	}
}
