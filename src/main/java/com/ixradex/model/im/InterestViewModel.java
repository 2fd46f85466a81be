package com.ixradex.model.im;

import java.util.List;

public class InterestViewModel {
    private String name;
    private List<InterestViewModel> children;
    private String code;
    private boolean common;

    public InterestViewModel() {
    }

    public InterestViewModel(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<InterestViewModel> getChildren() {
        return children;
    }

    public void setChildren(List<InterestViewModel> children) {
        this.children = children;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCommon() {
        return common;
    }
}
