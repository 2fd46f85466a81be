package com.ixradex.model.comment;

public class QueryCommentsRequest {
    private String relationId;
    private int commentsType;

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setCommentsType(int commentsType) {
        this.commentsType = commentsType;
    }
}
