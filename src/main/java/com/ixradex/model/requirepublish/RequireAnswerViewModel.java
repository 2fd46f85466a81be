/*
 * Holds one answer as shown to a user. It carries the ids of the answer, the question, the user
 * and a relation, plus the text and picture lists, the creation time, coordinates, a like count
 * and a distance. Every member is a plain accessor, with nothing computed or checked.
 */
package com.ixradex.model.requirepublish;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class RequireAnswerViewModel {
    /**
     * The int ids here default to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int answerId;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int value) {
        this.answerId = value;
    }

    /**
     * RequireQuestionViewModel keeps the same kind of value in its own questionId field.
     */
    private int questionId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int value) {
        this.questionId = value;
    }

    /**
     * This is a free string, with no check against any fixed set of roles.
     */
    private String userRole;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String value) {
        this.userRole = value;
    }

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    private int relationId;

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int value) {
        this.relationId = value;
    }

    private String relationName;

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String value) {
        this.relationName = value;
    }

    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * the getter. This field is null until set.
     */
    private List<PicStorage> relationPics;

    public List<PicStorage> getRelationPics() {
        return relationPics;
    }

    public void setRelationPics(List<PicStorage> value) {
        this.relationPics = value;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    /**
     * This is kept separately from relationPics. Both lists start as null, not empty.
     */
    private List<PicStorage> contentPics;

    public List<PicStorage> getContentPics() {
        return contentPics;
    }

    public void setContentPics(List<PicStorage> value) {
        this.contentPics = value;
    }

    private java.sql.Timestamp createDate;

    public java.sql.Timestamp getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(java.sql.Timestamp value) {
        this.createDate = value;
    }

    /**
     * Latitude and longitude are boxed and may be null when no position is known. The distance
     * field is a primitive and reads 0.0 when unset.
     */
    private Double latitude;

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double value) {
        this.latitude = value;
    }

    private Double longitude;

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double value) {
        this.longitude = value;
    }

    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int value) {
        this.likeCount = value;
    }

    //距离
    private double distance;

    /**
     * Nothing in this class derives the distance from latitude and longitude; the distance holds
     * whatever value the caller sets.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double value) {
        distance = value;
    }
}
