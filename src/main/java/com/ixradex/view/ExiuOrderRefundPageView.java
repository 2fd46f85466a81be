/*
 * Shows an order's refund dates and refund amount, hiding each date row whose date is null.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixradex.R;
import net.draberex.components.ExiuEditView;
import com.ixradex.model.acrorder.AcrOrderViewModel;

public class ExiuOrderRefundPageView extends ExiuEditView {

	public ExiuOrderRefundPageView(Context context) {
		super(context);
	}
	public ExiuOrderRefundPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void initView(AcrOrderViewModel viewModel, int layoutId) {
		super.initView(viewModel, layoutId);
		// These fields are mapped after the base setup but before restoreFromModel, so all three
		// are filled from viewModel.
		m_ViewMap.put("applyRefundDate", R.id.order_refund_apply_time);
		m_ViewMap.put("confirmRefundDate", R.id.order_refund_confirm_time);
		m_ViewMap.put("acrOrderRefundAmount", R.id.order_refund_price);
		
		RelativeLayout mApplyRefundLayout = (RelativeLayout) findViewById(R.id.order_refund_apply_layout);
		RelativeLayout mConfirmRefundLayout = (RelativeLayout) findViewById(R.id.order_refund_confirm_layout);
		// A null date hides its whole row; a date that is present shows it.
		mApplyRefundLayout.setVisibility(viewModel.getApplyRefundDate() == null ? View.GONE : View.VISIBLE);
		mConfirmRefundLayout.setVisibility(viewModel.getConfirmRefundDate() == null ? View.GONE : View.VISIBLE);
		restoreFromModel();
	}

}
