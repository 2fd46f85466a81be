/*
 * Asks for a car-owner count through a number spin control and hands the chosen value to a
 * listener. Cancel and confirm both close through dismissAll, which hides the keyboard and
 * dismisses the dialog after a 200 ms delay. Confirm also passes the control's current value as an
 * int.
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

public class InputCarOwnerNumDialog {
    private Context context;

    public interface onConfirmListener {
        void onConfirm(int num);
    }

    public InputCarOwnerNumDialog(Context context) {
        super();
        this.context = context;
    }

    public void show(final onConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = View.inflate(context, com.ixradex.R.layout.dialog_input_carowner_num, null);
        final ExiuNumSpinCtrl ctrl = (ExiuNumSpinCtrl) view.findViewById(com.ixradex.R.id.num_ctrl);
        // The control is made uneditable and initialised with 1, false and 10 before the dialog is
        // shown.
        ctrl.setUnEditable();
        ctrl.initView(1, false, 10);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll(dialog, v);
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only schedules dismissal, so the value is read and the listener runs right
                // away, while the dialog is still on screen.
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
        // A new Timer for each call; the task cancels it on its single run, then hides the
        // keyboard for the clicked view and closes the dialog if it is still showing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                CommonUtil.hideImm(context, view);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 200);
    }
}
