/*
 * View model for one group member: the group and member ids, IM id, name, avatars, apply status
 * and date, professional level and description, creator and checked flags, and the groups the
 * member belongs to. Only getProfessionalDesc4Show computes anything. It reads the signed-in user
 * from Const and swaps in placeholder text when the description is empty.
 */
package com.ixradex.model.im;

import android.text.TextUtils;

import com.ixradex.Const;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * 群组成员模型
 */
public class IMGroupMemberViewModel {
    private int groupId;
    private String groupNo;
    private int memberId;
    private boolean isCreator; //是否是创建者
    private String memeberIMId;
    private String userName;
    private List<PicStorage> headPortraint;
    private String createDate;
    private String applyStatus;
    /**
     * This is an Integer rather than an int, so an unset level stays null instead of 0; unboxing a
     * null value into an int throws NullPointerException.
     */
    private Integer professionalLevel;
    private String professionalDesc;
    private String applyDate;
    private String professionalLevelName;//专业度名称
    private List<IMGroupViewModel> groups;//群
    private boolean isChecked;
    private String subjectName;
    private String lastSendMsgTime;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<IMGroupViewModel> getGroups() {
        return groups;
    }

    public void setGroups(List<IMGroupViewModel> groups) {
        this.groups = groups;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemeberIMId() {
        return memeberIMId;
    }

    public void setMemeberIMId(String memeberIMId) {
        this.memeberIMId = memeberIMId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<PicStorage> getHeadPortraint() {
        return headPortraint;
    }

    public void setHeadPortraint(List<PicStorage> headPortraint) {
        this.headPortraint = headPortraint;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Integer getProfessionalLevel() {
        return professionalLevel;
    }

    public void setProfessionalLevel(Integer professionalLevel) {
        this.professionalLevel = professionalLevel;
    }

    public String getProfessionalDesc() {
        return professionalDesc;
    }


    public void setProfessionalDesc(String professionalDesc) {
        this.professionalDesc = professionalDesc;
    }

    public String getProfessionalDesc4Show() {
        // Order matters: for another member with an empty description, "暂无" (none yet) wins even
        // if that member is the creator. Const.getUSER() is dereferenced with no null check, so it
        // must return a user when this is called.
        if (this.memberId != Const.getUSER().getUserId() && TextUtils.isEmpty(professionalDesc)) {
            return "暂无";
        }
        // A method call only gets here with an empty description when memberId equals the
        // signed-in user id. That means this prompt, "click to add a professional description",
        // shows only to a creator viewing their own entry.
        if (this.isCreator && TextUtils.isEmpty(professionalDesc)) {
            return "点击添加专业描述...";
        }
        // Otherwise the raw value is returned: either a non-empty description, or the empty or
        // null value when a non-creator views their own entry.
        return professionalDesc;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public String getProfessionalLevelName() {
        return professionalLevelName;
    }

    public void setProfessionalLevelName(String professionalLevelName) {
        this.professionalLevelName = professionalLevelName;
    }

    public String getLastSendMsgTime() {
        return lastSendMsgTime;
    }

    public void setLastSendMsgTime(String lastSendMsgTime) {
        this.lastSendMsgTime = lastSendMsgTime;
    }
}
