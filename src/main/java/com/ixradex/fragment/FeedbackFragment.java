/*
 * Shows a feedback form with a text box, a picture list and a dial button, and sends the feedback.
 * On send it checks that no request is running and the text is not blank. It then fills a
 * FeedbackViewModel with terminal source, the user's id and phone and the text. It either uploads
 * the chosen pictures first and submits with the uploaded list, or submits directly. A successful
 * submit thanks the user and pops the page; the send button's background follows the app's role.
 */
package com.ixradex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.feedback.FeedbackViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class FeedbackFragment extends BaseFragment {

    private ExiuPictureListControl mPicCtrl;

    private EditText mFeedbackEdt;

    /**
     * Blocks a second submit while one is in flight; the feedbackAdd callbacks and a failed picture
     * upload clear it.
     */
    private boolean isRequesting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        mFeedbackEdt = (EditText) view.findViewById(R.id.owner_user_feedback_edt);
        view.findViewById(R.id.owner_send_feedback_btn).setOnClickListener(onClickListener);
        view.findViewById(R.id.user_feedback_iv).setOnClickListener(onClickListener);
        // The button background follows the active role, and its width is fixed at 200dp converted
        // to pixels for the screen density.
        view.findViewById(R.id.owner_send_feedback_btn).setBackgroundResource(getButResid());
        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.owner_send_feedback_btn).getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(BaseMainActivity.getActivity(), 200);
        view.findViewById(R.id.owner_send_feedback_btn).setLayoutParams(layoutParams);
        TextView tv_weixin = (TextView) view.findViewById(R.id.owner_weixin_tv);
        String wexinTips="欢迎关注微信公众号青云数码进行反馈";
        SpannableString spannableString=new SpannableString(wexinTips);
        // Colors characters 9 through 12 of the tip orange; the end index 13 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f4712d")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_weixin.setText(spannableString);
        mPicCtrl = (ExiuPictureListControl) view.findViewById(R.id.owner_user_feedback_pic);
        mPicCtrl.initView(new ExiuPhotoHandler(), 3);
    }

    private int getButResid() {
        // Orange is kept when no role matches.
        int resId = com.ixradex.exiucarowner.R.drawable.selector_btn_orange;
        // Roles are checked in order and the first match wins; the data and Exp roles share blue.
        if (Const.isMer()) {
            resId = com.ixradex.exiucarowner.R.drawable.selector_btn_green;
        } else if (Const.isData()) {
            resId = com.ixradex.exiucarowner.R.drawable.selector_btn_blue;
        } else if(Const.isExp()){
            resId = com.ixradex.exiucarowner.R.drawable.selector_btn_blue;
        }else if (Const.isAcr()) {
            resId = com.ixradex.exiucarowner.R.drawable.selector_btn_red;
        }else if (Const.isCarOwner()) {
            resId = com.ixradex.exiucarowner.R.drawable.selector_btn_orange;
        }
        return resId;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.user_feedback_iv) {
                doConsult();
            } else if (id == R.id.owner_send_feedback_btn) {
                requestFeedback();
            }
        }
    };

    private void doConsult() {
        // Passes a fixed number to CommonUtil.dial.
        CommonUtil.dial(BaseMainActivity.getActivity(), "4000000000");
    }

    private void requestFeedback() {
        // A second tap while a request is running only shows a wait toast.
        if (isRequesting) {
            ToastUtil.showShort("请求中，请稍后……");
            return;
        }
        final String text = mFeedbackEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort("请输入您的反馈内容");
            return;
        }
        // Set only after the blank check, so an empty submission never locks the form.
        isRequesting = true;
        final FeedbackViewModel model = new FeedbackViewModel();
        model.setTerminalSource(Const.getAPP());
        // Data-role users take the id from the data typist info and the phone from the
        // CURRENTUSERNAME preference, which is empty if unset. Other roles use the logged-in
        // user's id and phone.
        if (Const.isData()) {
            model.setUserId(LoginInfo.getClientDataInfo().getDataTypistId());
            model.setPhone(SPHelper.getInstance().getString("CURRENTUSERNAME", ""));
        } else {
            model.setUserId(Const.getUSER().getUserId());
            model.setPhone(Const.getUSER().getPhone());
        }
        model.setContent(text);

        // A null list and an empty list both take the direct submit path.
        if (mPicCtrl.getInputValue() != null && mPicCtrl.getInputValue().size()>0) {//需要上传图片

            List<PicStorage> storageList = new ArrayList<PicStorage>();
            List<PicStorage> temp = mPicCtrl.getInputValue();
            for (int i = 0; i < temp.size(); i++) {
                PicStorage target = temp.get(i);
                // Tags the control's own PicStorage objects with the Feedback type, so the list
                // held by the control changes too.
                target.setType(EnumUploadPicType.Feedback);
                storageList.add(target);
            }
            ImageViewHelper.uploadPicStorages(storageList
                    , new ExiuCallBack<List<PicStorage>>() {
                        @Override
                        public void onSuccess(List<PicStorage> resultData) {
                            // isRequesting stays true through the upload and is cleared only by
                            // the feedbackAdd callbacks.
                            model.setPics(resultData);
                            requestFeedBackByModel(model);
                        }

                        @Override
                        public void onFailure() {
                            // Upload failure unlocks the form, and the feedback itself is not
                            // sent.
                            isRequesting = false;
                            super.onFailure();
                        }
                    });
        } else {//不需要上传图片
            requestFeedBackByModel(model);
        }
    }

    //根据模型提交反馈请求
    private void requestFeedBackByModel(FeedbackViewModel model) {
        ExiuNetWorkFactory.getInstance().feedbackAdd(model, new ExiuCallBack() {
            @Override
            public void onSuccess(Object resultData) {
                // Clears the lock first, then popStack closes the form after the thank-you toast.
                isRequesting = false;
                ToastUtil.showShort("感谢您的热情反馈！");
                popStack();
            }

            @Override
            public void onFailure() {
                isRequesting = false;
                super.onFailure();
            }
        });
    }
}
