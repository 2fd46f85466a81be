package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.OrderDetailListViewCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;

import net.draberex.components.ExiuEditView;

import org.joda.time.DateTime;

/**
 * Read-only order detail. All bindings are registered in initView, and restoreFromModel runs last
 * so every key is filled.
 */
public class OrderDetailView extends ExiuEditView {
	private BaseFragment mBaseFragment;

	public OrderDetailView(Context context) {
		super(context);
	}

	public OrderDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void initView(BaseFragment baseFragment, AcrOrderViewModel viewModel,int groupId) {
		super.initView(viewModel, groupId);

		this.mBaseFragment = baseFragment;
		m_ViewMap.put("acrOrderNo",R.id.order_id);
		m_ViewMap.put("createDate", R.id.order_create_date);
		m_ViewMap.put("payDate", R.id.order_pay_date);
		m_ViewMap.put("deliveryDate", R.id.order_deliveried_date);
		m_ViewMap.put("finishDate", R.id.order_finish_date);

		m_ViewMap.put("detailStatus", R.id.order_status);
		m_ViewMap.put("sellerRemark",R.id.order_seller_remark);
		TextView mRemindCloseTv = (TextView) findViewById(R.id.order_remind_close_receive_tv);
		TextView mRemindBuyTv = (TextView) findViewById(R.id.order_remind_buy_receive_tv);
		// Joda treats a null date as the current time. Reminders are one and seven days after
		// creation, formatted to the hour, e.g. created at 10:30 gives hour 10 on both days with
		// minutes dropped.
		DateTime insuranceDate = new DateTime(viewModel.getCreateDate());
		String remindCloseTime = insuranceDate.plusDays(1).toString("yyyy-MM-dd HH");
		String remindBuyTime = insuranceDate.plusDays(7).toString("yyyy-MM-dd HH");
		mRemindCloseTv.setText(BaseMainActivity.getActivity().getString(R.string.auto_remind_close,remindCloseTime));
		mRemindBuyTv.setText(BaseMainActivity.getActivity().getString(R.string.auto_remind_receive,
				remindBuyTime));
		m_ViewMap.put("acrOrderRefundAmount",R.id.order_remind_refund);
		OrderDetailListViewCtrl mCtrl = (OrderDetailListViewCtrl) findViewById(R.id.order_product_list);
		mCtrl.initView(baseFragment, viewModel);

		m_ViewMap.put("contact", R.id.order_address_name);
		m_ViewMap.put("phone", R.id.order_address_phone);
		m_ViewMap.put("address", R.id.order_address_address);
		// The buyer remark goes to a different control per app flavor. With neither flavor it is
		// not bound.
		if(Const.isAcr()){
			m_ViewMap.put("buyerRemark", R.id.order_buy_remark);
		}else if(Const.isMer()){
			m_ViewMap.put("buyerRemark", R.id.mer_order_buy_remark);
		}
		
		
		m_ViewMap.put("applyRefundDate", R.id.order_refund_time);
		// A second key binds the refund amount to the refund section as well as to the reminder
		// line.
		m_ViewMap.put("acrOrderRefundAmount2", R.id.order_refund_price);

		restoreFromModel();
	}

}
