/*
 * Record of one like on a locked group message. It holds the message id, the sender's user id,
 * name, avatars and IM id, the group id, and the group creator's name and IM id. It also holds a
 * message type code, a class name, message and record dates, a like count and the content.
 * Everything goes through plain accessors with no logic.
 */
package com.ixradex.model.im;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * 群消息锁定点赞记录模型
 */
public class ImUpvoteMsgViewModel {
    private String msgUID;
    /**
     * fromUserId and groupId are Integers that can be null when unset, while targetType is an int
     * that defaults to 0; unboxing a null id into an int throws NullPointerException.
     */
    private Integer fromUserId;
    private String fromUserName;
    /**
     * Spelled fromUserHeadPotraint here and in its accessors, unlike headPortraint elsewhere in
     * this package.
     */
    private List<PicStorage> fromUserHeadPotraint;
    private String fromIMUserId;
    private Integer groupId;
    /**
     * The accessors getGroupCtreatorName and setGroupCtreatorName keep this spelling, so the
     * property must be used exactly as written.
     */
    private String groupCtreatorName;//群创建者名字
    private String groupCreatorImId;//群创建者环信id
    private int targetType;//消息类型
    private String className;
    /**
     * Both dates are held as Strings, and no format is enforced here.
     */
    private String msgDate;
    private String createDate;
    /**
     * The count is a String, so it compares as text unless parsed; for example, "10" sorts before
     * "9".
     */
    private String upvoteCount;
    private String content;

    public String getGroupCreatorImId() {
        return groupCreatorImId;
    }

    public void setGroupCreatorImId(String groupCreatorImId) {
        this.groupCreatorImId = groupCreatorImId;
    }

    public List<PicStorage> getFromUserHeadPotraint() {
        return fromUserHeadPotraint;
    }

    public void setFromUserHeadPotraint(List<PicStorage> fromUserHeadPotraint) {
        this.fromUserHeadPotraint = fromUserHeadPotraint;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGroupCtreatorName() {
        return groupCtreatorName;
    }

    public void setGroupCtreatorName(String groupCtreatorName) {
        this.groupCtreatorName = groupCtreatorName;
    }

    public String getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(String upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public String getMsgUID() {
        return msgUID;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromIMUserId() {
        return fromIMUserId;
    }

    public void setFromIMUserId(String fromIMUserId) {
        this.fromIMUserId = fromIMUserId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
