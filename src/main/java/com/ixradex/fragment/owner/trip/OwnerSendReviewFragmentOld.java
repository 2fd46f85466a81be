/*
 * Lets the user score and write a review for an item whose id comes from the arguments, then posts
 * it and closes. onCreate reads the id, an optional numeric type, an optional enumType override
 * and an optional source tag. initView sets up a RatingBarCtrl and keeps a score label in step
 * with it. The confirm button runs requestAddReview, which builds a ReviewViewModel and sends it
 * through ExiuNetWorkFactory. On a non-null result it pops one or two screens, depending on the
 * source, and sends three local broadcasts.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerSendReviewFragmentOld extends BaseFragment {

    /**
     * Id read from "model_id". It is used as both the review id and the subject id.
     */
    private Integer mModel_id;
    private EditText mEditText;
    private RatingBarCtrl mRatingbar;
    private TextView mRatingTv;
    private String mEnumType;
    /**
     * Checked after a successful send to decide whether to pop a second screen.
     */
    private String mSource;
    /**
     * Optional. When it is absent, the switch in requestAddReview sets no type.
     */
    private Integer mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast has no null check, unlike the optional arguments below it.
        mModel_id = (Integer) get("model_id");
        Object integer = get("type");
        if (integer != null) {
            mType = (Integer) integer;
        }
        Object tag = get("enumType");
        if (tag != null) {
            mEnumType = (String) tag;
        }
        Object object = get("source");
        if (object != null) {
            mSource = (String) object;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_send_review_old, container, false);
        initView(view);
        return view;
    }

    @Override
    public void clickBack() {
        super.clickBack();
        //隐藏键盘
        CommonUtil.hideImm(BaseMainActivity.getActivity(),getView());
    }

    private void initView(View view) {
        view.findViewById(R.id.owner_send_review_confirm_btn).setOnClickListener(onClickListener);
        mEditText = (EditText) view.findViewById(R.id.owner_send_review_edt);
        mRatingbar = (RatingBarCtrl) view.findViewById(com.ixradex.R.id.owner_review_ratingbar);
        // The control is set up and given its input value before the listener is attached, so that
        // preset value cannot reach the listener.
        mRatingbar.initView(8);
        mRatingbar.setInputValue(5);
        mRatingbar.setIndicator(false);
        mRatingbar.setOnRatingBarChangeListener(new RatingBarCtrl.onRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int value) {
                // This reads mRatingTv when it is called. The field is set right after the
                // listener is attached.
                mRatingTv.setText("总评分 " + value + " 分");
            }
        });
        mRatingTv = (TextView) view.findViewById(com.ixradex.R.id.owner_review_num);
        // Fills the label from getInputValue so it matches the preset value before any change.
        mRatingTv.setText("总评分 " + mRatingbar.getInputValue() + " 分");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.owner_send_review_confirm_btn) {
                requestAddReview();
            }
        }
    };

    private void requestAddReview() {
        // The trimmed text may be empty, and nothing here stops it from being sent.
        String content = mEditText.getText().toString().trim();
        final ReviewViewModel model = new ReviewViewModel();
        model.setReviewsId(mModel_id);
        model.setContent(content);
        model.setUserId(Const.getUSER().getUserId());
        model.setScore(mRatingbar.getInputValue());
        model.setSubjectId(mModel_id);
        if (mType != null) {
            // Uses the same numeric mapping: for example, 4 gives CarpoolConsumerOrder and 7 gives
            // Store. Values outside 1–9 leave the type unset, and a non-empty mEnumType overrides
            // the result either way.
            switch (mType) {
                case 1:
                    model.setType(EnumReviewType.DesignatedDrivingServiceProviderOrder);
                    break;
                case 2:
                    model.setType(EnumReviewType.DesignatedDrivingConsumerOrder);
                    break;
                case 3:
                    model.setType(EnumReviewType.CarpoolServiceProviderOrder);
                    break;
                case 4:
                    model.setType(EnumReviewType.CarpoolConsumerOrder);
                    break;
                case 5:
                    model.setType(EnumReviewType.RentalCarServiceProviderOrder);
                    break;
                case 6:
                    model.setType(EnumReviewType.RentalCarConsumerOrder);
                    break;
                case 9:
                    model.setType(EnumReviewType.Expert);
                    break;
                case 8:
                    model.setType(EnumReviewType.Product);
                    break;
                case 7:
                    model.setType(EnumReviewType.Store);
                    break;
            }
        }

        if (!TextUtils.isEmpty(mEnumType)) {
            model.setType(mEnumType);
        }

        ExiuNetWorkFactory.getInstance().addReview(model, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result is treated as failure and leaves the screen open.
                if (result != null) {
                    ToastUtil.showShort("发表评论成功");
                    popStack();
                    // When the source is "Owner_User_Order_Detail", it pops a second time, which
                    // also closes the screen below this one.
                    if (!TextUtils.isEmpty(mSource) && mSource.equals("Owner_User_Order_Detail")) {
                        popStack();
                    }
                    // After popping, it sends three local broadcasts that carry only an action
                    // string and no extras.
                    Intent intent = new Intent("OWNER_ORDER_CENTER_FINISH_REFRESH");
                    Intent intent1 = new Intent("OWNER_COMMENT");
                    Intent intent2 = new Intent("OWNER_USER_ORDER_LIST_REFRESH");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                }
            }
        });
    }
}
