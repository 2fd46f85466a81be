package com.ixradex.model.storelabel;

public class BaseQueryStoreLabelGrant {
    private int subjectId;
    private String subjectType;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
