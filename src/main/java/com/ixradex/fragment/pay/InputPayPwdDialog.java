package com.ixradex.fragment.pay;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.inputpwd.GridPasswordView;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.FormatHelper;

import java.util.Timer;
import java.util.TimerTask;

public class InputPayPwdDialog {

    private Context context;

    public InputPayPwdDialog(Context context) {
        this.context = context;
    }

    public void show(@Nullable String desc, @NonNull Double amount, final OnInputFinishListener listener) {
        final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);

        TextView mDesc = null;
        if (!TextUtils.isEmpty(desc)) {
            mDesc = (TextView) view.findViewById(R.id.pay_pwd_desc);
            mDesc.setText(desc);
        }
        TextView mamount = (TextView) view.findViewById(R.id.pay_pwd_amount);
        mamount.setText("￥ " + FormatHelper.round(amount));

        final GridPasswordView mPwdView = (GridPasswordView) view.findViewById(R.id.pwd_view);
        mPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                if (listener != null) {
                    listener.onInputFinish(psw);
                }
                dismissAll(dialog, mPwdView);
            }
        });

        ImageView mCancelIv = (ImageView) view.findViewById(R.id.pay_pwd_cancel);
        mCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll(dialog, mPwdView);
                if (listener != null) {
                    listener.onInputCancel();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void dismissAll(final Dialog dialog, final GridPasswordView pwdView) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ExiuCommonUtil.hideImm(InputPayPwdDialog.this.context, pwdView);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        timer.schedule(timerTask, 200);
    }

    public interface OnInputFinishListener {
        void onInputFinish(String psw);

        void onInputCancel();
    }

    public static class OnInputFinishListenerIml implements OnInputFinishListener {

        @Override
        public void onInputFinish(String psw) {

        }

        @Override
        public void onInputCancel() {

        }
    }
}
