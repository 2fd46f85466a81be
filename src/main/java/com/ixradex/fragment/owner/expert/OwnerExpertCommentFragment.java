/*
 * Lets the user rate and review a consultant for a finished order. The consultant and order ids
 * come from the arguments in onCreate, the consultant is fetched when the view is created, and the
 * view is filled in only after that fetch succeeds. Submitting checks the text, posts a review of
 * type ConsultantOrder, closes the page and sends true on the "OwnerExpertCommentFragment" bus
 * channel so other screens can react.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixradex.bus.RxBus;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerExpertCommentFragment extends BaseFragment {

    public static final String TAG = "OwnerExpertCommentFragment";

    public static final String CONSULTANT_ID = genkey(OwnerExpertCommentFragment.class, "consultant_id");

    public static final String ORDER_ID = genkey(OwnerExpertCommentFragment.class, "order_id");
    public static final String LAST_COMMENT = genkey(OwnerExpertCommentFragment.class, "last_conmment");


    private View view;
    private int mConsultantId;
    private ConsultantViewModel mModel;

    private RatingBarCtrl mOwnerReviewRatingbar;
    private EditText mEdtContent;
    private int mOrderId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Both ids are unboxed to int, so each argument must be present as an Integer before the
        // page is created.
        mConsultantId = (int) get(CONSULTANT_ID);
        mOrderId = (int) get(ORDER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view  = inflater.inflate(R.layout.fragment_owner_expert_comment, null);

        requestModel();

        return view;
    }

    private void requestModel()
    {
        // The view is filled in only on success; if the fetch fails, the page stays as inflated,
        // with no submit handler attached.
        ExiuNetWorkFactory.getInstance().consultantGet(mConsultantId, new ExiuCallBack<ConsultantViewModel>() {
            @Override
            public void onSuccess(ConsultantViewModel result) {
                mModel = result;
                loadDataWithView(result);
            }
        });
    }

    private void loadDataWithView(ConsultantViewModel model)
    {
        // Returns early if there is no inflated view or the server returned no consultant, leaving
        // the page unfilled.
        if(view == null || model == null)
        {
            return;
        }

        mModel = model;
        ImageView mIvHeader;
        TextView mTvName;
        TextView mTvInterest;
        TextView mTvDesc;
        Button mBtnPush;

        mIvHeader = (ImageView) view.findViewById(R.id.iv_header);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvInterest = (TextView) view.findViewById(R.id.tv_interest);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);

        mOwnerReviewRatingbar = (RatingBarCtrl) view.findViewById(R.id.owner_review_ratingbar);
        mEdtContent = (EditText) view.findViewById(R.id.edt_content);
        mBtnPush = (Button) view.findViewById(R.id.btn_push);

        ImageViewHelper.displayRound3dp(mIvHeader, mModel.getHeadPortrait(), R.drawable.car_head_null);

        mTvName.setText(mModel.getUserName());
        mTvInterest.setText(mModel.getCategoryName() + "顾问");
        mTvDesc.setText(mModel.getAdvantageDesc());
        // The rating bar takes input, not display only, and starts at a score of 5 until the user
        // changes it.
        mOwnerReviewRatingbar.initView(8);
        mOwnerReviewRatingbar.setIndicator(false);
        mOwnerReviewRatingbar.setInputValue(5);


        // The submit handler is attached only here, after the model is loaded, so requestAddReview
        // can rely on mModel and the looked-up views.
        mBtnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddReview();
            }
        });
    }

    private void requestAddReview()
    {
        // Trimmed so that text made only of spaces counts as empty and is rejected with a toast.
        String content = mEdtContent.getText().toString().trim();
        if(TextUtils.isEmpty(content))
        {
            ToastUtil.showShort("请输入评价内容");
            return;
        }

        ReviewViewModel model = new ReviewViewModel();
        model.setOrderId(mOrderId);
        model.setContent(content);
        model.setUserId(Const.getUSER().getUserId());
        model.setScore(mOwnerReviewRatingbar.getInputValue());
        model.setSubjectId(mModel.getConsultantId());
        model.setType(EnumReviewType.ConsultantOrder);
        ExiuNetWorkFactory.getInstance().addReview(model, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The page is popped before the toast and bus message, so listeners on
                // "OwnerExpertCommentFragment" run once the review is saved.
                OwnerExpertCommentFragment.this.popStack();
                ToastUtil.showShort("评价成功");
                RxBus.getInstance().send(true,"OwnerExpertCommentFragment");
            }
        });
    }
}
