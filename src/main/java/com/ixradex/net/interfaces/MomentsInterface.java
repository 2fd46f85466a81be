/*
 * Declares the moments calls: posting and removing moments, collecting, praising, commenting,
 * reporting and marking as read, plus several paged queries over moments, viewers and unread
 * items. Most single-item actions take a String moment or comment id. Several queries take a Page
 * and an int user id, and some of them also take a FilterSortMap after the CallBack. Results come
 * back through a CallBack, where Void means completion only.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.account.favorite.UserHomePageViewModel;
import com.ixradex.model.account.favorite.ViewerViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.im.UserHomePageRequestViewModel;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.CommentModifyRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentContentViewModel;
import com.ixradex.model.moments.MomentFeedbackContentViewModel;
import com.ixradex.model.moments.MomentQueryRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.model.moments.NoReadBaseViewModel;
import com.ixradex.model.moments.ReportViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface MomentsInterface {
    /**
     * Posting answers with a String, the same type that momentsGetMoment and momentsRemove take as
     * a moment id.
     */
    void momentsAdd(MomentContentViewModel momentContentViewModel, CallBack<String> backCall);

    void momentsAddCollect(String momentId, CallBack<Void> backCall);

    void momentsAddComment(AddCommentRequest addCommentRequest, CallBack<MomentComments> backCall);

    /**
     * Praising a moment answers with a String, while removing the praise answers with Void.
     */
    void momentsAddPraise(String momentId, CallBack<String> backCall);

    void momentsAddPraiseForComment(CommentModifyRequest commentModifyRequest, CallBack<MomentComments> backCall);

    void momentsDefriend(Integer friendId, CallBack<Void> backCall);

    /**
     * The FilterSortMap trails the CallBack here and in momentsQuery2 and momentsQueryTwo.
     */
    void momentsFeedbackContents(Page page, int momentUserId, CallBack<Page<MomentFeedbackContentViewModel>> backCall, FilterSortMap filterSortMap);

    void momentsGetMoment(String momentId, CallBack<MomentViewModel> backCall);

    void momentsGetUserHomePage(UserHomePageRequestViewModel userHomePageRequestViewModel, CallBack<UserHomePageViewModel> backCall);

    /**
     * momentsQuery, momentsQuery2 and momentsQueryUserOwnerMoments share the Page-and-user-id
     * shape, and only momentsQuery2 adds a FilterSortMap.
     */
    void momentsQuery(Page page, int momentUserId, CallBack<Page<MomentViewModel>> backCall);

    void momentsQuery2(Page page, int momentUserId, CallBack<Page<MomentViewModel>> backCall, FilterSortMap filterSortMap);

    /**
     * Here the Integer typeId comes before the Page, the reverse of the other paged calls.
     */
    void momentsQueryNoRead(Integer typeId, Page page, CallBack<Page<NoReadBaseViewModel>> backCall);

    void momentsQueryTwo(Page page, MomentQueryRequest momentQueryRequest, CallBack<Page<MomentViewModel>> backCall, FilterSortMap filterSortMap);

    void momentsQueryUserOwnerMoments(Page page, int momentUserId, CallBack<Page<MomentViewModel>> backCall);

    void momentsQueryViewers(Page page, CallBack<Page<ViewerViewModel>> backCall);

    /**
     * Takes a List of String, so several entries can be marked in one call.
     */
    void momentsRead(List<String> list, CallBack<Void> backCall);

    void momentsRemove(String momentId, CallBack<Void> backCall);

    void momentsRemoveCollect(String momentId, CallBack<Void> backCall);

    void momentsRemoveComment(String commentId, CallBack<Void> backCall);

    void momentsRemovePraise(String momentId, CallBack<Void> backCall);

    void momentsReportAdd(ReportViewModel reportViewModel, CallBack<Void> backCall);
}
