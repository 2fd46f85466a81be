/*
 * Shows a modal dialog where the user enters a logistics company and a tracking number, and
 * reports the result through InputLogisticsListener. The arrow beside the company field opens an
 * AfterSaleLogisticsPopup, which either fills in a chosen company or clears the field for typing.
 * Confirm checks the company field before the number, so at most one empty callback fires per tap.
 * When both fields are filled, dismissal is scheduled and confirm is called right away, before the
 * dialog actually closes.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.popup.AfterSaleLogisticsPopup;
import com.ixradex.exiucarowner.R;
import com.ixradex.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AfterSaleInputLogisticsDialog {

	private Context context;
	private AfterSaleLogisticsPopup mPopup;

	public interface InputLogisticsListener {
		public void onInfoEmpty();

		public void onNoEmpty();

		public void confirm(String info, String no);
	}

	public AfterSaleInputLogisticsDialog(Context context) {
		this.context = context;
	}

	public void show(final InputLogisticsListener listener) {
		final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
		View view = View.inflate(context,
				com.ixradex.R.layout.dialog_aftersale_input_logistics, null);
		dialog.setContentView(view);
		
		final EditText infoEdt = (EditText) view
				.findViewById(com.ixradex.R.id.dialog_info_edt);
		final ImageView arrowDown = (ImageView) view
				.findViewById(com.ixradex.R.id.dialog_info_arrow);
		final EditText noEdt = (EditText) view.findViewById(com.ixradex.R.id.dialog_no_edt);
		Button confrim = (Button) view.findViewById(R.id.confirm);
		confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				String info = infoEdt.getText().toString().trim();
				String no = noEdt.getText().toString().trim();
				// With a null listener neither empty check returns, so empty fields still reach
				// the dismissal.
				if (TextUtils.isEmpty(info) && listener != null) {
					listener.onInfoEmpty();
					return;
				}
				if (TextUtils.isEmpty(no) && listener != null) {
					listener.onNoEmpty();
					return;
				}
				dismissAll(dialog, v);
				if (listener != null) {
					listener.confirm(info, no);
				}
			}
		});
		arrowDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each arrow tap builds a new popup and stores it in mPopup, replacing any earlier
				// one.
				mPopup = new AfterSaleLogisticsPopup(
						BaseMainActivity.getActivity());
				mPopup.initView(arrowDown,
						new AfterSaleLogisticsPopup.OnSelectLogisticsListener() {

							@Override
							public void onSelectFixed(String company) {
								infoEdt.setText(company);
							}

							@Override
							public void onSelectCustom() {
								// Makes the company field editable and focused, and clears any
								// company already filled in.
								infoEdt.setFocusable(true);
								infoEdt.setFocusableInTouchMode(true);
								infoEdt.requestFocus();
								infoEdt.setText("");
							}
						});
			}
		});
		dialog.show();
	}

	private void dismissAll(final Dialog dialog, final View view) {
		// Hides the keyboard and closes the dialog 200 ms later on a Timer. Cancelling the timer
		// inside its own task ends its background thread.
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
