/*
 * Lets the user bind a new phone number to the account, as the second step after the old phone has
 * been checked: the old phone and its code arrive as fragment arguments. A graphic captcha is
 * loaded when the view is built and refreshed on tap. Sending an SMS code needs a typed captcha
 * plus a valid number, and starts a 120-second countdown on the send button. Confirming sends the
 * old and new phone with both codes, then reloads the user so the stored user and user name match
 * the server before returning to the personal info page.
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
import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserPersonalInfoFragment;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.account.ChangePhoneRequest;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserRequestType;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class BindPhoneSecondFragment extends BaseFragment {
    private EditText edt_bind_phone_2;
    private EditText edt_bind_code_2;
    private TextView tv_bind_get_code;
    /**
     * Created once in initView and cancelled in onDestroyView; its ticks rewrite the send button
     * text.
     */
    private MyCount myCount;

    private String mOldPhone;
    /**
     * Code already verified for the old phone; sent unchanged with the change request.
     */
    private String mOldCode;
    private EditText edt_img_code;
    private ImageView iv_img_code;

    /**
     * Last captcha returned by the server; null until the first captcha request succeeds, which
     * getVerifyCode checks before sending.
     */
    private CaptchaViewModel mCaptchaViewModel;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOldPhone = bundle.getString("oldPhone");
            mOldCode = bundle.getString("oldCode");
        }
    }

    @Override
    public @android.support.annotation.Nullable
    View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixradex.R.layout.fragment_bind_phone_second, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so onTick and onFinish no longer write to the send button of a
        // destroyed view.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void clickBack() {
        super.clickBack();
        CommonUtil.hideKeyBoard(edt_bind_phone_2);
        // Returns straight to the personal info page, skipping the first bind step left on the
        // stack.
        popStack(OwnerUserPersonalInfoFragment.class.getName());
    }

    private void initView(View view) {

        edt_bind_phone_2 = (EditText) view.findViewById(com.ixradex.R.id.edt_bind_phone_2);
        edt_bind_code_2 = (EditText) view.findViewById(com.ixradex.R.id.edt_bind_code_2);
        tv_bind_get_code = (TextView) view.findViewById(com.ixradex.R.id.tv_bind_get_code);

        CommonUtil.showKeyBoard(edt_bind_phone_2);

        view.findViewById(com.ixradex.R.id.tv_bind_get_code).setOnClickListener(onClickListener);
        view.findViewById(R.id.confirm_btn).setOnClickListener(onClickListener);

        // 120000 ms with a 1000 ms interval gives 120 ticks, matching the 120-second expiry asked
        // for in getVerifyCode.
        myCount = new MyCount(120000, 1000);

        edt_img_code = (EditText) view.findViewById(com.ixradex.R.id.edt_img_code);
        iv_img_code = (ImageView) view.findViewById(com.ixradex.R.id.iv_img_code);

        iv_img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImgCode(iv_img_code);
            }
        });
        // Loads a captcha right away so mCaptchaViewModel is usually set before the user asks for
        // an SMS code.
        requestImgCode(iv_img_code);

    }

    private void getVerifyCode() {
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setExpireIn(120);
        String phone = edt_bind_phone_2.getText().toString();
        // validPhoneNum returns an error message for a bad number and an empty string for a good
        // one, so any text here stops the send.
        String phoneV = UIHelper.validPhoneNum(phone);
        if (!TextUtils.isEmpty(phoneV)) {
            ToastUtil.showShort(phoneV);
            return;
        }
        request.setPhone(phone);

        String text = edt_img_code.getText().toString().trim();
        // No captcha has arrived yet: asks for one and aborts, because the request must carry the
        // captcha fields.
        if (mCaptchaViewModel == null) {
            ToastUtil.showShort("请重新获取图形验证码");
            requestImgCode(iv_img_code);
            return;
        }
        //这三个不能省略...
        mCaptchaViewModel.setCaptchaCode(text);
        // Blanks the image data so the request carries the typed code with the captcha's other
        // fields but not the picture.
        mCaptchaViewModel.setCaptchaImg("");
        request.setCaptcha(mCaptchaViewModel);

        ExiuNetWorkFactory.getInstance().systemSendVerificationCode(request, new ExiuCallBack<Void>() {

            @Override
            public void onSuccess(Void result) {
                // The reply can arrive after the fragment is detached; getString would then fail.
                if (!isAdded()) return;
                ToastUtil.showShort(getString(com.ixradex.R.string.suc_get_verify_code));
                myCount.startCount();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.confirm_btn) {
                if (checkFinally()) {
                    // Only the new phone and code are checked here; the server judges both codes.
                    request();
                }
            } else if (id == com.ixradex.R.id.tv_bind_get_code) {
                if (checkImgCode()) {
                    getVerifyCode();
                }
            }
        }
    };

    private void request() {
        ChangePhoneRequest request = new ChangePhoneRequest();
        request.setOldPhone(mOldPhone);
        request.setOldPhoneVCode(mOldCode);
        request.setNewPhone(edt_bind_phone_2.getText().toString().trim());
        request.setNewPhoneVCode(edt_bind_code_2.getText().toString().trim());
        ExiuNetWorkFactory.getInstance().accountChangePhone(request, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                //更新UserViewModel
                resetUser();
            }
        });
    }

    private void resetUser() {
        GetUserRequest request = new GetUserRequest();
        request.setUserId(Const.getUSER().getUserId());
        request.setPhone(edt_bind_phone_2.getText().toString().trim());
        request.setType(GetUserRequestType.All);
        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse result) {
                // A null result leaves the page open with no message.
                if (result != null) {
                    ToastUtil.showShort("更改账号成功！");
                    Const.setUSER(result.getUser());
                    //用户名可能随账号改变，以返回的为准
                    SPHelper.getInstance().putString("CURRENTUSERNAME", result.getUser().getUserName());
                    if (edt_bind_phone_2 != null) {
                        CommonUtil.hideKeyBoard(edt_bind_phone_2);
                    }
                    //返回个人信息页面
                    popStack(OwnerUserPersonalInfoFragment.class.getName());
                    // Other screens listening on the "UPDATE_USERNAME" channel get the new user
                    // name.
                    RxBus.getInstance().send(result.getUser().getUserName(), "UPDATE_USERNAME");
                }
            }
        });
    }

    private boolean checkFinally() {
        boolean valid = false;

        String mPwdStr = edt_bind_phone_2.getText().toString().trim();
        String mPwdCodeStr = edt_bind_code_2.getText().toString().trim();

        if (mPwdStr.isEmpty()) {
            ToastUtil.showShort("新账号不能为空");
        } else if (mPwdStr.length() != 11) {
            ToastUtil.showShort("新账号不是手机号");
        } else if (mPwdCodeStr.isEmpty()) {
            ToastUtil.showShort(getString(com.ixradex.R.string.verify_code_is_empty));
        } else {
            valid = true;
        }
        return valid;
    }

    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_bind_get_code.setEnabled(true);
            tv_bind_get_code.setText(UIUtils.getString(com.ixradex.R.string.get_verify_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 119500 ms left shows "119 秒".
            tv_bind_get_code.setText((millisUntilFinished / 1000) + " 秒");
        }

        public void startCount() {

            // myCount is the same instance built in initView, so this starts this timer; disabling
            // the button stops repeat sends until onFinish enables it again.
            myCount.start();
            tv_bind_get_code.setEnabled(false);
        }

    }


    private boolean checkImgCode() {
        boolean valid = true;
        String mInputImgCode = edt_img_code.getText().toString().trim();
        if (TextUtils.isEmpty(mInputImgCode)) {
            ToastUtil.showShort("图形验证码不能为空");
            valid = false;
        }
        return valid;
    }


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
