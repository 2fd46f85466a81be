/*
 * Collects a star score and a comment for an order and posts them as a review under the logged-in
 * user. onCreate keeps the order model and an optional source tag. initView sets up the rating bar
 * and the submit button, and the review request is sent on submit. On success the source tag
 * decides how many back-stack entries to pop before a refresh broadcast goes out.
 */
package com.ixradex.fragment.mer;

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
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

public class MerOrderTradeRateFragment extends BaseFragment {
    private static final String TAG = MerOrderTradeRateFragment.class.getSimpleName();

    private AcrOrderDetailViewModel mModel;
    /**
     * Stays null when no "source" argument is passed; in that case a successful review shows a
     * toast but the fragment stays open.
     */
    private String fromSource;  //评论来源的界面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = (AcrOrderDetailViewModel) get("model");

        Object source = get("source");
        if (source != null) {
            fromSource = (String) source;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mer_fragment_trade_rate,container, false);
        initTop(v);
        initView(v);
        return v;
    }

    private void initTop(View v) {
        ExiuViewHeader1 topbar = (ExiuViewHeader1)v.findViewById(R.id.topbar);
        topbar.initView("我的评分", 0, onClickListener);
        topbar.setBgColor(BaseActivity.getMainColor());
    }
    private RatingBarCtrl mRatingBar;
    private EditText mEditContent;
    private void initView(View v) {
        mRatingBar = (RatingBarCtrl) v.findViewById(R.id.rating_bar);
        // The rating bar's input value is preset to 5, so a user who never touches it submits a
        // score of 5.
        mRatingBar.initView(4);
        mRatingBar.setInputValue(5);
        mRatingBar.setIndicator(false);

        mEditContent = (EditText) v.findViewById(R.id.rating_bottom_edt);
        Button mSubmitBtn = (Button) v.findViewById(R.id.rating_bottom_submit_btn);
        mSubmitBtn.setOnClickListener(onClickListener);
    }

    /**
     * The review is tied to the order id with type AcrOrderDetail and carries the user id and real
     * name taken from Const.USER.
     */
    private void requestAddAcrReview(){
        ReviewViewModel acrReviewViewModel = new ReviewViewModel();
        acrReviewViewModel.setSubjectId(mModel.getAcrOrderId());
        acrReviewViewModel.setType(EnumReviewType.AcrOrderDetail);
        acrReviewViewModel.setUserId(Const.USER.getUserId());
        acrReviewViewModel.setUserName(Const.USER.getRealName());
        acrReviewViewModel.setScore(mRatingBar.getInputValue());
        // The comment is sent untrimmed and is not checked, so an empty comment is still
        // submitted.
        acrReviewViewModel.setContent(mEditContent.getText().toString());

        ExiuNetWorkFactory.getInstance().addReview(acrReviewViewModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(BaseActivity.getActivity(), "评论成功");
                //如果来自订单中心
                if (!TextUtils.isEmpty(fromSource) && fromSource.equals("Store_OrderCenter_To_Review")) {
                    MerOrderTradeRateFragment.this.popStack();
                    Intent intent = new Intent("MER_ORDER_CENTER_FINISH_REFRESH");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } else if (!TextUtils.isEmpty(fromSource) && fromSource.equals("Store_OrderDetail_To_Review")) {
                    MerOrderTradeRateFragment.this.popStack();
                    MerOrderTradeRateFragment.this.popStack();
                    Intent intent = new Intent("MER_ORDER_CENTER_FINISH_REFRESH");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        });

    }


    /**
     * Handles both the header's back button and the submit button, told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if(vId == R.id.rating_bottom_submit_btn){
                requestAddAcrReview();
            }else if (vId == ExiuViewHeader1.BACK_ID) {
                popStack();
            }
        }
    };

}
