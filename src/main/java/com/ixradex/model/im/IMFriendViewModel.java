/*
 * View model for one friend request: the user, an avatar list, a status code and status name,
 * dates, an IM user id, and whether the current side sent the request. getNfDesc turns the status
 * code into a prompt sentence, and getNfStatus turns it into a status label. Both compare the code
 * with RequestFriendStatus values, so setStatus, and for getNfStatus also setRequester, must run
 * before either is read.
 */
package com.ixradex.model.im;

import com.ixradex.model.base.RequestFriendStatus;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class IMFriendViewModel {
    private int id;
    private int userId;
    private String userName;
    /**
     * These two are public fields with no accessors, so callers read and write them directly.
     */
    public boolean showLetter;
    public String firstLetter;
    /**
     * Starts as an empty ArrayList, so getHeadPortraint returns a list and not null unless
     * setHeadPortraint stores a null.
     */
    private List<PicStorage> headPortraint = new ArrayList<PicStorage>();
    private int status;
    private String statusName;
    private String updateDate;
    private String createDate;
    private String imUserId;

    //我是否是请求者
    private boolean isRequester;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public List<PicStorage> getHeadPortraint() {
        return headPortraint;
    }

    public void setHeadPortraint(List<PicStorage> value) {
        this.headPortraint = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String value) {
        this.updateDate = value;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String value) {
        this.createDate = value;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String value) {
        this.statusName = value;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public boolean isRequester() {
        return isRequester;
    }

    public void setRequester(boolean requester) {
        isRequester = requester;
    }

    /**
     * 根据请求状态获取描述信息
     * @return
     */
    public String getNfDesc(){
        // Friend, Refused and Deleted give an empty string, and Request and Requested each get a
        // prompt; any other status code passes through both branches and also returns "".
        String desc = "";
        if(this.status == RequestFriendStatus.Friend.getValue() || this.status == RequestFriendStatus.Refused.getValue() || this.status == RequestFriendStatus.Deleted.getValue()){//已成功（是好友）,拒绝请求,被删除,不需要提示文字，只需要显示状态即可
            desc = "";
        }else{//需要指定提示文字
            if(this.status == RequestFriendStatus.Request.getValue()){
                desc = "等待对方接受您的好友请求";
            }else if(this.status == RequestFriendStatus.Requested.getValue()){
                desc = "对方请求添加你为好友";
            }
        }
        return desc;
    }

    /**
     * 获取请求状态
     * @return
     */
    public String getNfStatus(){
        String status = "";
        //已拒绝时，请求者显示已拒绝，被请求者显示状态名
        if(this.status == RequestFriendStatus.Refused.getValue()){
            // Example: a Refused status with isRequester true shows "已拒绝" (refused); with
            // isRequester false it shows statusName, which is null if it was never set.
            status = isRequester() ? "已拒绝" : this.getStatusName();
        }else{
            status = this.getStatusName();
        }
        return status;

    }
}
