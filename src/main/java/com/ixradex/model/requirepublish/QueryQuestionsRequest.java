/*
 * Carries the filter criteria for a question query: the caller's location, whether another user's
 * questions are wanted, area and type names, a closed flag, an answer view status and a publisher
 * role. It is a plain holder with no validation or defaults beyond Java's own.
 */
package com.ixradex.model.requirepublish;

import com.ixradex.model.base.GisPoint;

public class QueryQuestionsRequest {

    private GisPoint currentLocation;

    public GisPoint getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(GisPoint currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * This is a primitive, so it is false until set.
     */
    private boolean isQueryOtherOne;

    public boolean getIsQueryOtherOne() {
        return isQueryOtherOne;
    }

    public void setIsQueryOtherOne(boolean value) {
        this.isQueryOtherOne = value;
    }

    private String sltAreaName;

    public String getSltAreaName() {
        return sltAreaName;
    }

    public void setSltAreaName(String value) {
        this.sltAreaName = value;
    }

    private String requireTypeName;

    public String getRequireTypeName() {
        return requireTypeName;
    }

    public void setRequireTypeName(String value) {
        this.requireTypeName = value;
    }

    /**
     * This is boxed, so it can stay null, a third state that the primitive flags cannot have. Code
     * that unboxes it must check for null first.
     */
    private Boolean isClosed;

    public Boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Boolean value) {
        this.isClosed = value;
    }

    /**
     * This is null until set. Its integer code comes from getValue, and
     * EnumRequireAnswerViewStatus.forValue turns a code back into a constant.
     */
    private EnumRequireAnswerViewStatus answerViewStatus;

    public EnumRequireAnswerViewStatus getAnswerViewStatus() {
        return answerViewStatus;
    }

    public void setAnswerViewStatus(EnumRequireAnswerViewStatus value) {
        this.answerViewStatus = value;
    }


    // 参见UserRole
    private String publishUserRole;

    public String getPublishUserRole() {
        return publishUserRole;
    }

    public void setPublishUserRole(String value) {
        this.publishUserRole = value;
    }

}
