/*
 * Holds the basic record of one feedback entry: id, source, user, phone, content, pictures and
 * creation time. Each member only stores and returns its field. Compared with
 * DataFeedbackViewModel, it has no reply fields and keeps the creation time as a Timestamp.
 */
package com.ixradex.model.feedback;

import com.ixradex.model.enums.TerminalSource;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class FeedbackViewModel {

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
     * Starts null, and the getter returns it unchanged.
     */
    private List<PicStorage> pics;

    public List<PicStorage> getPics() {
        return pics;
    }

    public void setPics(List<PicStorage> value) {
        this.pics = value;
    }

    /**
     * A java.sql.Timestamp, unlike the string date in DataFeedbackViewModel, so converting between
     * the two models needs explicit formatting.
     */
    private Timestamp createDate;

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp value) {
        this.createDate = value;
    }

}
