/*
 * Asks for a consultant-fee count through a number spin control and passes the chosen value to a
 * listener. Cancel and confirm both close through dismissAll after a 200 ms delay, hiding the
 * keyboard first; confirm also reports the control's value as an int.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ixradex.exiucarowner.R;
import com.ixradex.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.draberex.component.ExiuNumSpinCtrl;

public class InputConsultantFeeCountDialog {
	private Context context;
	
	public interface onConfirmListener {
		void onConfirm(int num);
	}
	
	public InputConsultantFeeCountDialog(Context context) {
		super();
		this.context = context;
	}
	
	public void show(final onConfirmListener listener) {
		final Dialog dialog = new Dialog(context,R.style.TRANSDIALOG);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = View.inflate(context, com.ixradex.R.layout.dialog_input_consultant_fee_count, null);
		final ExiuNumSpinCtrl ctrl = (ExiuNumSpinCtrl)view.findViewById(com.ixradex.R.id.num_ctrl);
		ctrl.setUnEditable();
		// The control is initialised with 1, false and 100; its text is then set to 20 sp, the
		// default unit of setTextSize(float).
		ctrl.initView(1, false, 100);
		ctrl.getNumEditText().setTextSize(20);
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAll(dialog, v);
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal is only scheduled, so the value is still read from the live control
				// before the dialog closes.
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
		// One Timer per call, cancelled from inside its only run; the keyboard is hidden and the
		// dialog closed only if it is still showing.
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
