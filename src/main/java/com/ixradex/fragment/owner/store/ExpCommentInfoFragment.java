package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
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

/**
 * 专家评论信息: the reviews an expert received. The review button shows for car owners and is
 * locked once they have reviewed. Screens open from the home fragment, as this one is a pager page.
 */
@SuppressLint("ValidFragment")
public class ExpCommentInfoFragment extends BaseFragment {
	private ExpHomeFragment mHomeFragment;
	private boolean isReviewed;
	private Integer mUserId;

	public ExpCommentInfoFragment(ExpHomeFragment homeFragment, boolean isReviewed, Integer userId) {
		this.mHomeFragment = homeFragment;
		this.isReviewed = isReviewed;
		this.mUserId = userId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, null);
		ExiuCommentView commentView = (ExiuCommentView) view.findViewById(R.id.commentView);
		// The home header already shows the expert's score, so the score row is hidden.
		commentView.setFragment(mHomeFragment, 0, true);
		QueryReviewRequest request = new QueryReviewRequest();
		request.setSubjectId(mUserId);
		request.setType(EnumReviewType.Expert);
		commentView.initView(request, 0, isReviewed, Const.isCarOwner());
		return view;
	}
}
