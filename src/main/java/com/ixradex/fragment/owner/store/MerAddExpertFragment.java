/*
 * Lets a store add an expert by phone number in three server steps. Sending an SMS code first
 * validates the phone and asks the server whether that phone may join the current store. Only then
 * does it request the code, guarded by an image captcha. Submitting sends the phone, store id and
 * SMS code. On success it closes the screen and broadcasts MER_MY_EXPERT. The captcha model is
 * shared state: requestImgCode stores it, and requestSendVertify fills in the typed code and
 * attaches it to the request.
 */
package com.ixradex.fragment.owner.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.expert.CheckCanJoinStoreRequest;
import com.ixradex.model.expert.CheckCanJoinStoreResponse;
import com.ixradex.model.expert.PullInExpertRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class MerAddExpertFragment extends BaseFragment {
    private EditText mPhoneEdt, mVertifyEdt, edt_img_code;
	private ImageView iv_img_code;
	/**
	 * Captcha from the latest successful requestImgCode call. It stays null until a fetch
	 * succeeds, and each new fetch replaces it, so the typed code must match the newest image.
	 */
	private CaptchaViewModel mCaptchaViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mer_add_expert,
                container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mPhoneEdt = (EditText) view.findViewById(R.id.mer_add_exp_phone_edt);
        mVertifyEdt = (EditText) view.findViewById(R.id.mer_add_exp_vertify_edt);
        TextView mSendVertifyTv = (TextView) view.findViewById(R.id.mer_add_exp_vertify_tv);
        mSendVertifyTv.setOnClickListener(onClickListener);

        Button mSubmitBtn = (Button) view.findViewById(R.id.mer_add_exp_submit_btn);
        mSubmitBtn.setOnClickListener(onClickListener);

        edt_img_code=(EditText)view.findViewById(R.id.edt_img_code);
		iv_img_code=(ImageView)view.findViewById(R.id.iv_img_code);
		// Tapping the image fetches a fresh captcha, which replaces both the picture and
		// mCaptchaViewModel.
		iv_img_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestImgCode(iv_img_code);
			}
		});
		// Fetches the first captcha as soon as the views exist, so one is usually ready before the
		// user asks for an SMS code.
		requestImgCode(iv_img_code);
    }

    /**
     * Checks only that the trimmed phone is non-empty and exactly 11 characters long, with no
     * digit check. Each failure shows a toast and returns false, so callers just stop.
     */
    private boolean identifyPhone() {
        String phone = mPhoneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号码");
            return false;
        } else if (phone.length() != 11) {
            ToastUtil.showShort(getString(com.ixradex.exiucarowner.R.string.vfy_phone_invalid));
            return false;
        }

        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mer_add_exp_vertify_tv) { //发送验证码
                checkQualification();
            } else if (id == R.id.mer_add_exp_submit_btn) { //提交信息
                requestSubmit();
            }
        }
    };

    /**
     * First step of sending an SMS code. It asks the server whether this phone may join the
     * current store and calls requestSendVertify only on a positive answer.
     */
    public void checkQualification() {
        if (identifyPhone()) {
            CheckCanJoinStoreRequest canJoinReq = new CheckCanJoinStoreRequest();
            canJoinReq.setStoreId(Const.getSTORE().getStoreId());
            final String checkedPhone = mPhoneEdt.getText().toString().trim();
            canJoinReq.setPhone(checkedPhone);
            ExiuNetWorkFactory.getInstance().expertCheckCanJoinStore(canJoinReq, new ExiuCallBack<CheckCanJoinStoreResponse>() {
                @Override
                public void onSuccess(CheckCanJoinStoreResponse result) {
                    // A null response is treated the same as not eligible.
                    if (result == null) {
                        ToastUtil.showShort("专家不符合添加条件");
                        return;
                    }
                    if (result.getResults()) { //是否可以添加专家
                        // The check is asynchronous. If the user edited the phone field meanwhile,
                        // the answer belongs to the old number, so no code is sent.
                        if (checkedPhone.equals(mPhoneEdt.getText().toString().trim())) {
                            requestSendVertify();
                        }
                    } else { //不可以添加专家
                        ToastUtil.showShort(result.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.showShort("添加失败，请稍后再试");
                }
            });

        }
    }

    private void requestSendVertify() {

        // Phone and captcha input are validated again here, because the phone field may have
        // changed since the eligibility check began.
        if (identifyPhone() && checkImgCode()) {
            SendVerificationCodeRequest req = new SendVerificationCodeRequest();
            req.setPhone(mPhoneEdt.getText().toString().trim());
            req.setExpireIn(120);

            String code = edt_img_code.getText().toString().trim();
            // No captcha has arrived yet, either because the fetch failed or because it is still
            // pending. A new one is requested instead of sending the code.
            if (mCaptchaViewModel == null) {
                ToastUtil.showShort("请重新获取图形验证码");
                requestImgCode(iv_img_code);
                return;
            }
            mCaptchaViewModel.setCaptchaCode(code);
            // The image field is blanked before the model goes into the request, so only the
            // remaining captcha fields and the typed code travel with it. The picture already on
            // screen is unaffected.
            mCaptchaViewModel.setCaptchaImg("");
            req.setCaptcha(mCaptchaViewModel);

            ExiuNetWorkFactory.getInstance().systemSendVerificationCode(req, new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showShort("发送验证码成功");
                }
            });

        }
    }

    /**
     * Submitting needs a non-empty SMS code and a valid phone. The phone is read again from the
     * field, not carried over from the eligibility check.
     */
    private void requestSubmit() {
        final String vertification = mVertifyEdt.getText().toString().trim();
        if (TextUtils.isEmpty(vertification)) {
            ToastUtil.showShort(getString(R.string.verify_code_is_empty));
            return;
        }

        if (identifyPhone()) {
            PullInExpertRequest req = new PullInExpertRequest();
            req.setPhone(mPhoneEdt.getText().toString().trim());
            req.setStoreId(Const.getSTORE().getStoreId());
            req.setVerificationCode(vertification);
            ExiuNetWorkFactory.getInstance().expertPullIn(req, new ExiuCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    ToastUtil.showShort("获取专家成功");
                    // After the pull-in succeeds, this screen is left and the keyboard hidden. The
                    // MER_MY_EXPERT broadcast reaches any expert list that registered for it,
                    // which then reloads.
                    popStack();
                    CommonUtil.hideImm(BaseMainActivity.getActivity(), getView());
                    Intent intent = new Intent("MER_MY_EXPERT");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            });
        }
    }
    
    
    /**
     * Only checks that the trimmed captcha input is non-empty. Whether it matches is left to the
     * server.
     */
    private boolean checkImgCode() {
		boolean is_pass = true;
		String mInputImgCode = edt_img_code.getText().toString().trim();
		if (TextUtils.isEmpty(mInputImgCode)) {
			ToastUtil.showShort("图形验证码不能为空");
			is_pass = false;
		}
		return is_pass;
	}
	private void requestImgCode(final ImageView imageView) {
		ExiuNetWorkFactory.getInstance().systemGetCaptcha(new ExiuCallBack<CaptchaViewModel>() {
			@Override
			public void onSuccess(CaptchaViewModel result) {
				// Ignores a null result. A failed fetch therefore leaves the old captcha model and
				// image in place.
				if (result == null || imageView == null)
					return;
				mCaptchaViewModel = result;
				imageView.setImageBitmap(BitmapUtil.base64ToBitmap(result.getCaptchaImg()));
			}
		});
	}
	
}
