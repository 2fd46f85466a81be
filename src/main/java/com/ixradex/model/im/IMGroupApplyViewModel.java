package com.ixradex.model.im;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class IMGroupApplyViewModel {
    private Integer inviterId;
    private IMGroupViewModel group;
    private String applyStatus;
    private Integer groupId;
    private String professionalLevelName;
    private List<PicStorage> headPortraint;
    private int memberId;
    private String status;
    private String title;
    private String applyTime;
    private String userName;
    private String professionalDesc;
    private String groupNo;

    public Integer getInviterId() {
        return inviterId;
    }

    public IMGroupViewModel getGroup() {
        return group;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getProfessionalLevelName() {
        return professionalLevelName;
    }

    public List<PicStorage> getHeadPortraint() {
        return headPortraint;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfessionalDesc() {
        return professionalDesc;
    }

    public String getGroupNo() {
        return groupNo;
    }
}
