/*
 * Lets the user pick how many of a store coupon to push, and shows the total price for that count.
 * The price control starts at the coupon's bind price and takes focus. Each change reported by the
 * count control recomputes the price as count times bind price. Confirm passes only the count to
 * the listener; cancel and confirm both close through the 200 ms delayed dismissAll.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ixradex.exiucarowner.R;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.util.CommonUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.ExiuIntegerControl;
import net.draberex.component.ExiuNumSpinCtrl;

/**
 * 优惠券数量对话框
 */
public class InputCouponPushDialog {
	private Context context;
	
	public interface onConfirmListener {
		void onConfirm(int num);
	}
	
	public InputCouponPushDialog(Context context) {
		super();
		this.context = context;
	}

	public void show(final StoreCouponViewModel model, final onConfirmListener listener) {
		final Dialog dialog = new Dialog(context,R.style.TRANSDIALOG);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = View.inflate(context, com.ixradex.R.layout.dialog_input_coupon_push, null);
		final ExiuNumSpinCtrl ctrl = (ExiuNumSpinCtrl)view.findViewById(com.ixradex.R.id.num_ctrl);
		ctrl.initView(1, false);

		final ExiuIntegerControl priceCtrl = (ExiuIntegerControl)view.findViewById(com.ixradex.R.id.coupon_ctrl_price);
		// intValue drops the fraction, so a bind price of 9.9 starts the price control at 9.
		priceCtrl.setInputValue(model.getCouponDefine().getBindPrice().intValue());
		priceCtrl.requestFocus();

		ctrl.setNumListener(new ExiuNumSpinCtrl.changeNumListener() {
			@Override
			public void getNum(Number num) {
				// Building the BigDecimals from decimal strings keeps the product free of binary
				// rounding. For example, count 3 and bind price 9.9 give 29.7, which intValue
				// truncates to 29.
				BigDecimal count = new BigDecimal(Double.toString(num.intValue()));
				BigDecimal bindPrice = new BigDecimal(Double.toString(model.getCouponDefine().getBindPrice().doubleValue()));
				priceCtrl.setInputValue(count.multiply(bindPrice).intValue());
			}
		});
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAll(dialog, v);
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read right after dismissal is scheduled, while the dialog is still
				// showing; the displayed price is not passed on.
				dismissAll(dialog, v);
				if(listener != null) {
					listener.onConfirm(ctrl.getInputValue().intValue());
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void dismissAll(final Dialog dialog, final View view) {
		// A fresh Timer fires once after 200 ms and cancels itself, then hides the keyboard and
		// closes the dialog if it is still showing.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				CommonUtil.hideImm(context, view);
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 200);
	}
}
