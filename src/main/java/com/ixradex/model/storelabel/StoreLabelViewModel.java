/*
 * Holds one store label as a mutable bean: its ids, type, name, pictures, sort position, status
 * and the subject it is attached to. It also holds two client-side flags, one for a pending cancel
 * request and one for the selection state. Each member is a plain getter/setter pair with no
 * validation, so any value, including null, is stored as given.
 */
package com.ixradex.model.storelabel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class StoreLabelViewModel {
    private String agreement;
    /**
     * Integer rather than int, so an absent value stays null, while the int ids below fall back to
     * 0 when never set.
     */
    private Integer grandId;
    private int labelId;
    private String labelType;
    private String name;
    private List<PicStorage> pic;
    private int sortIndex;
    private String status;
    private int subjectId;
    private String subjectType;

    //是否申请取消
    private boolean isApplyCancel;

    /**
     * This accessor pair makes the JavaBeans property name applyCancel, while the field is named
     * isApplyCancel, so field-based and getter-based mappers see different names.
     */
    public boolean isApplyCancel() {
        return isApplyCancel;
    }

    public void setApplyCancel(boolean applyCancel) {
        isApplyCancel = applyCancel;
    }

    //查看标签时，是否选中
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    //处理结果
    public String handleResult;

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String value) {
        this.agreement = value;
    }

    public Integer getGrandId() {
        return grandId;
    }

    public void setGrandId(Integer value) {
        this.grandId = value;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int value) {
        this.labelId = value;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String value) {
        this.labelType = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public List<PicStorage> getPic() {
        return pic;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through getPic.
     */
    public void setPic(List<PicStorage> value) {
        this.pic = value;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int value) {
        this.sortIndex = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int value) {
        this.subjectId = value;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String value) {
        this.subjectType = value;
    }

    private String labelHelpUrl;

    public String getLabelHelpUrl() {
        return labelHelpUrl;
    }

    public void setLabelHelpUrl(String labelHelpUrl) {
        this.labelHelpUrl = labelHelpUrl;
    }
}
