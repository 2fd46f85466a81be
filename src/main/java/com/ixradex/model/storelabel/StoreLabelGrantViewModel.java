package com.ixradex.model.storelabel;

public class StoreLabelGrantViewModel {
    private int labelId;
    private int subjectId;
    private String subjectType;

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
