package com.ixradex.net.interfaces;

import com.ixradex.model.comment.CommentsViewModel;
import com.ixradex.model.comment.QueryCommentsRequest;
import com.ixradex.model.moments.AddCommentRequestViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * 留言
 *
 *
 */
public interface CommentsInterface {

    /**
     * 删除我发表的留言评论
     */
    void commentsRemoveComment(String jsonArgs, CallBack<Void> callBack);

    /**
     * 查询留言评论
     */
    void commentsQuery(Page<?> page, QueryCommentsRequest request,
            CallBack<Page<CommentsViewModel>> callBack);

    /**
     * 发表留言
     */
    void commentsAddComment(AddCommentRequestViewModel request, CallBack<CommentsViewModel> callBack);

}
