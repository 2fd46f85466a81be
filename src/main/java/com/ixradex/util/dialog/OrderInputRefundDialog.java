/*
 * Shows a dialog with a title and a price-style input for a refund amount, and reports the entered
 * value to an InputRefundListener. Confirming with text parses it as a Double, passes it on and
 * closes the dialog after a delay. Confirming with empty text passes null and leaves the dialog
 * open. Cancel closes the dialog without calling the listener.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.StringHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @FileName:com.ixradex.util.dialog.OrderInputRefundDialog.java
 */
public class OrderInputRefundDialog {
	private Context context;

	public OrderInputRefundDialog(Context context){
		this.context = context;
	}
	
	
	public void show(String title,Double defValue,final InputRefundListener listener){
		final Dialog dialog = new Dialog(context,R.style.TRANSDIALOG);
		final View view = View.inflate(context, com.ixradex.R.layout.dialog_order_input_refund,null);
		dialog.setContentView(view);
		TextView refundTitle = (TextView) view.findViewById(com.ixradex.R.id.dialog_refund_title);
		refundTitle.setText(title);
		final EditText refundEdt = (EditText) view.findViewById(com.ixradex.R.id.dialog_refund);
		refundEdt.setFocusable(true);
		refundEdt.setFocusableInTouchMode(true);
		refundEdt.requestFocus();
		StringHelper.setPricePoint(refundEdt);
		// A default value is written in Double's string form: 12.5 becomes "12.5" and 100 becomes
		// "100.0".
		if(defValue != null){
			refundEdt.setText(defValue + "");
		}
		
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button confrim = (Button) view.findViewById(R.id.confirm);
		
		confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = refundEdt.getText().toString().trim();
				if(listener != null){
					// Because the text is trimmed before this check, input made only of spaces
					// also counts as empty and produces confirm(null).
					if(TextUtils.isEmpty(amount)){
						listener.confirm(null);
					}else{
						listener.confirm(Double.valueOf(amount));
						dismissAll(dialog,view);
					}
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAll(dialog,view);
			}
		});
		dialog.show();
	}
	
	/**
	 * Hides the soft keyboard and dismisses the dialog 200 ms later on the Timer's own thread.
	 * Cancelling the timer inside the task ends that thread after its single run.
	 */
	private void dismissAll(final Dialog dialog,final View view){
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				CommonUtil.hideImm(context, view);
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				timer.cancel();
			}
		},200);
	}
	
	public interface InputRefundListener {
		public void confirm(Double amountDecimal);
	}
	
}
