/*
 * Mutable holder for one group join application: a group id, a user id, a professional description
 * and an integer professional level, each set and read through plain accessors with no checks.
 */
package com.ixradex.model.im;

public class ApplyJoinGroupRequest {
    private int groupId;
    private String professionalDesc;
    /**
     * Defaults to 0 if never set; nothing here limits it to the 0 to 4 range that
     * ProfessionalLevel maps.
     */
    private int professionalLevel;
    private int userId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getProfessionalDesc() {
        return professionalDesc;
    }

    public void setProfessionalDesc(String professionalDesc) {
        this.professionalDesc = professionalDesc;
    }

    public int getProfessionalLevel() {
        return professionalLevel;
    }

    public void setProfessionalLevel(int professionalLevel) {
        this.professionalLevel = professionalLevel;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
