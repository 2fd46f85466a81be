/*
 * Carries one activity as shown to users: its creator, category, subject and description, time
 * window, apply rules, location, counters, share info and pictures. Times are kept as strings, and
 * only isEndTimeAfterBeforeTime parses them, using the pattern yyyy-MM-dd HH:mm. Apart from that
 * method every member is a getter or setter with no checks, so unset numbers read as 0, booleans
 * as false, and objects and lists as null.
 */
package com.ixradex.model;

import android.text.TextUtils;

import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.acrproduct.DescInfo;

import java.util.Date;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;

public class ActivityViewModel {

    private String activityCategoryName;
    private boolean hasNewComments;
    private UserForSocialViewModel creator;

    public String getActivityCategoryName() {
        return activityCategoryName;
    }

    public void setActivityCategoryName(String activityCategoryName) {
        this.activityCategoryName = activityCategoryName;
    }

    public boolean isHasNewComments() {
        return hasNewComments;
    }

    public void setHasNewComments(boolean hasNewComments) {
        this.hasNewComments = hasNewComments;
    }

    public UserForSocialViewModel getCreator() {
        return creator;
    }

    public void setCreator(UserForSocialViewModel creator) {
        this.creator = creator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * userId is stored independently of creator, and nothing here keeps the two consistent.
     */
    private int id;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActivityCategoryId() {
        return activityCategoryId;
    }

    public void setActivityCategoryId(int activityCategoryId) {
        this.activityCategoryId = activityCategoryId;
    }

    private int activityCategoryId;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String subject;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    private String endTime;

    /**
     * Apply limits are stored as given; nothing here compares applyCount or newApplyCount against
     * applyMaxMemberCount.
     */
    public int getApplyMaxMemberCount() {
        return applyMaxMemberCount;
    }

    public void setApplyMaxMemberCount(int applyMaxMemberCount) {
        this.applyMaxMemberCount = applyMaxMemberCount;
    }

    private int applyMaxMemberCount;

    public String getApplySex() {
        return applySex;
    }

    public void setApplySex(String applySex) {
        this.applySex = applySex;
    }

    private String applySex;

    public double getApplyFee() {
        return applyFee;
    }

    public void setApplyFee(double applyFee) {
        this.applyFee = applyFee;
    }

    private double applyFee;

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    private String applyEndTime;

    public boolean isApplyVerify() {
        return applyVerify;
    }

    public void setApplyVerify(boolean applyVerify) {
        this.applyVerify = applyVerify;
    }

    private boolean applyVerify;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private String createDate;

    /**
     * Latitude and longitude default to 0.0 when not set, so a missing location reads as that
     * coordinate rather than as null.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    /**
     * Distance is stored as given; this class does not compute it from latitude and longitude.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    private int distance;


    public ShareViewModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareViewModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    private ShareViewModel shareInfo;

    public List<PicStorage> getPics() {
        return pics;
    }

    public void setPics(List<PicStorage> pics) {
        this.pics = pics;
    }

    private List<PicStorage> pics;

    public List<String> getApplyFields() {
        return applyFields;
    }

    public void setApplyFields(List<String> applyFields) {
        this.applyFields = applyFields;
    }

    private List<String> applyFields;

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    private int applyCount;

    public int getNewApplyCount() {
        return newApplyCount;
    }

    public void setNewApplyCount(int newApplyCount) {
        this.newApplyCount = newApplyCount;
    }

    private int newApplyCount;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    private int viewCount;

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    private int commentsCount;

    /**
     * Status is a raw int that reads 0 when unset; the model does not check it against any set of
     * allowed values.
     */
    public int getUserInActivityStatus() {
        return userInActivityStatus;
    }

    public void setUserInActivityStatus(int userInActivityStatus) {
        this.userInActivityStatus = userInActivityStatus;
    }

    private int userInActivityStatus;

    public String getFormatedExtInfo() {
        return formatedExtInfo;
    }

    public void setFormatedExtInfo(String formatedExtInfo) {
        this.formatedExtInfo = formatedExtInfo;
    }

    private String formatedExtInfo;


    /**
     * Returns true only when both times are non-empty and the parsed end is strictly earlier than
     * the start. For example, start 10:30 and end 09:00 on the same day give true, while equal
     * times or an end of 11:00 give false. If either string is empty or null, it returns false
     * without parsing.
     */
    public boolean isEndTimeAfterBeforeTime() {
        if(!TextUtils.isEmpty(getEndTime()) && !TextUtils.isEmpty(getStartTime())){
            Date endDate = DateUtil.parseDate(getEndTime(),"yyyy-MM-dd HH:mm");
            Date startDate = DateUtil.parseDate(getStartTime(),"yyyy-MM-dd HH:mm");
            // Compares epoch milliseconds; because the pattern stops at minutes, one minute is the
            // smallest difference that can register.
            if(endDate.getTime()<startDate.getTime()){
                return true;
            }
        }

        return false;
    }

    /**
     * The mixed description is held separately from desc and is not derived from it.
     */
    private List<DescInfo> mixedDesc;

    public List<DescInfo> getMixedDesc() {
        return mixedDesc;
    }

    public void setMixedDesc(List<DescInfo> mixedDesc) {
        this.mixedDesc = mixedDesc;
    }
}
