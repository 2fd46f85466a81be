package com.ixradex.fragment.exp;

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
 * 专家评论信息 tab of ExpMainFragment: the reviews the expert received. Screens open from the main
 * fragment, as this one is a pager page.
 */
@SuppressLint("ValidFragment")
public class ExpCommentInfoFragment extends BaseFragment {
	private ExpMainFragment mMainFragment;
	private boolean isReviewed;
	private Integer mUserId;

	public ExpCommentInfoFragment(ExpMainFragment mainFragment, boolean isReviewed, Integer userId) {
		this.mMainFragment = mainFragment;
		this.isReviewed = isReviewed;
		this.mUserId = userId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, null);
		ExiuCommentView commentView = (ExiuCommentView) view.findViewById(R.id.commentView);
		commentView.setFragment(mMainFragment, 0, true);
		QueryReviewRequest request = new QueryReviewRequest();
		request.setSubjectId(mUserId);
		request.setType(EnumReviewType.Expert);
		commentView.initView(request, 0, isReviewed, Const.isCarOwner());
		return view;
	}
}
