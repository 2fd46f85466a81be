package com.ixradex.model.moments;

public class AddCommentRequest {
    private String momentsId;

    public String getMomentsId() {
        return momentsId;
    }

    public void setMomentsId(String momentsId) {
        this.momentsId = momentsId;
    }

    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }


    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
