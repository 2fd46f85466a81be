/*
 * Shows a one-message, one-button dialog built from a layout resource and styled with TRANSDIALOG.
 * Each call creates a new Dialog and records it in a shared static field so that dismiss() can
 * close it later. Pressing the button closes that dialog first and then runs the optional
 * listener.
 */
package com.ixradex.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.component.widget.StateTextView;

public class SingleRepickDialogtow {
    /**
     * Holds only the most recently shown dialog, because each call overwrites it; dismiss()
     * therefore cannot reach an earlier dialog that is still open.
     */
    private static Dialog mDialog;

    /**
     * Because a listener is supplied, the dialog is not cancelable, so the button is the only way
     * out.
     */
    public static void showSingleText(Activity activity, CharSequence message, String buttonText, final SingleRepickClickButtonListener listener) {
        showSingleTextDialog(activity, R.layout.dialog_cancel_confirm_single_btn, message, buttonText, false, listener);
    }

    /**
     * With no listener the dialog is cancelable, and the button only closes it.
     */
    public static void showSingleText(Activity activity, CharSequence message, String buttonText) {
        showSingleTextDialog(activity, R.layout.dialog_cancel_confirm_single_btn, message, buttonText, true, null);
    }

    /**
     * The layout must contain dialog_desc and dialog_button views, and dialog_button must be a
     * StateTextView. The method returns the message view so the caller can restyle it after the
     * dialog is shown.
     */
    public static TextView showSingleTextDialog(Activity activity, int resId, CharSequence message, String buttonText, boolean cancelabel, final SingleRepickClickButtonListener listener) {
        mDialog = new Dialog(activity, R.style.TRANSDIALOG);
        // The click handler captures this local copy, so each button closes its own dialog even
        // after a later call has replaced mDialog.
        final Dialog dialog = mDialog;
        View view = View.inflate(activity, resId, null);      //dialog view
        mDialog.setContentView(view);
        TextView tv_dialog_desc = (TextView) view.findViewById(R.id.dialog_desc);
        tv_dialog_desc.setText(message);
        StateTextView tv_dialog_submit = (StateTextView) view.findViewById(R.id.dialog_button);
        tv_dialog_submit.setRadius(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        tv_dialog_submit.setText(buttonText);
        tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (listener != null)
                    listener.clickButton();
            }
        });
        // consume clicks on the content so they do not reach the dialog background
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mDialog.setCancelable(cancelabel);
        mDialog.show();
        return tv_dialog_desc;
    }

    public static void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    public interface SingleRepickClickButtonListener {
        void clickButton();
    }
}
