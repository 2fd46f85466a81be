/*
 * Shows a verification image decoded from a base64 string and collects the code the user types for
 * it. On confirm, the trimmed text goes to the listener; both buttons close the dialog through
 * dismissAll, which hides the keyboard and dismisses after a 200 ms delay.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixradex.exiucarowner.R;
import com.ixradex.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.utils.BitmapUtil;

public class InputVerifyCodeDialog {
	private Context context;
	
	public interface onConfirmListener {
		void onConfirm(String code);
	}
	
	public InputVerifyCodeDialog(Context context) {
		super();
		this.context = context;
	}
	
	public void show(final String base64Code, final onConfirmListener listener) {
		final Dialog dialog = new Dialog(context,R.style.TRANSDIALOG);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = View.inflate(context, com.ixradex.R.layout.dialog_input_verifycode, null);
		final EditText ctrl = (EditText) view.findViewById(com.ixradex.R.id.verifycode_input);
		ImageView img = (ImageView) view.findViewById(com.ixradex.R.id.verifycode_img);
		// The image comes from the base64 string passed to show; BitmapUtil.base64ToBitmap turns
		// it into the bitmap.
		img.setImageBitmap(BitmapUtil.base64ToBitmap(base64Code));
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAll(dialog, v);
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAll(dialog, v);
				if(listener != null) {
					// Trimming means " ab12 " is delivered as "ab12"; an empty field reaches the
					// listener as "".
					listener.onConfirm(ctrl.getText().toString().trim());
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void dismissAll(final Dialog dialog, final View view) {
		// A new Timer for each call runs once after 200 ms, cancels itself, then hides the
		// keyboard and closes the dialog if it is still showing.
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
