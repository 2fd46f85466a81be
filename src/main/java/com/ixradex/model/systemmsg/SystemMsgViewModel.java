/*
 * Holds one system message as shown to a user: content, images, sender, order details, read flag
 * and timestamps, all with plain accessors. Its only logic, isShowDesc, maps the message type
 * string to whether a description is displayed.
 */
package com.ixradex.model.systemmsg;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class SystemMsgViewModel {

    private String content;
    private int id;
    private List<PicStorage> imgUrl; //图片
    private String msgType;
    /**
     * Double, so a message without order details can leave the amount null.
     */
    private Double orderAmount;
    private String orderProductName;
    /**
     * Read through getReaded rather than isReaded; the JavaBeans property name is still readed.
     */
    private boolean readed;
    private String receiverRole;
    private String senderName;
    private String senderPhone;
    private int userId;
    private String relationId;
    /**
     * Kept as the string received; nothing here parses or formats it.
     */
    private String createDate;
    /**
     * Public with no accessors, so it is read and written directly.
     */
    public String msgTitle;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public List<PicStorage> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<PicStorage> value) {
        this.imgUrl = value;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String value) {
        this.msgType = value;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double value) {
        this.orderAmount = value;
    }

    public String getOrderProductName() {
        return orderProductName;
    }

    public void setOrderProductName(String value) {
        this.orderProductName = value;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean value) {
        this.readed = value;
    }

    public String getReceiverRole() {
        return receiverRole;
    }

    public void setReceiverRole(String value) {
        this.receiverRole = value;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String value) {
        this.senderName = value;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String value) {
        this.senderPhone = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }



    /**
     * 是否显示描述判断
     * 仅部分消息类型显示，其余不显示
     */
    public boolean isShowDesc(){
        // Every branch below replaces this starting value, so the result comes only from the chain
        // of equals checks. If getMsgType() returns null, the first equals call throws
        // NullPointerException.
        boolean isShowDesc = true;
        // These are exact, case-sensitive matches; only this branch and the six-type group further
        // down yield true.
        if(getMsgType().equals("普通订单车主提醒")){
            isShowDesc = true;
        }else if(getMsgType().equals("挪车提醒")){
           isShowDesc = false;
        }else if(getMsgType().equals("注册红包")){
           isShowDesc = false;
        }else if(getMsgType().equals("红包余额退回")){
            isShowDesc = false;
        }else if(getMsgType().equals("证件审核提醒")){
            isShowDesc = false;
        }else if(getMsgType().equals("投诉处理提醒")){
            isShowDesc = false;
        }else if(getMsgType().equals("拼车车主收到的提醒")
                || getMsgType().equals("拼车乘客收到的提醒")
                ||getMsgType().equals("代驾收到的提醒")
                ||getMsgType().equals("代驾车主收到的提醒")
                ||getMsgType().equals("租车承租人收到的提醒")
                ||getMsgType().equals("租车出租人收到的提醒")
                ){
            // Any of the six listed types shows the description; a type matching none of the
            // branches falls through to the final else.
            isShowDesc = true;
        }else if(getMsgType().equals("邀请升级贵宾")){
            isShowDesc = false;
        }else if(getMsgType().equals("畅聊邀请赠送提醒")){
            isShowDesc = false;
        }else {
            // Unknown or newly added message types land here and hide the description, so a type
            // that should show one must be added to a true branch above.
            isShowDesc = false;
        }
        return isShowDesc;
    }
}
