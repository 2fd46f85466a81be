/*
 * Verifies the current account's phone as the first step of rebinding it. On view creation the
 * phone field is prefilled and a captcha image is fetched; tapping the image fetches a new one.
 * Tapping get-code needs typed captcha text, then sends a code request carrying the fetched
 * captcha model, and on success a 120-second countdown disables that button. Confirm checks the
 * phone and code fields, asks the server to verify the code, and on success hands oldPhone and
 * oldCode to BindPhoneSecondFragment. mCaptchaViewModel is shared between requestImgCode and
 * getVerifyCode, so an image must arrive before a code can be requested.
 */
package com.ixradex.fragment.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.systems.CheckVerificationCodeRequest;
import com.ixradex.model.systems.CheckVerificationCodeResponse;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class BindPhoneFirstFragment extends BaseFragment {
    private EditText edt_bind_phone_1;
    private EditText edt_bind_code_1;
    private TextView tv_bind_get_code;
    private EditText edt_img_code;
    private CaptchaViewModel mCaptchaViewModel;
    private ImageView iv_img_code;
    /**
     * Created in initView and cancelled in onDestroyView, so ticks stop writing to the text view
     * once the view is gone.
     */
    private MyCount myCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(com.ixradex.R.layout.fragment_bind_phone_first,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        edt_bind_phone_1= (EditText) view.findViewById(com.ixradex.R.id.edt_bind_phone_1);
        String phone = Const.getUSER().getPhone();
        // Falls back to the username when no phone is stored; checkFinally later rejects any value
        // that is not 11 characters.
        edt_bind_phone_1.setText(TextUtils.isEmpty(phone) ? Const.getUSER().getUserName() : phone);
        edt_bind_code_1= (EditText) view.findViewById(com.ixradex.R.id.edt_bind_code_1);
        tv_bind_get_code= (TextView) view.findViewById(com.ixradex.R.id.tv_bind_get_code);
        view.findViewById(com.ixradex.R.id.tv_bind_get_code).setOnClickListener(onClickListener);
        view.findViewById(R.id.confirm_btn).setOnClickListener(onClickListener);
        // 120000 ms in 1000 ms ticks gives about 120 updates, matching the 120 passed to
        // setExpireIn.
        myCount=new MyCount(120000L,1000L);

        edt_img_code= (EditText) view.findViewById(com.ixradex.R.id.edt_img_code);
        iv_img_code= (ImageView) view.findViewById(com.ixradex.R.id.iv_img_code);
        iv_img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgCode(iv_img_code);
            }
        });
        // Fetched on creation so mCaptchaViewModel is set before the user asks for a code; until
        // the callback arrives getVerifyCode refuses with a toast.
        requestImgCode(iv_img_code);
    }

    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) { // 定义一个计数器
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_bind_get_code.setEnabled(true);
            tv_bind_get_code.setText(UIUtils.getString(com.ixradex.R.string.get_verify_code));
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Example: 57400 ms left shows "57 秒", since integer division drops the remainder.
            tv_bind_get_code.setText( (millisUntilFinished / 1000)  + " 秒");

        }
        // 计时开始
        public void startCount() {
            // Starts the shared timer and disables the button, so no second request can be sent
            // until onFinish re-enables it.
            myCount.start();
            tv_bind_get_code.setEnabled(false);
        }
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id=v.getId();
             if(id==R.id.confirm_btn) {//下一步
                //checkFinally: 判断不为空，并且size==11
                if (checkFinally()) {
                    requestNext();
                }
            }
            else if(id==com.ixradex.R.id.tv_bind_get_code){//获取验证码
                if(checkImgCode()){
                    getVerifyCode();
                }
            }
        }
    };

    private void getVerifyCode(){
        if(mCaptchaViewModel==null){
            ToastUtil.showShort("未获取到图形验证码，请重试");
            return;
        }
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setExpireIn(120);
        // The code goes to the number shown, which requestNext checks it against.
        request.setPhone(edt_bind_phone_1.getText().toString().trim());
        //图形验证码
        final String text = edt_img_code.getText().toString().trim();
        // The model from requestImgCode is sent back with the typed code and its image data
        // blanked.
        mCaptchaViewModel.setCaptchaCode(text);
        mCaptchaViewModel.setCaptchaImg("");
        request.setCaptcha(mCaptchaViewModel);

        ExiuNetWorkFactory.getInstance().systemSendVerificationCode(request,new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The reply can arrive after the fragment is detached, when getString would throw
                // IllegalStateException, so it returns early.
                if (!isAdded()) return;
                ToastUtil.showShort(getString(com.ixradex.R.string.suc_get_verify_code));
                myCount.startCount();
            }
        });
    }

    private void requestNext() {
        CheckVerificationCodeRequest request=new CheckVerificationCodeRequest();
        final String oldPhone = edt_bind_phone_1.getText().toString().trim();
        final String oldCode = edt_bind_code_1.getText().toString().trim();
        request.setPhone(oldPhone);
        request.setVerificationCode(oldCode);

        ExiuNetWorkFactory.getInstance().systemCheckVerificationCode(request, new ExiuCallBack<CheckVerificationCodeResponse>() {
            @Override
            public void onSuccess(CheckVerificationCodeResponse result) {
                // A null reply does nothing; a false IsSuccess shows the server's fail reason and
                // stays on this screen.
                if (result != null) {
                    if (result.getIsSuccess()) {
                        Bundle bundle=new Bundle();
                        bundle.putString("oldPhone",oldPhone);
                        bundle.putString("oldCode",oldCode);
                        // The verified phone and code go forward under the keys "oldPhone" and
                        // "oldCode".
                        BindPhoneFirstFragment.this.launch(true,BindPhoneSecondFragment.class,bundle);
                    } else {
                        ToastUtil.showShort(result.getFailReson());
                    }
                }
            }
        });
    }

    /**
     * Checks in order and toasts only the first failure: empty phone, length not 11, then empty
     * code. Example: a 10-character phone toasts the not-a-phone message and never reads the code
     * field.
     */
    private boolean checkFinally() {
        boolean canSend = false;
        final String mPwdStr = edt_bind_phone_1.getText().toString().trim();
        if (mPwdStr.isEmpty()) {
            ToastUtil.showShort("原账号不能为空");
        } else if (mPwdStr.length() != 11) {
            ToastUtil.showShort("原账号不是手机号");
        } else {//check code
            final String mPwdCodeStr = edt_bind_code_1.getText().toString().trim();
            if (mPwdCodeStr.isEmpty()) {
                ToastUtil.showShort(getString(com.ixradex.R.string.verify_code_is_empty));
            } else {
                canSend = true;
            }
        }
        return canSend;
    }

    /**
     * Only emptiness is checked here; whether the text matches the image is left to the send
     * request.
     */
    private boolean checkImgCode() {
        final String mInputImgCode = edt_img_code.getText().toString().trim();
        if (TextUtils.isEmpty(mInputImgCode)) {
            ToastUtil.showShort("图形验证码不能为空");
        }else {
            return true;
        }
        return false;
    }

    /**
     * Each successful reply replaces mCaptchaViewModel and the shown image decoded from its base64
     * data; a null reply keeps the previous captcha.
     */
    private void requestImgCode(final ImageView imageView) {
        ExiuNetWorkFactory.getInstance().systemGetCaptcha(new ExiuCallBack<CaptchaViewModel>() {
            @Override
            public void onSuccess(CaptchaViewModel result) {
                if (result != null && imageView != null) {
                    mCaptchaViewModel = result;
                    imageView.setImageBitmap(BitmapUtil.base64ToBitmap(result.getCaptchaImg()));
                }
            }
        });
    }
}
