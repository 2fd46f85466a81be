/*
 * Holds one comment: its id, the id of a quoted comment, a distance, the creation date, the text,
 * the name of the user being commented on, a relation id, a type code and the author as a social
 * user model. Each value sits behind a plain getter and setter.
 */
package com.ixradex.model.comment;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

public class CommentsViewModel {

    /**
     * Ids and the creation date are kept as strings exactly as received; nothing here parses or
     * checks them.
     */
    private String commentsId;

    private String quoteCommentsId;

    private int distance;

    private String createDate;

    private String comments;

    private String commentedUserName;

    private String relationId;

    /**
     * A plain int; nothing here limits its range.
     */
    private int commentsType;

    /**
     * Null until setUser is called; getUser returns whatever was stored.
     */
    private UserForSocialViewModel user;

    public UserForSocialViewModel getUser() {
        return user;
    }

    public void setUser(UserForSocialViewModel user) {
        this.user = user;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getQuoteCommentsId() {
        return quoteCommentsId;
    }

    public void setQuoteCommentsId(String quoteCommentsId) {
        this.quoteCommentsId = quoteCommentsId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentedUserName() {
        return commentedUserName;
    }

    public void setCommentedUserName(String commentedUserName) {
        this.commentedUserName = commentedUserName;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getCommentsType() {
        return commentsType;
    }

    public void setCommentsType(int commentsType) {
        this.commentsType = commentsType;
    }
}
