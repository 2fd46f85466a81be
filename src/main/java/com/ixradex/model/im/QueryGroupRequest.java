package com.ixradex.model.im;

public class QueryGroupRequest {
    private String subjectCode;
    private Integer userId;
    private int scope;

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
