/*
 * Shows a two-button dialog whose title bar colour follows the app mode and whose message text
 * comes from the title argument. Confirm closes the dialog and then calls
 * SetPayPwdListener.confirm; cancel only closes it.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;

public class SetPayPwdDialog {
	
	private Context context;
	
	public SetPayPwdDialog(Context context) {
		this.context = context;
	}
	
	public void show(String title , final SetPayPwdListener listener) {
		final Dialog dialog = new Dialog(context,R.style.TRANSDIALOG);
		final View view = View.inflate(context, R.layout.dialog_set_pay_pwd,null);
		dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		// The caller's title text goes into dialog_desc, not dialog_title; the title view only
		// gets the mode colour.
		tvTitle.setBackgroundResource(getBackgroundResources());
		TextView tvDesc = (TextView) view.findViewById(R.id.dialog_desc);
		tvDesc.setText(title);
		
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button confrim = (Button) view.findViewById(R.id.confirm);
		
		confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing before the callback means the listener always runs with this dialog
				// already dismissed.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				if(listener != null){
					listener.confirm();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Checks the modes in order and the first match wins. With no match, or in car-owner mode, the
	 * result is shape_bg_orange.
	 */
	private int getBackgroundResources(){
		int imgRes = R.drawable.shape_bg_orange;
		if(Const.isMer()){
			imgRes = R.drawable.shape_bg_green;
		}else if(Const.isData()){
			imgRes = R.drawable.shape_bg_blue;
		}else if(Const.isExp()){
			imgRes = R.drawable.shape_bg_blue_zhuan;
		} else if (Const.isAcr()) {
			imgRes = R.drawable.shape_bg_peijian;
        } else if (Const.isCarOwner()) {
            imgRes = R.drawable.shape_bg_orange;
        }
		return imgRes;
	}


	public interface SetPayPwdListener {
		public void confirm();
	}
}
