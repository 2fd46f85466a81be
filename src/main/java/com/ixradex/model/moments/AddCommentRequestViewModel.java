package com.ixradex.model.moments;

public class AddCommentRequestViewModel {
    private String commentId;
    private String relationId;
    private String commentContent;
    private int commentsType;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentsType(int commentsType) {
        this.commentsType = commentsType;
    }
}
