/*
 * Shows the reviews for one subject in an ExiuCommentView. The subject id, review type, reviewed
 * and button flags, and score are read from fragment arguments when the view is built. The review
 * type together with the current role decides whether reviews are queried by receiving user or by
 * subject id.
 */
package com.ixradex.fragment.owner.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.view.ExiuCommentView;

public class MerCommentFragment extends BaseFragment {
    private String enumReviewType;
    private Integer subjectId;
    private boolean isReviewed, isShowButton;
    private int score;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.fragment_comment, null);
        // All five arguments must be put before launch. isReviewed, isShowButton and score are
        // primitives, so a missing flag or score fails when unboxed.
        subjectId = (Integer) get("subjectId");
        enumReviewType = (String) get("enumReviewType");
        isReviewed = (Boolean) get("IsReviewed");
        isShowButton = (Boolean) get("IsShowButton");
        score = (Integer) get("score");
        initView(view);
        return view;
    }

    private void initView(View view) {
        ExiuCommentView commentView = (ExiuCommentView) view.findViewById(R.id.commentView);
        commentView.setFragment(this, score, false);
        QueryReviewRequest queryReviewReq = new QueryReviewRequest();
        // subjectId is treated as the receiving user for Store reviews under the car owner, Acr or
        // Mer role. The same applies to the rental, carpool and designated-driving order types,
        // but only under the car owner role. For example, Mer with CarpoolConsumerOrder falls to
        // the else branch and filters by subject id.
        if ((Const.isCarOwner() && enumReviewType.equals(EnumReviewType.Store)) || (Const.isAcr() && enumReviewType.equals(EnumReviewType.Store)) || (Const.isMer() && enumReviewType.equals(EnumReviewType.Store)) || (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.RentalCarServiceProviderOrder)) 
        		|| (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.CarpoolServiceProviderOrder)) 
        		|| (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.CarpoolConsumerOrder)) 
        		|| (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.RentalCarServiceProviderOrder)) 
        		|| (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.DesignatedDrivingConsumerOrder))
        		|| (Const.isCarOwner() && enumReviewType.equals(EnumReviewType.DesignatedDrivingServiceProviderOrder))) {
            queryReviewReq.setReceiverUserId(subjectId);
        } else {
            queryReviewReq.setSubjectId(subjectId);
        }
        // The type is set on both branches, so the view always queries one review kind.
        queryReviewReq.setType(enumReviewType);
        commentView.initView(queryReviewReq, 0, isReviewed, isShowButton);
    }
}
