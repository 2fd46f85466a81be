/*
 * Shows a modal dialog that asks for a refusal reason and passes the trimmed text to
 * InputRefuseReasonDialogListener. An empty entry only triggers onInputEmpty and keeps the dialog
 * open. A non-empty entry schedules dismissal and calls confirm at once. Cancel closes the dialog
 * without calling the listener.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.exiucarowner.R;
import com.ixradex.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AfterSaleInputRefuseReasonDialog {

	private Context context;

	public interface InputRefuseReasonDialogListener {
		public void onInputEmpty();

		public void confirm(String input);
	}

	public AfterSaleInputRefuseReasonDialog(Context context) {
		this.context = context;
	}

	public void show(final InputRefuseReasonDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
		View view = View.inflate(context,
				com.ixradex.R.layout.dialog_aftersale_input_refuse_reason, null);
		// ADJUST_RESIZE lets the dialog window shrink so it stays above the soft keyboard while
		// the user types.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.setContentView(view);
		final EditText inputEdt = (EditText) view.findViewById(com.ixradex.R.id.dialog_edt);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button confrim = (Button) view.findViewById(R.id.confirm);
		confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				String input = inputEdt.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					if (listener != null)
						listener.onInputEmpty();
				} else {
					dismissAll(dialog, v);
					if (listener != null)
						listener.confirm(input);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAll(dialog, v);
			}
		});
		dialog.show();
	}

	private void dismissAll(final Dialog dialog, final View view) {
		// This is the same delayed close used by both buttons: after 200 ms the keyboard is
		// hidden, the dialog is dismissed if still showing, and the Timer is cancelled so its
		// thread stops.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				CommonUtil.hideImm(context, view);
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				timer.cancel();
			}
		}, 200L);
	}
}
