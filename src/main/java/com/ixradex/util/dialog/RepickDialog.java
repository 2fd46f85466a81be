/*
 * Builds confirm/cancel dialogs from several layouts. show and show2 each create a local Dialog
 * and report only the right button through RepickDialogListener. The other public methods all
 * route to the private show, which keeps the dialog in mDialog, sets the button texts, applies
 * isCancelable and reports both buttons through RepickClickButtonListener. getBackgroundResources
 * picks the title colour from the app mode in Const.
 */
package com.ixradex.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;

public class RepickDialog {

	private Context context;

	/**
	 * Applies only to the private show. It sets Dialog.setCancelable and decides whether a tap on
	 * the content outside the buttons closes the dialog.
	 */
	private boolean isCancelable = true;

	/**
	 * Holds the dialog created by the latest call to the private show; show and show2 do not touch
	 * it.
	 */
	public Dialog mDialog;

	public RepickDialog(Context context) {
		this.context = context;
	}

	public RepickDialog(Context context, boolean isCancelable) {
		this.context = context;
		this.isCancelable = isCancelable;
	}

	public void show2(String desc, final RepickDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
		// The layout is inflated with BaseMainActivity.getActivity() instead of the constructor's
		// context. Unlike show, this method sets no title background.
		View view = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_cancel_confirm2,null);
		dialog.setContentView(view);
		TextView tvDesc = (TextView) view.findViewById(R.id.dialog_desc);
		tvDesc.setText(desc);
		Button cancel = (Button) view.findViewById(R.id.dialog_leftbutton);
		Button confrim = (Button) view.findViewById(R.id.dialog_rightbutton);
		// The dialog closes before the listener runs, so the listener always sees it already
		// dismissed.
		confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.confirm();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	public void show(String desc, final RepickDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
		View view = View.inflate(context, R.layout.dialog_cancel_confirm,
				null);
		dialog.setContentView(view);
		TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		tvTitle.setBackgroundResource(getBackgroundResources());
		TextView tvDesc = (TextView) view.findViewById(R.id.dialog_desc);
		tvDesc.setText(desc);
		Button cancel = (Button) view.findViewById(R.id.dialog_leftbutton);
		Button confrim = (Button) view.findViewById(R.id.dialog_rightbutton);
		confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.confirm();
				}
			}
		});
		// Cancel only closes the dialog; RepickDialogListener has no cancel callback.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// 默认dialog不小心点击其他区域自动消失(isCancelable为false表示不可点击消失)
	public void show(String desc, String cancelBtnText, String confirmBtnText,
			RepickClickButtonListener listener) {
		// Casts context to Activity, so the constructor's context must be an Activity here and in
		// the showThree variants that take no Activity. Passing alignLeft as false keeps the
		// layout's own text gravity.
		show((Activity) context, R.layout.dialog_cancel_confirm_two_btn, desc, cancelBtnText,
				confirmBtnText, listener, false);
	}

	public void showThree(String desc, String confirmBtnText,
			RepickClickButtonListener listener) {
		// Uses a fixed left-button text and puts confirmBtnText on the right button.
		show((Activity) context, R.layout.dialog_cancel_confirm_three_btn, desc, "取消",
				confirmBtnText, listener, false);
	}

	public void showThree(String desc, String bottombutton,
			String topbutton, RepickClickButtonListener listener) {
		// The parameters are passed crosswise: topbutton becomes the left (cancel) text and
		// bottombutton becomes the right (confirm) text.
		show((Activity) context, R.layout.dialog_cancel_confirm_three_btn, desc, topbutton,
				bottombutton, listener, false);
	}

	public void showThreeAlignLeft(String desc, String bottombutton,
			String topbutton, RepickClickButtonListener listener) {
		// Same as the four-argument showThree, except the description text is aligned to the
		// start.
		show((Activity) context, R.layout.dialog_cancel_confirm_three_btn, desc, topbutton,
				bottombutton, listener, true);
	}

	public void showThree(Activity activity, String desc, String bottombutton,
			String topbutton, RepickClickButtonListener listener) {
		show(activity, R.layout.dialog_cancel_confirm_three_btn, desc, topbutton,
				bottombutton, listener, false);
	}

	private void show(Activity activity, final int layoutResId,
			String desc, String cancelBtnText, String confirmBtnText,
			final RepickClickButtonListener listener, boolean alignLeft) {
		// A null activity falls back to BaseMainActivity.getActivity() for both creating the
		// dialog and inflating the layout.
		mDialog = new Dialog(activity == null ? BaseMainActivity.getActivity()
				: activity, R.style.TRANSDIALOG);
		View view = View.inflate(activity == null ? BaseMainActivity
				.getActivity() : activity, layoutResId, null);
		mDialog.setContentView(view);
		TextView tvDesc = (TextView) view.findViewById(R.id.dialog_desc);
		if (alignLeft) {
			tvDesc.setGravity(Gravity.START);
		}
		tvDesc.setText(desc);
		// The cast to TextView also works for Button views, since Button extends TextView.
		TextView cancel = (TextView) view.findViewById(R.id.dialog_leftbutton);
		cancel.setText(cancelBtnText);
		TextView confrim = (TextView) view
				.findViewById(R.id.dialog_rightbutton);
		confrim.setText(confirmBtnText);
		confrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (listener != null) {
					listener.clickRightButton();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, then clickLeftButton runs.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				if (listener != null) {
					listener.clickLeftButton();
				}
			}
		});
		// The buttons consume their own clicks, so this listener catches taps elsewhere on the
		// content. When isCancelable is false, those taps do nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					if (isCancelable) {
						mDialog.dismiss();
					}
				}
			}
		});
		mDialog.setCancelable(isCancelable);
		mDialog.show();
	}

	/**
	 * Checks the modes in this order and the first match wins. With no match the result is
	 * shape_bg_orange, which is also what the car-owner branch returns.
	 */
	private int getBackgroundResources() {
		int imgRes = R.drawable.shape_bg_orange;
		if (Const.isMer()) {
			imgRes = R.drawable.shape_bg_green;
		} else if (Const.isData()) {
			imgRes = R.drawable.shape_bg_blue;
		} else if (Const.isExp()) {
			imgRes = R.drawable.shape_bg_blue_zhuan;
		} else if (Const.isAcr()) {
			imgRes = R.drawable.shape_bg_peijian;
		} else if (Const.isCarOwner()) {
			imgRes = R.drawable.shape_bg_orange;
		}
		return imgRes;
	}

	public interface RepickDialogListener {
		void confirm();
	}

	public interface RepickClickButtonListener {
		void clickRightButton();

		void clickLeftButton();
	}

	/**
	 * Both methods are empty, so a subclass can override only the button it cares about.
	 */
	public static class RepickClickButtonListenerAdapter implements
			RepickClickButtonListener {

		@Override
		public void clickRightButton() {
		}

		@Override
		public void clickLeftButton() {
		}
	}
}
