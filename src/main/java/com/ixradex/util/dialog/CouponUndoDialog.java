/*
 * Shows a modal dialog with up to two undo options, each a description with a checkbox, and
 * reports which boxes were ticked through CouponUndoListener. The undo button needs at least one
 * box ticked; otherwise it shows a toast and the dialog stays open. The back button only closes
 * the dialog.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;

import net.draberex.components.utils.ToastUtil;

public class CouponUndoDialog {

	private Context context;

	public interface CouponUndoListener {
		public void undo(boolean describe3Checked, boolean describe4Checked);
	}

	public CouponUndoDialog(Context context) {
		this.context = context;
	}

	public void show(String describe1, String describe2, final CouponUndoListener listener) {
		final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
		View view = View.inflate(context, com.ixradex.R.layout.dialog_coupon_undo, null);
		dialog.setContentView(view);
		
		RelativeLayout describe1_layout = (RelativeLayout) view
				.findViewById(com.ixradex.R.id.dialog_desc_1_layout);
		RelativeLayout describe2_layout = (RelativeLayout) view
				.findViewById(com.ixradex.R.id.dialog_desc_2_layout);
		// A null description hides its whole row, but the row's checkbox is still read on undo. An
		// empty, non-null string keeps the row visible.
		describe1_layout.setVisibility(describe1 == null ? View.GONE
				: View.VISIBLE);
		describe2_layout.setVisibility(describe2 == null ? View.GONE
				: View.VISIBLE);
		TextView describe1_tv = (TextView) view
				.findViewById(com.ixradex.R.id.dialog_desc_1_tv);
		TextView describe2_tv = (TextView) view
				.findViewById(com.ixradex.R.id.dialog_desc_2_tv);
		describe1_tv.setText(describe1);
		describe2_tv.setText(describe2);
		final CheckBox describe3_cb = (CheckBox) view
				.findViewById(com.ixradex.R.id.dialog_desc_1_cb);
		final CheckBox describe4_cb = (CheckBox) view
				.findViewById(com.ixradex.R.id.dialog_desc_2_cb);
		Button undoBtn = (Button) view
				.findViewById(com.ixradex.R.id.undo_btn);
		Button backBtn = (Button) view
				.findViewById(com.ixradex.R.id.back_btn);
		undoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checkboxes in the desc_1 and desc_2 rows are passed as describe3Checked and
				// describe4Checked, in that order.
				if (!describe3_cb.isChecked()
						&& !describe4_cb.isChecked()) {
					ToastUtil.showShort("\u8bf7\u9009\u62e9\u64a4\u9500\u7684\u5185\u5bb9");
					return;
				}
				if (listener != null)
					listener.undo(describe3_cb.isChecked(),
							describe4_cb.isChecked());
				// The dialog is dismissed after the listener returns, so the listener runs while
				// the dialog is still showing.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		dialog.show();
	}
}
