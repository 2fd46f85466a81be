/*
 * Lets a user create a six-character payment password. They first pass a captcha and receive a
 * verification code. A captcha is loaded when the view is built and kept in a field; the get-code
 * action sends its typed answer and the account's phone, or the user name if no phone is stored.
 * The confirm action submits the password and code to the wallet password-reset endpoint. A
 * 120-second countdown locks the get-code text between requests and is cancelled with the view. On
 * success the cached user gains the payment-password flag, a local PAY_MANAGER broadcast goes out
 * and the fragment is popped.
 */
package com.ixradex.fragment.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class SetPayPwdFragment extends BaseFragment {

    /**
     * Bound in initView, so every handler here assumes onCreateView has already run.
     */
    private EditText mPwdEdt, mPwdReEdt, mPwdCodeEdt,edt_img_code;
    private TextView mCodeTv;
    private ImageView iv_img_code;
    private MyCount myCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_paypwd, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mPwdEdt = (EditText) view.findViewById(R.id.set_pwd_edt);
        mPwdReEdt = (EditText) view.findViewById(R.id.set_pwd_re_edt);
        mPwdCodeEdt = (EditText) view.findViewById(R.id.set_pwd_code_edt);
        view.findViewById(R.id.set_ok_btn).setOnClickListener(onClickListener);
        mCodeTv = (TextView) view.findViewById(R.id.set_pwd_get_code);
        mCodeTv.setOnClickListener(onClickListener);
        // The timer lasts 120 s with 1 s ticks, the same span as the code expiry requested in
        // getVerifyCode.
        myCount = new MyCount(120 * 1000, 1000);
        edt_img_code = (EditText) view.findViewById(R.id.edt_img_code);
        iv_img_code = (ImageView) view.findViewById(R.id.iv_img_code);
        // Each tap on the captcha image requests a new captcha, discarding the previous answer
        // context.
        iv_img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgCode(iv_img_code);
            }
        });
        // Initial captcha load. Until it returns, getVerifyCode has nothing to send and does
        // nothing.
        requestImgCode(iv_img_code);
    }
    @Override
    public void onDestroyView() {
        // Stops the countdown so no tick or finish callback touches mCodeTv after the view is
        // destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Holds the most recent captcha from the server. It is null before the first successful fetch.
     */
    private CaptchaViewModel mCaptchaViewModel;
    /**
     * 请求获取验证码
     */
    private void getVerifyCode() {
        final SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setExpireIn(120);
        String phone = Const.getUSER().getPhone();
        // Accounts without a stored phone use their user name as the code destination.
        if (TextUtils.isEmpty(phone)) {
            phone = Const.getUSER().getUserName();
        }
        request.setPhone(phone);
        String mInputImgCode = edt_img_code.getText().toString().trim();
        // Returns silently when no captcha has loaded, e.g. the user typed an answer before the
        // image arrived.
        if (mCaptchaViewModel==null) {
            return;
        }
        // The typed answer is written into the server's captcha object, and its image is cleared
        // before the object is attached to the request.
        mCaptchaViewModel.setCaptchaCode(mInputImgCode);
        mCaptchaViewModel.setCaptchaImg("");
        request.setCaptcha(mCaptchaViewModel);
        ExiuNetWorkFactory.getInstance().systemSendVerificationCode(request, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void object) {
                // Uses the activity's context for the string, not the fragment's.
                ToastUtil.showShort(BaseMainActivity.getActivity().getString(R.string.suc_get_verify_code));
                // The lock is applied only after a successful send, leaving the text enabled if
                // the request fails.
                myCount.startCount();
            }
        });
    }

    /**
     * 请求设置paypwd
     */
    private void requestSetPwd() {
        final ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setUserName(Const.getUSER().getUserName());
        // The password is sent as typed, without trim. The verification code is trimmed.
        request.setPassword(mPwdEdt.getText().toString());
        request.setVerificationCode(mPwdCodeEdt.getText().toString().trim());
        ExiuNetWorkFactory.getInstance().walletResetPassword(request, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void object) {
                ToastUtil.showShort("设置密码成功");
                // The cached user flag is set before the broadcast, so PAY_MANAGER receivers see
                // the new password state.
                Const.getUSER().setHavePaymentPassword(true);
                Intent intent1 = new Intent("PAY_MANAGER");
                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent1);
                popStack();
            }
        });
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.set_ok_btn) {
                if(checkFinally()){
                    requestSetPwd();
                }
            } else if (id == R.id.set_pwd_get_code) {
                // Requires a non-empty captcha answer before getVerifyCode runs its own
                // captcha-loaded check.
                if(checkImgCode())
                getVerifyCode();
            }
        }
    };

    //最终检查
    private boolean checkFinally() {
        // Validation stops at the first failing check with a single toast: password non-empty and
        // 6 characters after trimming, repeat non-empty, 6 characters and equal, then a non-empty
        // code. For example, "123456" and "654321" pass both length checks but fail as unequal.
        boolean b = false;
        String mPwdStr = mPwdEdt.getText().toString().trim();
        if (mPwdStr.isEmpty()) {
            ToastUtil.showShort("支付密码不能为空");
        } else if (mPwdStr.length() != 6) {
            ToastUtil.showShort("支付密码必须为6位数字");
        } else {
            String mPwdReStr = mPwdReEdt.getText().toString().trim();
            if (mPwdReStr.isEmpty()) {
                ToastUtil.showShort("再次输入密码不能为空");
            } else if (mPwdReStr.length() != 6) {
                ToastUtil.showShort("再次输入密码必须为6位数字");
            } else if (!mPwdReStr.equals(mPwdStr)) {
                ToastUtil.showShort("两次密码输入不一致");
            } else {

                String mPwdCodeStr = mPwdCodeEdt.getText().toString().trim();
                if (mPwdCodeStr.isEmpty()) {
                    ToastUtil.showShort(BaseMainActivity.getActivity().getString(R.string.verify_code_is_empty));
                }else{
                    b = true;
                }
            }
        }
        return b;
    }

    private boolean checkImgCode(){
        String mInputImgCode = edt_img_code.getText().toString().trim();
        // TextUtils.isEmpty covers both null and empty, though getText().toString() already yields
        // a non-null string.
        if(TextUtils.isEmpty(mInputImgCode)){
            ToastUtil.showShort("图形验证码不能为空");
            return false;
        }
        return true;
    }

    // 请求图片验证码的方法
    private void requestImgCode(final ImageView imageView) {
        ExiuNetWorkFactory.getInstance().systemGetCaptcha(new ExiuCallBack<CaptchaViewModel>() {
            @Override
            public void onSuccess(CaptchaViewModel object) {
                // Ignores a null captcha, keeping whichever captcha and image were shown before.
                if(object!=null&&imageView!=null){
                    mCaptchaViewModel = object;
                    // The server supplies the captcha picture as base64, which is decoded to a
                    // bitmap here.
                    imageView.setImageBitmap(BitmapUtil.base64ToBitmap(object.getCaptchaImg()));
                }

            }
        });
    }
    /**
     * Shows the remaining seconds on mCodeTv while counting and restores the get-code label when
     * finished.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCodeTv.setEnabled(true);
            mCodeTv.setText(BaseMainActivity.getActivity().getString(R.string.get_verify_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, e.g. 60999 ms shows "60 秒".
            mCodeTv.setText((millisUntilFinished / 1000) + " 秒");
        }

        public void startCount() {
            // Starts the single timer made in initView and disables the text so the code cannot be
            // re-requested mid-count.
            myCount.start();
            mCodeTv.setEnabled(false);
        }
    }
}
