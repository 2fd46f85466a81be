/*
 * Holds the data sent when applying to an activity: the activity id, the name and phone the
 * applicant entered, and a map of extra field values. It is a plain bean with no validation, so
 * the strings and the map stay null and the id stays 0 until they are set.
 */
package com.ixradex.model;

import java.util.HashMap;

public class ActApplyRequest {
    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    private int activityId;

    public String getApplyInputName() {
        return applyInputName;
    }

    public void setApplyInputName(String applyInputName) {
        this.applyInputName = applyInputName;
    }

    private String applyInputName;

    public String getApplyInputPhone() {
        return applyInputPhone;
    }

    public void setApplyInputPhone(String applyInputPhone) {
        this.applyInputPhone = applyInputPhone;
    }

    private String applyInputPhone;

    public HashMap<String, String> getFields() {
        return fields;
    }

    public void setFields(HashMap<String, String> fields) {
        this.fields = fields;
    }

    private HashMap<String,String> fields;
}
