package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.ExiuCommentView;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class OwnerAllReviewFragment extends BaseFragment {

    private TextView mNameTv;
    private TextView mReviewNumTv;
    private CircleImageView mAvatar;
    private RatingBarCtrl mRatingBarCtrl;
    private int mType;
    private Integer mReceiverUserId;
    private boolean isVisibleUserTop = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "type" must be set before this fragment is created, because the cast unboxes it.
        mType = (int) get("type");

        // Without "receiverUserId", the reviews listed are the ones received by the logged-in
        // user.
        if (get("receiverUserId") != null) {

            mReceiverUserId = (int) get("receiverUserId");
        } else {
            mReceiverUserId = Const.getUSER().getUserId();
        }
        // Defaults to showing the header when no value was put.
        if (get("isVisibleUserTop") != null) {
            isVisibleUserTop = (boolean) get("isVisibleUserTop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_all_review, container, false);
        initView(view);

        // The header fields always come from the logged-in user, not from mReceiverUserId.
        if (isVisibleUserTop) {
            //控制用户信息隐藏或可见
            displayUI();
            view.findViewById(R.id.userTop).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.userTop).setVisibility(View.GONE);
        }

        return view;
    }

    private void initView(View view) {
        mAvatar = (CircleImageView) view.findViewById(R.id.user_avatar);
        mNameTv = (TextView) view.findViewById(R.id.user_name);
        mRatingBarCtrl = (RatingBarCtrl) view.findViewById(R.id.owner_review_ratingbar);
        mRatingBarCtrl.initView(8);
        mReviewNumTv = (TextView) view.findViewById(R.id.owner_review_num);
        ExiuCommentView ctrl = (ExiuCommentView) view.findViewById(R.id.all_review_list_ctrl);

        String type = "";
        // Only 1 to 6 select a review type. Any other mType sends the request with type left as an
        // empty string.
        switch (mType) {
            case 1:
                type = EnumReviewType.DesignatedDrivingConsumerOrder;
                break;
            case 2:
                type = EnumReviewType.DesignatedDrivingServiceProviderOrder;
                break;
            case 3:
                type = EnumReviewType.CarpoolConsumerOrder;
                break;
            case 4:
                type = EnumReviewType.CarpoolServiceProviderOrder;
                break;
            case 5:
                type = EnumReviewType.RentalCarConsumerOrder;
                break;
            case 6:
                type = EnumReviewType.RentalCarServiceProviderOrder;
                break;
        }
        QueryReviewRequest request = new QueryReviewRequest();
        request.setReceiverUserId(mReceiverUserId);
        request.setType(type);
        ctrl.setFragment(this, 0, true);
        ctrl.initView(request, 2, false, false);
    }

    private void displayUI() {

        requestAvatar(mAvatar);
        mNameTv.setText(Const.getUSER().getRealName());

        int rating = 0;
        // Uses the same 1 to 6 codes as initView. Any other value leaves the score shown as 0.
        switch (mType) {
            case 1:
                rating = Const.getUSER().getDD_CarOwnerScores();
                break;
            case 2:
                rating = Const.getUSER().getDD_PassengerScores();
                break;
            case 3:
                rating = Const.getUSER().getCP_PassengerScores();
                break;
            case 4:
                rating = Const.getUSER().getCP_CarOwnerScores();
                break;
            case 5:
                rating = Const.getUSER().getRC_RenterScores();
                break;
            case 6:
                rating = Const.getUSER().getRC_LessorScores();
        }
        mRatingBarCtrl.setInputValue(rating);
        mRatingBarCtrl.setIndicator(true);
        mReviewNumTv.setText("总评分" + rating + "分");
    }


    private void requestAvatar(CircleImageView imageView) {

        List<PicStorage> picStorages = Const.getUSER().getHeadPortrait();
        ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(picStorages), R.drawable.unportrait);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared so a later instance that doesn't put it reads null and falls back to
        // showing the header.
        super.onDestroy();
        //清除控制用户信息可见性的变量
        put("isVisibleUserTop", null);
    }
}
