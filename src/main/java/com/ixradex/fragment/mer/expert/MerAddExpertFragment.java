/*
 * Lets the user add an expert to the current store by phone number through a three-step server
 * exchange. Tapping the code text first checks with the server whether that phone may join the
 * store identified by Const.STORE. If the answer is yes and the field still holds the same number,
 * it requests a verification code. Submit sends the phone, store id and typed code. On success the
 * fragment pops, hides the keyboard and sends a local broadcast. The two EditText fields are the
 * only shared state: each step reads them again, and identifyPhone guards each request.
 */
package com.ixradex.fragment.mer.expert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.expert.CheckCanJoinStoreRequest;
import com.ixradex.model.expert.CheckCanJoinStoreResponse;
import com.ixradex.model.expert.PullInExpertRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ToastUtil;

public class MerAddExpertFragment extends BaseFragment {

    /**
     * One listener serves the header back button, the send-code text and the submit button, and
     * tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // The back button's id comes from the header component's constant rather than from
            // this layout, so it is matched separately.
            if(id == ExiuViewHeader1.BACK_ID) {
                popStack();
            } else if(id == R.id.mer_add_exp_vertify_tv) {
                checkQualification();
            } else if(id == R.id.mer_add_exp_submit_btn) {
                requestSubmit();
            }

        }
    };

    private EditText mPhoneEdt;

    private EditText mVertifyEdt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mer_add_expert, container, false);

        initTop(v);
        initView(v);

        return v;
    }

    private void initTop(View view) {

        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);

        // The header gets the shared listener, so its back button lands on the popStack branch in
        // onClick.
        mTop.initView("添加专家", 0, onClickListener);
        mTop.setBgColor(getResources().getColor(R.color._5fbe2c));

    }

    private void initView(View v) {

        mPhoneEdt = (EditText) v.findViewById(R.id.mer_add_exp_phone_edt);
        mVertifyEdt = (EditText) v.findViewById(R.id.mer_add_exp_vertify_edt);

        TextView mSendVertifyTv = (TextView) v.findViewById(R.id.mer_add_exp_vertify_tv);
        mSendVertifyTv.setOnClickListener(onClickListener);

        Button mSubmitBtn = (Button) v.findViewById(R.id.mer_add_exp_submit_btn);
        mSubmitBtn.setOnClickListener(onClickListener);

    }

    /**
     * Trims the field, then rejects an empty value or any length other than 11 with a toast. It
     * checks only the length, not the characters, so "12345678901" passes and "1234567890" fails.
     */
    private boolean identifyPhone() {

        String phone = mPhoneEdt.getText().toString().trim();

        if(TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(BaseActivity.getActivity(), "请输入手机号码");
            return false;
        }

        if(phone.length() != 11) {
            ToastUtil.showToast(BaseActivity.getActivity(), "手机号码格式有误");
            return false;
        }

        return true;
    }

    public void checkQualification() {

        if(!identifyPhone()) {
            return;
        }

        CheckCanJoinStoreRequest request = new CheckCanJoinStoreRequest();
        request.setStoreId(Const.STORE.getStoreId());
        // Kept final so the callback can compare the number that was checked against whatever the
        // field holds when the reply arrives.
        final String checkedPhone = mPhoneEdt.getText().toString().trim();
        request.setPhone(checkedPhone);

        ExiuNetWorkFactory.getInstance().expertCheckCanJoinStore(request, new ExiuCallBack<CheckCanJoinStoreResponse>() {

            @Override
            public void onSuccess(CheckCanJoinStoreResponse dto) {

                // A null reply is treated as not eligible and produces a toast; no code is sent.
                if(dto == null) {
                    ToastUtil.showToast(BaseActivity.getActivity(), "专家不符合添加条件");
                } else {

                    if(dto.getResults()) {
                        // If the number was edited while the check was in flight, no code is sent
                        // and nothing is shown.
                        if(checkedPhone.equals(mPhoneEdt.getText().toString().trim())) {
                            requestSendVertify();
                        }
                    } else {
                        ToastUtil.showToast(BaseActivity.getActivity(), dto.getMessage());
                    }

                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // With no error details a fixed toast is shown; otherwise the base callback
                // handling runs first and then the server's message is shown.
                if(errorInfo == null) {
                    ToastUtil.showToast(BaseActivity.getActivity(), "添加失败，请稍后再试");
                } else {
                    super.onFailure(errorInfo);
                    ToastUtil.showToast(BaseActivity.getActivity(), errorInfo.getErrorMessage());
                }
            }

        });

    }

    private void requestSendVertify() {

        // The field is read again here; the caller only gets here while it still holds the
        // number that passed the eligibility check.
        if(!identifyPhone()) {
            return;
        }

        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setPhone(mPhoneEdt.getText().toString().trim());
        request.setExpireIn(120);

        // Only success is overridden here, so failures go to ExiuCallBack's default onFailure.
        ExiuNetWorkFactory.getInstance().systemSendVerificationCode(request, new ExiuCallBack<Void>() {

            @Override
            public void onSuccess(Void vo) {
                ToastUtil.showToast(BaseActivity.getActivity(), "发送验证码成功");
            }

        });

    }

    /**
     * Checks that the code is present before checking the phone, so a missing code is reported
     * first. Both values are read fresh from the fields, with no link to an earlier eligibility
     * check.
     */
    private void requestSubmit() {

        String vertification = mVertifyEdt.getText().toString().trim();

        if(TextUtils.isEmpty(vertification)) {
            ToastUtil.showToast(BaseActivity.getActivity(), "验证码不能为空");
            return;
        }

        if(!identifyPhone()) {
            return;
        }

        PullInExpertRequest request = new PullInExpertRequest();
        request.setPhone(mPhoneEdt.getText().toString().trim());
        request.setStoreId(Const.STORE.getStoreId());
        request.setVerificationCode(vertification);

        ExiuNetWorkFactory.getInstance().expertPullIn(request, new ExiuCallBack<Void>() {

            @Override
            public void onSuccess(Void vo) {
                ToastUtil.showToast(BaseActivity.getActivity(), "获取专家成功");
                popStack();

                CommonUtil.hideImm(BaseActivity.getActivity(), getView());

                // Notifies in-process receivers registered for this action string that an expert
                // was added.
                Intent intent = new Intent("MER_MY_EXPERT");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            }

        });

    }

}
