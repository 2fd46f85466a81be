/*
 * View model for one group, holding its identity, two subject names, location, membership flags,
 * ads, announcement, limits, statistics and professional fields. Three methods derive display
 * values. getGroupRole maps the isCreator and isMember flags to one of three role constants.
 * getAllSubjectName4Show joins the two subject names. getDistance4Show chooses between a formatted
 * distance and a city name, using sltAreaCode and CityHelper. Fields are declared throughout the
 * class next to their accessors rather than together at the top.
 */
package com.ixradex.model.im;

import android.text.TextUtils;

import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class IMGroupViewModel{
    /**
     * Role codes 1, 2 and 3 returned by getGroupRole; no other method in this class produces them.
     */
    public static final int ROLE_GROUP_MASTER = 1;//创建者和管理员
    public static final int ROLE_GROUP_MEMBER = 2;//普通成员
    public static final int ROLE_GROUP_STRANGER = 3;//陌生人
    private int groupId;
    private String groupNo;
    private int creatorId;
    private String createDate;
    private String name;
    private String subjectCode;
    private String topSubjectName;//一级科目名称
    private String subjectName;//二级科目名称
    private String creatorName;//群创建者名字
    private String desc;
    /**
     * Null until set; unlike the avatar list in IMFriendViewModel, it is not pre-filled with an
     * empty list.
     */
    private List<PicStorage> headPortrait;
    private String areaCode;
    /**
     * Plain doubles that default to 0; getDistance4Show reads distance and sltAreaCode, never
     * these coordinates.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String applyStatus;
    /**
     * Stored apart from the members list, so nothing here keeps it equal to members.size().
     */
    private int memberCount;//学员数
    /**
     * Nothing in this class checks the size of this list against maxCount.
     */
    private List<IMGroupMemberViewModel> members;
    private int adLimitMemberCount;
    private String announcement; //公告内容
    private List<IMGroupAdViewModel> ads;
    private int maxCount;
    //专家相关
    private String professionalDesc;//专业描述
    /**
     * An Integer so it can be null when unset; the 0 to 4 range in the comment matches
     * ProfessionalLevel, whose forValue returns null for any other number.
     */
    private Integer professionalLevel;//专业级别（0基本功 | 1入门 | 2 中等 | 3 高 | 4 专家）
    /**
     * An explicit 0d is the same as the default; getDistance4Show treats 0 as "no distance known".
     */
    private double distance = 0d;

    /**
     * 获取群成员角色
     * @return
     */
    public int getGroupRole() {
        // isCreator decides first. Example: isCreator true gives 1 whatever isMember is; isCreator
        // false with isMember true gives 2; both false give 3.
        return this.isCreator() ? ROLE_GROUP_MASTER : ( (!this.isCreator() && this.isMember()) ? ROLE_GROUP_MEMBER : ROLE_GROUP_STRANGER);
    }

    private String adTips;
    /**
     * 群创建者名
     * @return
     */
    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getAllSubjectName4Show(){
        // Plain concatenation around a middle dot, so a null part appears as the text "null"; for
        // example, top "A" with a null subject gives "A·null".
        return this.getTopSubjectName() + "·" + this.getSubjectName();
    }

    public String getTopSubjectName() {
        return topSubjectName;
    }

    public void setTopSubjectName(String topSubjectName) {
        this.topSubjectName = topSubjectName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public int getAdLimitMemberCount() {
        return adLimitMemberCount;
    }

    public void setAdLimitMemberCount(int adLimitMemberCount) {
        this.adLimitMemberCount = adLimitMemberCount;
    }

    /**
     * Plain ints with no range check, so values outside 0 to 100 are stored as given.
     */
    private int activityPercent;
    private int mostPvPercent;


    public int getActivityPercent() {
        return activityPercent;
    }

    public void setActivityPercent(int activityPercent) {
        this.activityPercent = activityPercent;
    }

    public int getMostPvPercent() {
        return mostPvPercent;
    }

    public void setMostPvPercent(int mostPvPercent) {
        this.mostPvPercent = mostPvPercent;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PicStorage> getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(List<PicStorage> headPortrait) {
        this.headPortrait = headPortrait;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * The area code that getDistance4Show reads; it is separate from areaCode, which no method in
     * this class reads.
     */
    private String sltAreaCode;

    public String getSltAreaCode() {
        return sltAreaCode;
    }

    public void setSltAreaCode(String sltAreaCode) {
        this.sltAreaCode = sltAreaCode;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public List<IMGroupMemberViewModel> getMembers() {
        return members;
    }

    public void setMembers(List<IMGroupMemberViewModel> members) {
        this.members = members;
    }

    public String getProfessionalDesc() {
        return professionalDesc;
    }

    public void setProfessionalDesc(String professionalDesc) {
        this.professionalDesc = professionalDesc;
    }

    public Integer getProfessionalLevel() {
        return professionalLevel;
    }

    public void setProfessionalLevel(Integer professionalLevel) {
        this.professionalLevel = professionalLevel;
    }

    private String activity;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    //供客户端计算后显示
    public String getDistance4Show() {
        //既没有距离也没有地区
        if (this.getDistance() == 0d && TextUtils.isEmpty(this.getSltAreaCode()))
            return "";

        //有地区：同城显示距离，否则显示城市
        if (!TextUtils.isEmpty(this.getSltAreaCode())) {
            // This runs only when sltAreaCode is non-empty. A zero distance with an empty area
            // code has already returned "", and a non-zero distance with an empty area code skips
            // to the final formatted distance, so distance 1500 with no area code gives
            // formatDistance(1500). The contains test checks whether the current city from
            // CityHelper.getCity() is a substring of the area code.
            if(this.getSltAreaCode().contains(CityHelper.getCity())) {
                // Same city: a zero distance still gives "" rather than a formatted 0.
                return this.getDistance() == 0 ? "" : FormatHelper.formatDistance(this.getDistance());
            }
            else {
                // Different city: the city name derived from the area code by CityHelper is shown
                // instead of any distance.
                return CityHelper.getCity(this.getSltAreaCode());
            }
        }
        //只有距离
        return FormatHelper.formatDistance(this.getDistance());
    }

    /**
     * 群公告
     * @return
     */
    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public List<IMGroupAdViewModel> getAds() {
        return ads;
    }

    public void setAds(List<IMGroupAdViewModel> ads) {
        this.ads = ads;
    }

    /**
     * 群人数上限
     * @return
     */
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * These flags default to false, so getGroupRole returns ROLE_GROUP_STRANGER until a setter
     * changes them.
     */
    private boolean isCreator;
    private boolean isFriendOfCreator;
    private boolean isMember;

    /**
     * 是否是群创建人
     * @return
     */
    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    /**
     * 是否是群创建人的好友
     * @return
     */
    public boolean isFriendOfCreator() {
        return isFriendOfCreator;
    }

    public void setFriendOfCreator(boolean friendOfCreator) {
        isFriendOfCreator = friendOfCreator;
    }


    /**
     * 是否已经是群成员
     * @return
     */
    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    private String mostPvName;
    private int mostPvCount;

    public String getMostPvName() {
        return mostPvName;
    }

    public void setMostPvName(String mostPvName) {
        this.mostPvName = mostPvName;
    }

    public int getMostPvCount() {
        return mostPvCount;
    }

    public void setMostPvCount(int mostPvCount) {
        this.mostPvCount = mostPvCount;
    }


    /**
     * 专业成员申请加入的专业级别名称
     */
    private String professionalLevelName;

    public String getProfessionalLevelName() {
        return professionalLevelName;
    }

    public void setProfessionalLevelName(String professionalLevelName) {
        this.professionalLevelName = professionalLevelName;
    }

    /**
     * 是否正在申请加入群
     * @return
     */
    public boolean isApplying() {
        return isApplying;
    }

    public void setApplying(boolean applying) {
        isApplying = applying;
    }

    private boolean isApplying;
    public boolean isApplyingFriend() {
        return isApplyingFriend;
    }

    public void setApplyingFriend(boolean applyingFriend) {
        isApplyingFriend = applyingFriend;
    }

    private boolean isApplyingFriend;
}
