/*
 * Declares two feedback calls: submitting a FeedbackViewModel, which is answered with an Integer,
 * and a paged, filterable query that yields pages of DataFeedbackViewModel.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.feedback.DataFeedbackViewModel;
import com.ixradex.model.feedback.FeedbackViewModel;
import com.ixradex.model.feedback.QueryFeedbackRequest;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface FeedbackInterface {
    void feedbackAdd(FeedbackViewModel feedbackViewModel, CallBack<Integer> backCall);

    /**
     * Here the FilterSortMap sits before the request, unlike the IM and moments queries, where it
     * trails the CallBack.
     */
    void feedbackQuery(Page page, FilterSortMap filterSortMap, QueryFeedbackRequest queryFeedbackRequest, CallBack<Page<DataFeedbackViewModel>> backCall);
}
