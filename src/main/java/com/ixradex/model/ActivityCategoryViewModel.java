/*
 * Describes an activity category: its id and name, four flags for what an activity in this
 * category needs, and a list of apply field names. Every member is a plain getter or setter with
 * no validation, and toString prints every field.
 */
package com.ixradex.model;

import java.util.List;

public class ActivityCategoryViewModel {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    /**
     * The four need flags default to false when not set, and applyFields stays null until it is
     * set.
     */
    public boolean isNeedEndTime() {
        return needEndTime;
    }

    public void setNeedEndTime(boolean needEndTime) {
        this.needEndTime = needEndTime;
    }

    private boolean needEndTime;

    public boolean isNeedApplyFee() {
        return needApplyFee;
    }

    public void setNeedApplyFee(boolean needApplyFee) {
        this.needApplyFee = needApplyFee;
    }

    private boolean needApplyFee;

    public boolean isNeedApplyEndTime() {
        return needApplyEndTime;
    }

    public void setNeedApplyEndTime(boolean needApplyEndTime) {
        this.needApplyEndTime = needApplyEndTime;
    }

    private boolean needApplyEndTime;

    public boolean isNeedApplyVerify() {
        return needApplyVerify;
    }

    public void setNeedApplyVerify(boolean needApplyVerify) {
        this.needApplyVerify = needApplyVerify;
    }

    private boolean needApplyVerify;

    public List<String> getApplyFields() {
        return applyFields;
    }

    public void setApplyFields(List<String> applyFields) {
        this.applyFields = applyFields;
    }

    private List<String> applyFields;

    @Override
    public String toString() {
            // The name is wrapped in single quotes, and the list is printed with List.toString, or
            // as null when unset.
            return "ActivityCategoryViewModel{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", needEndTime=" + needEndTime +
                    ", needApplyFee=" + needApplyFee +
                    ", needApplyEndTime=" + needApplyEndTime +
                    ", needApplyVerify=" + needApplyVerify +
                    ", applyFields=" + applyFields +
                    '}';
    }


}
