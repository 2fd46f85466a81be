package com.ixradex.net.interfaces;

import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Review calls. addReview hands back an Integer through the CallBack, and queryReview hands back a
 * Page of reviews.
 */
public interface ReviewInterface {

	/**
	 * 申请点评
	 * @param review
	 * @param callBack
	 */
	void addReview(ReviewViewModel review, CallBack<Integer> callBack);

	/**
	 * 查询点评
	 * @param page
	 * @param request
	 * @param callBack
	 */
	void queryReview(Page page, QueryReviewRequest request, CallBack<Page<ReviewViewModel>> callBack);

}
