/*
 * Lets the user reset a six-character payment password through a captcha and verification-code
 * flow. A captcha image is fetched as soon as the view is built. The typed captcha answer then
 * goes with a request that sends a verification code to the user's phone, or to the user name when
 * no phone is stored. The confirm button submits the new password together with that code. The
 * captcha object from the server is kept in a field and reused by the code request, and a
 * 120-second timer locks the get-code text while a code is live. On success the cached user is
 * marked as having a payment password, a local PAY_MANAGER broadcast is sent and the fragment pops
 * itself.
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

import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class ModifyPayPwdFragment extends BaseFragment {

    /**
     * All four inputs are bound in initView, so they stay null until onCreateView has run.
     */
    private EditText mPwdEdt, mPwdReEdt, mPwdCodeEdt,edt_img_code;
    private ImageView iv_img_code;
    private TextView mCodeTv;
    /**
     * One timer is created per view. Its 120 seconds match the expireIn value sent with each code
     * request.
     */
    private MyCount myCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_paypwd, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks, which would otherwise keep writing to mCodeTv after the
        // view is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        mPwdEdt = (EditText) view.findViewById(R.id.modify_pwd_edt);
        mPwdReEdt = (EditText) view.findViewById(R.id.modify_pwd_re_edt);
        mPwdCodeEdt = (EditText) view.findViewById(R.id.modify_pwd_code_edt);
        view.findViewById(R.id.modify_pwd_confirm_btn).setOnClickListener(onClickListener);
        mCodeTv = (TextView) view.findViewById(R.id.modify_pwd_get_code);
        mCodeTv.setOnClickListener(onClickListener);
        // 120 * 1000 ms with 1000 ms ticks, so the label counts down about once a second from 119.
        myCount = new MyCount(120 * 1000, 1000);
        edt_img_code = (EditText) view.findViewById(R.id.edt_img_code);
        iv_img_code = (ImageView) view.findViewById(R.id.iv_img_code);
        // Tapping the captcha image fetches a fresh captcha, which replaces mCaptchaViewModel and
        // the shown bitmap.
        iv_img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgCode(iv_img_code);
            }
        });
        // Loads the first captcha at once, so a code can be requested without tapping the image
        // first.
        requestImgCode(iv_img_code);
    }

    /**
     * Captcha last returned by the server. It is null until the first captcha request succeeds.
     */
    private CaptchaViewModel mCaptchaViewModel;
    /**
     * 请求获取验证码
     */
    private void getVerifyCode() {
        final SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setExpireIn(120);
        String phone = Const.getUSER().getPhone();
        // An empty or null phone falls back to the user name as the destination sent to the
        // server.
        if (TextUtils.isEmpty(phone)) {
            phone = Const.getUSER().getUserName();
        }
        request.setPhone(phone);
        String mInputImgCode = edt_img_code.getText().toString().trim();
        // With no captcha loaded yet, the request is dropped with no toast. The user must wait for
        // the image or tap it to retry.
        if (mCaptchaViewModel==null) {
            return;
        }
        // The server's own captcha object carries the answer back. The typed code is filled in and
        // the image is blanked so the bitmap data is not sent again.
        mCaptchaViewModel.setCaptchaCode(mInputImgCode);
        mCaptchaViewModel.setCaptchaImg("");
        request.setCaptcha(mCaptchaViewModel);
        ExiuNetWorkFactory.getInstance().systemSendVerificationCode(request, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void object) {
                // getString needs an attached fragment, and the reply may arrive after the
                // fragment was removed.
                if (!isAdded()) return;
                ToastUtil.showShort(getString(R.string.suc_get_verify_code));
                // The countdown starts only after the server accepted the request, so a failed
                // send leaves the get-code text enabled.
                myCount.startCount();
            }
        });
    }

    /**
     * 请求修改paypwd
     */
    private void requestModifyPwd() {
        // Password and code are trimmed here, the same way checkFinally trimmed them before
        // validating.
        final ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setUserName(Const.getUSER().getUserName());
        request.setPassword(mPwdEdt.getText().toString().trim());
        request.setVerificationCode(mPwdCodeEdt.getText().toString().trim());
        ExiuNetWorkFactory.getInstance().walletResetPassword(request, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void object) {
                ToastUtil.showShort("修改密码成功");
                // Updating the cached flag before broadcasting lets PAY_MANAGER receivers read the
                // new state when they refresh.
                Const.getUSER().setHavePaymentPassword(true);
                Intent intent1 = new Intent("PAY_MANAGER");
                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent1);
                // Leaves this screen only on success. On failure the inputs stay for another
                // attempt.
                popStack();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.modify_pwd_confirm_btn) {
                if(checkFinally()){
                    requestModifyPwd();
                }
            } else if (id == R.id.modify_pwd_get_code) {
                // Only a non-empty captcha answer is checked here. Whether a captcha has loaded is
                // checked inside getVerifyCode.
                if(checkImgCode())
                getVerifyCode();
            }
        }
    };

    //最终检查
    private boolean checkFinally() {
        // Checks stop at the first failure and show one toast. The order is: new password
        // non-empty and exactly 6 characters after trimming, confirmation non-empty, 6 characters
        // and equal to it, then a non-empty verification code. For example, "12345" fails on
        // length, and "123456" with "123457" fails on the mismatch.
        boolean b = false;
        String mPwdStr = mPwdEdt.getText().toString().trim();
        if (mPwdStr.isEmpty()) {
            ToastUtil.showShort("新支付密码不能为空");
        } else if (mPwdStr.length() != 6) {
            ToastUtil.showShort("新支付密码必须为6位数字");
        } else {
            String mPwdReStr = mPwdReEdt.getText().toString().trim();
            if (mPwdReStr.isEmpty()) {
                ToastUtil.showShort("确认新密码不能为空");
            } else if (mPwdReStr.length() != 6) {
                ToastUtil.showShort("确认新密码必须为6位数字");
            } else if (!mPwdReStr.equals(mPwdStr)) {
                ToastUtil.showShort("两次密码输入不一致");
            } else {

                String mPwdCodeStr = mPwdCodeEdt.getText().toString().trim();
                if (mPwdCodeStr.isEmpty()) {
                    ToastUtil.showShort(getString(R.string.verify_code_is_empty));
                }else{
                    b = true;
                }
            }
        }
        return b;
    }

    private boolean checkImgCode(){
        String mInputImgCode = edt_img_code.getText().toString().trim();
        if(TextUtils.isEmpty(mInputImgCode)){
            ToastUtil.showShort("图形验证码不能为空");
            return false;
        }
        return true;
    }

    // 请求图片验证码的方法
    private void requestImgCode(final ImageView imageView) {
        // A null reply leaves the previous captcha and image in place.
        ExiuNetWorkFactory.getInstance().systemGetCaptcha(new ExiuCallBack<CaptchaViewModel>() {
            @Override
            public void onSuccess(CaptchaViewModel object) {
                if(object!=null&&imageView!=null){
                    mCaptchaViewModel = object;
                    // The captcha image arrives as base64 text and is decoded into a bitmap for
                    // display.
                    imageView.setImageBitmap(BitmapUtil.base64ToBitmap(object.getCaptchaImg()));
                }

            }
        });
    }

    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCodeTv.setEnabled(true);
            mCodeTv.setText(UIUtils.getString(R.string.get_verify_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, e.g. 119600 ms shows "119 秒".
            mCodeTv.setText((millisUntilFinished / 1000) + " 秒");
        }

        /**
         * The field myCount and this instance are the same object, since initView creates the only
         * one. Disabling the text blocks a second request while counting.
         */
        public void startCount() {
            myCount.start();
            mCodeTv.setEnabled(false);
        }
    }
}
