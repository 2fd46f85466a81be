package com.ixradex.model.moments;

public class CommentModifyRequest {
    public String commentId;
    public Boolean isFavor;
    public Boolean isDisgust;
    public Integer praiseCount;

    public CommentModifyRequest(String commentId, Boolean isFavor) {
        this.commentId = commentId;
        this.isFavor = isFavor;
    }
}
