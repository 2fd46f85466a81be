/*
 * Posts an answer to the demand question whose id comes from the fragment's "questionId" value,
 * made of text plus optional pictures. The confirm button calls buildReviewModel. It requires
 * non-empty trimmed text, then fills the model with the question id, user id, a relation id by
 * role and the current LBSInfo position. Any pictures are uploaded first, and then
 * requestSendReview posts the answer, pops the fragment and broadcasts "demand_other_list".
 */
package com.ixradex.fragment.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.requirepublish.RequireAnswerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 发布需求评论
 */
public class DemandReviewFragment extends BaseFragment {

    /**
     * Holds the chosen pictures, and buildReviewModel reads getInputValue when confirm is pressed.
     */
    private ExiuPictureListControl mPicCtrl;

    private EditText mReviewEdt;

    /** 问题Id */
    private int mQuestionId;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.demand_review_confirm_btn) {
                buildReviewModel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored value must be an Integer, and unboxing a null here would throw
        // NullPointerException.
        mQuestionId = (Integer) get("questionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_demand_review, container, false);
        initView(view);

        return view;
    }

    private void initView(final View view) {

        // 确认按钮
        Button mBtnReview = (Button) view.findViewById(R.id.demand_review_confirm_btn);
        UIHelper.setBtnColor(mBtnReview);
        mBtnReview.setOnClickListener(onClickListener);

        // 图片上传控件
        mPicCtrl = (ExiuPictureListControl) view.findViewById(R.id.demand_review_pic_ctrl);
        mPicCtrl.initView(new ExiuPhotoHandler(), 3);

        // 评论内容
        mReviewEdt = (EditText) view.findViewById(R.id.demand_review_edt);
    }

    /**
     * Returns after one toast when the trimmed text is empty, and there is no length check in this
     * fragment.
     */
    private void buildReviewModel() {

        String content = mReviewEdt.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请先输入评论描述");

        } else {
            final RequireAnswerViewModel model = new RequireAnswerViewModel();
            model.setQuestionId(this.mQuestionId);
            model.setUserId(Const.getUSER().getUserId());
            model.setContent(content);

            // set relation info
            if (Const.isCarOwner()) {
                // The first matching role decides the relation id: the user, the store, or the
                // expert, and with no match it stays unset.
                model.setRelationId(Const.getUSER().getUserId());
            } else if (Const.isAcr()) {
                model.setRelationId(Const.getACRSTORE().getStoreId());
            } else if (Const.isMer()) {
                model.setRelationId(Const.getSTORE().getStoreId());
            } else if (Const.isExp()) {
                model.setRelationId(Const.getEXPERT().getExpertId());
            }

            // There is no map here, so the answer always carries the current LBSInfo position.
            model.setLatitude(LBSInfo.getInstance().getLatitude());
            model.setLongitude(LBSInfo.getInstance().getLongitude());

            // upload picture info
            if (mPicCtrl.getInputValue() != null && mPicCtrl.getInputValue().size() > 0) {
                List<PicStorage> picStorages = new ArrayList<PicStorage>();
                List<PicStorage> inputValue = mPicCtrl.getInputValue();
                for (int i = 0; i < inputValue.size(); i++) {
                    PicStorage picStorage = inputValue.get(i);
                    picStorage.setType(EnumUploadPicType.Demand);
                    picStorages.add(picStorage);
                }

                ImageViewHelper.uploadPicStorages(picStorages, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> obj) {
                        model.setContentPics(obj);
                        requestSendReview(model);
                    }
                });
            } else {
                requestSendReview(model);
            }
        }
    }

    /**
     * On success, shows a toast, pops this fragment and broadcasts the local action
     * "demand_other_list".
     */
    private void requestSendReview(RequireAnswerViewModel model) {
        ExiuNetWorkFactory.getInstance().requirePublishAddAnswer(model, new ExiuCallBack<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                ToastUtil.showShort("发布成功");
                popStack();
                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("demand_other_list"));
            }
        });
    }
}
