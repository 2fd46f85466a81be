/*
 * Holds one feedback entry together with its reply side: who replied, the reply text, reply time
 * and a top flag. Unlike FeedbackViewModel, its dates are kept as strings rather than Timestamps.
 * Every member only stores and returns its field. No formatting or parsing happens here, so the
 * date strings keep whatever form the caller supplies.
 */
package com.ixradex.model.feedback;

import com.ixradex.model.enums.TerminalSource;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class DataFeedbackViewModel {

    private int feedbackId;

    /***
     * 问题反馈来源
     * App、Weixin、Messager
     */
    private TerminalSource terminalSource = TerminalSource.forValue(0);

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int value) {
        this.feedbackId = value;
    }

    /**
     * Defaults to whatever TerminalSource.forValue(0) returns when the object is built. The setter
     * accepts null.
     */
    public TerminalSource getTerminalSource() {
        return terminalSource;
    }

    public void setTerminalSource(TerminalSource value) {
        this.terminalSource = value;
    }

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Not initialised, so getPics returns null until a list is set.
     */
    private List<PicStorage> pics;

    public List<PicStorage> getPics() {
        return pics;
    }

    public void setPics(List<PicStorage> value) {
        this.pics = value;
    }

    /**
     * Kept as text, and no date parsing or validation happens here.
     */
    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String value) {
        this.createDate = value;
    }


    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }


    /**
     * Boxed so that an unreplied entry can hold null, while userId is a primitive int that
     * defaults to 0.
     */
    private Integer replyUserId;

    public Integer getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Integer value) {
        this.replyUserId = value;
    }

    private String replyUserName;

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String value) {
        this.replyUserName = value;
    }

    private String reply;

    public String getReply() {
        return reply;
    }

    public void setReply(String value) {
        this.reply = value;
    }


    private boolean inTop;

    /**
     * Defaults to false. The getter is named getInTop rather than isInTop.
     */
    public boolean getInTop() {
        return inTop;
    }

    public void setInTop(boolean value) {
        this.inTop = value;
    }

    /***
     * "问题反馈回复时间"
     */
    private String replyDate;

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String value) {
        this.replyDate = value;
    }
}
