/*
 * Holds one question as shown in a list. It carries ids, the type, the asker's role, relation
 * data, text and pictures, the area, car codes, coordinates, a closed flag and answer counts. All
 * members are plain accessors. Paired values such as an id and its name are stored independently,
 * and nothing keeps them consistent.
 */
package com.ixradex.model.requirepublish;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class RequireQuestionViewModel {

    // 距离
    private double distance;

    /**
     * This is set by the caller and not computed from latitude and longitude. It is 0.0 when never
     * set.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    private int questionId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int value) {
        this.questionId = value;
    }

    /**
     * The type id and requireTypeName are set separately, and no code here keeps them matched.
     */
    private int requireTypeId;

    public int getRequireTypeId() {
        return requireTypeId;
    }

    public void setRequireTypeId(int value) {
        this.requireTypeId = value;
    }

    private String requireTypeName;

    public String getRequireTypeName() {
        return requireTypeName;
    }

    public void setRequireTypeName(String value) {
        this.requireTypeName = value;
    }

    private String userRole;

    // 参考UserRole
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
     * The setter keeps the caller's list reference rather than a copy of the list.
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
     * The area code and area name are separate strings that the caller must keep in step.
     */
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String value) {
        this.areaName = value;
    }

    /**
     * The same rule applies here: the car code and its display name are independent fields.
     */
    private String carCode;

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String value) {
        this.carCode = value;
    }

    private String carCodeName;

    public String getCarCodeName() {
        return carCodeName;
    }

    public void setCarCodeName(String value) {
        this.carCodeName = value;
    }

    /**
     * This is boxed and can be null when no position is attached.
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

    /**
     * This is a primitive, so a question here is always either closed or open, while the query
     * request's isClosed can also be null.
     */
    private boolean isClosed;

    public boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(boolean value) {
        this.isClosed = value;
    }

    /**
     * This is a stored count and is not derived from any list of answers.
     */
    private int answerCount;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int value) {
        this.answerCount = value;
    }

    //用户特有，未读数目
    private int unReadCount;

    /**
     * This defaults to 0, and nothing here bounds it by answerCount.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int value) {
        this.unReadCount = value;
    }
}
